/*
 * Eager singleton holding six named animation beans in a map keyed by their action-name constants.
 * The map is filled once in the private constructor and is never changed afterwards. Public
 * getters return either a four-step greeting sequence or single speaking beans. Each one passes
 * the stored bean through MagicViewSVGAAnimationBean.deepCopyObject rather than handing out the
 * map entry directly.
 */
package com.jalnoren.plugin.rest.svga;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RestQiqiAnimationResourceManger {
    /**
     * 打招呼
     */
    public static final String QIQI_DAZHAOHU_1 = "qiqi_dazhaohu_1";
    public static final String QIQI_DAZHAOHU_2 = "qiqi_dazhaohu_2";
    public static final String QIQI_DAZHAOHU_3 = "qiqi_dazhaohu_3";
    /**
     * 说话
     */
    public static final String QIQI_PT_SHUOHUA_1 = "qiqi_pt_shuohua_1";
    public static final String QIQI_PT_SHUOHUA_2 = "qiqi_pt_shuohua_2";
    public static final String QIQI_PT_SHUOHUA_3 = "qiqi_pt_shuohua_3";
    /**
     * Built when the class loads, so the map is already filled before getInstance first returns.
     */
    private static RestQiqiAnimationResourceManger treasureBoxAnimationResourceManger = new RestQiqiAnimationResourceManger();
    private Map<String, MagicViewSVGAAnimationBean> resourceMap;

    private RestQiqiAnimationResourceManger() {
        resourceMap = new HashMap<>();
        initAnimationResource();
    }


    private void initAnimationResource() {
        // Each key matches the name passed as the bean's first argument, so lookups by constant
        // find the bean carrying that same name.
        resourceMap.put(QIQI_DAZHAOHU_1, new MagicViewSVGAAnimationBean(QIQI_DAZHAOHU_1, 1, 8, false, 1000
                , "正面打招呼抬手"));
        resourceMap.put(QIQI_DAZHAOHU_2, new MagicViewSVGAAnimationBean(QIQI_DAZHAOHU_2, 9, 20, true, 1000
                , "正面打招呼循环"));
        resourceMap.put(QIQI_DAZHAOHU_3, new MagicViewSVGAAnimationBean(QIQI_DAZHAOHU_3, 21, 29, false, 1000
                , "正面打招呼结束"));

        resourceMap.put(QIQI_PT_SHUOHUA_1, new MagicViewSVGAAnimationBean(QIQI_PT_SHUOHUA_1, 31, 41, false, 1000
                , "正面普通说话开始"));
        resourceMap.put(QIQI_PT_SHUOHUA_2, new MagicViewSVGAAnimationBean(QIQI_PT_SHUOHUA_2, 42, 66, true, 1000
                , "正面普通说话循环"));
        resourceMap.put(QIQI_PT_SHUOHUA_3, new MagicViewSVGAAnimationBean(QIQI_PT_SHUOHUA_3, 66, 77, false, 1000
                , "正面普通说话结束"));
    }

    /**
     * Builds a new list on every call, ordered as the three greeting steps followed by the
     * speaking-start step.
     */
    public List<MagicViewSVGAAnimationBean> getGreetAnimationSet() {
        List<MagicViewSVGAAnimationBean> animationBeans = new LinkedList<>();
        animationBeans.add(getAnimationFromActionName(QIQI_DAZHAOHU_1));
        animationBeans.add(getAnimationFromActionName(QIQI_DAZHAOHU_2));
        animationBeans.add(getAnimationFromActionName(QIQI_DAZHAOHU_3));
        animationBeans.add(getAnimationFromActionName(QIQI_PT_SHUOHUA_1));
        return animationBeans;
    }

    /**
     * Only the six constants are keys in the map, so other names yield a null map lookup.
     */
    private MagicViewSVGAAnimationBean getAnimationFromActionName(String support) {
        return MagicViewSVGAAnimationBean.deepCopyObject(resourceMap.get(support));
    }

    public static RestQiqiAnimationResourceManger getInstance() {
        return treasureBoxAnimationResourceManger;
    }

    /**
     * Returns only the QIQI_PT_SHUOHUA_2 entry, the one built with the boolean argument set to
     * true.
     */
    public MagicViewSVGAAnimationBean getSpeakAnimationSet() {
        return getAnimationFromActionName(QIQI_PT_SHUOHUA_2);
    }

    /**
     * Returns the QIQI_PT_SHUOHUA_3 entry. Its first int, 66, is the same value as the second int
     * of QIQI_PT_SHUOHUA_2.
     */
    public MagicViewSVGAAnimationBean getSpeakEndAnimationSet() {
        return getAnimationFromActionName(QIQI_PT_SHUOHUA_3);
    }
}
