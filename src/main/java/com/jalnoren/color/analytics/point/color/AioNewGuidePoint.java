/*
 * Reports when the new-user guide is shown and how it ends. The three outcome helpers all use the
 * COMMON_NET_GUIDE_RESULT event with actionType as param1, and differ only in the fixed label sent
 * as param2.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * 新手引导统计上报
 */

public class AioNewGuidePoint extends AiolosPoint {

    /**
     * 新手引导显示
     */
    public static void reportShow(String actionType) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_SHOW).addParam1(actionType).report();
    }

    /**
     * 新手引导完成
     */
    public static void reportFinish(String actionType) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_RESULT).addParam1(actionType).addParam2("顺利完成").report();
    }

    /**
     * 新手引导退至后台
     */
    public static void reportGoBackground(String actionType) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_RESULT).addParam1(actionType).addParam2("退至后台").report();
    }
    /**
     * 新手引导关闭
     */
    public static void reportClose(String actionType) {
        new AioNewGuidePoint(AiolosEvent.COMMON_NET_GUIDE_RESULT).addParam1(actionType).addParam2("关闭引导").report();
    }

    /**
     * Private, so points are built only through the static helpers.
     */
    private AioNewGuidePoint(AiolosEvent event) {
        super(event);
    }
}
