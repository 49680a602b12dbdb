/*
 * Forwards parent-center requests to the service-layer ParentCenterPao after turning the tab index
 * string into an int, and answers eye-care hide requests with a log line only.
 */
package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * 描述：家长中心外观类，转给 com.jalnoren.service.api.parent.ParentCenterPao
 */
public class ParentCenterPao {

    /**
     * @param index 家长中心页签序号（字符串形式）
     */
    public static void showParentCenter(String index) {
        // A non-numeric or null index falls back to tab 0; e.g. "2" opens tab 2 and "abc" opens
        // tab 0.
        int tab;
        try {
            tab = Integer.parseInt(index);
        } catch (NumberFormatException e) {
            tab = 0;
        }
        com.jalnoren.service.api.parent.ParentCenterPao.showParentCenter(tab);
    }

    /**
     * 护眼模式只保存为游戏引擎读取的设置（RestTipFragment），应用界面上没有护眼蒙层可隐藏
     */
    public static void hideEyecareModel(Context context) {
        KidsLogUtil.d(KidsLogTag.MODULE_PLUGIN, "hideEyecareModel: no eyecare layer in app views");
    }
}
