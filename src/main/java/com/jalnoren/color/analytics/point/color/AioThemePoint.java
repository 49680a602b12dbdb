/*
 * Reports palette taps in the free and fill drawing modes, and page exit with a bucketed operation
 * count. getReportOptionInfo turns a count into a range label and is public, so
 * AioClickPoint.reportDrawComplete shares the same buckets.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioThemePoint extends AiolosPoint {

    /**
     * 调色板 tab 按钮
     */
    public static void reportColorSelect(String colorName) {
        new AioThemePoint(AiolosEvent.COMMON_EDIT_PAGE_COLOR_CLICK).addParam1(colorName).report();
    }

    /**
     * 填色 调色板 tab 按钮
     */
    public static void reportFillColorSelect(String colorName) {
        new AioThemePoint(AiolosEvent.COMMON_EDIT_PAGE_COLOR_FILL_CLICK).addParam1(colorName).report();
    }

    public static void reportPageExitOptionCount(String pageName, int count) {
        // The bucket label is already a String, so the added "" leaves it unchanged.
        new AioThemePoint(AiolosEvent.COMMON_EDIT_PAGE_EXIT).addParam1(pageName).addParam2(getReportOptionInfo(count) + "").report();
    }

    /**
     * 将用户task操作的信息转换成对应的上报字符串
     */
    public static String getReportOptionInfo(int count) {
        // Upper bounds are inclusive: 0 or any negative gives "0", 5 gives "1-5", 6 gives "6-15",
        // 100 gives "61-100", and 101 gives "100次以上".
        if (count <= 0) {
            return "0";
        } else if (count <= 5) {
            return "1-5";
        } else if (count <= 15) {
            return "6-15";
        } else if (count <= 30) {
            return "16-30";
        } else if (count <= 60) {
            return "31-60";
        } else if (count <= 100) {
            return "61-100";
        } else {
            return "100次以上";
        }
    }


    private AioThemePoint(AiolosEvent event) {
        super(event);
    }
}
