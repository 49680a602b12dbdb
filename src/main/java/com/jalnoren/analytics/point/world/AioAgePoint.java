/*
 * Reports age-check analytics events: each public static method builds an AioAgePoint for one
 * AiolosEvent, puts a label in param1 and calls report(), with age types turned into labels either
 * by the AGE_PARAM1 table or by getAgeParam.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * 描述：年龄分级检测 埋点
 */
public class AioAgePoint extends AiolosPoint {

    /**
     * 年龄类型启动，下标为年龄类型 + 1
     */
    private static final String[] AGE_PARAM1 = {"默认", "0～12岁", "0～5 岁", "6～8岁"};

    /**
     * 年龄检测弹窗展示
     *
     * @param ageType 年龄
     */
    public static void launch(int ageType) {
        // Age types -1 to 2 index AGE_PARAM1 at ageType + 1, so ageType 1 reports the third entry;
        // any other value reports "错误:" followed by the number, e.g. "错误:5".
        new AioAgePoint(AiolosEvent.AGE_LAUNCH)
                .addParam1(ageType >= -1 && ageType <= 2 ? AGE_PARAM1[ageType + 1] : "错误:" + ageType)
                .report();
    }

    /**
     * 年龄检测弹窗点击
     *
     * @param ageType 年龄
     */
    public static void popupClick(int ageType) {
        new AioAgePoint(AiolosEvent.AGE_POPUP_CLICK)
                .addParam1(getAgeParam(ageType, false))
                .report();
    }

    /**
     * 年龄检测弹窗关闭
     */
    public static void popupClose() {
        // Sends the same AGE_POPUP_CLICK event as popupClick, so only the fixed param1 tells a
        // close apart from an age choice.
        new AioAgePoint(AiolosEvent.AGE_POPUP_CLICK)
                .addParam1("点击关闭")
                .report();
    }

    /**
     * 设置面板点击
     *
     * @param ageType 年龄
     */
    public static void settingClick(int ageType) {
        new AioAgePoint(AiolosEvent.AGE_SETTING_CLICK)
                .addParam1(getAgeParam(ageType, false))
                .report();
    }

    protected AioAgePoint(AiolosEvent event) {
        super(event);
    }

    /**
     * Maps -1 to "default" only when defaultFlag is true, otherwise to "all age", the same label
     * as 0; any value outside -1 to 2 gives "error". Both callers in this class pass false.
     */
    private static String getAgeParam(int ageType, boolean defaultFlag) {
        String result = "error";
        switch (ageType) {
            case -1:
                result = defaultFlag ? "default" : "all age";
                break;
            case 0:
                result = "all age";
                break;
            case 1:
                result = "preschool";
                break;
            case 2:
                result = "schoolchild";
                break;
        }
        return result;
    }
}
