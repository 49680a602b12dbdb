/*
 * Reports the rating dialog being shown and finished; finishing sends the caller's int type.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * 评分界面统计
 */
public class AioRatePoint extends AiolosPoint {

    /**
     * 评分弹窗显示
     */
    public static void reportRateShow() {
        new AioRatePoint(AiolosEvent.COMMON_RATE_SHOW).report();
    }

    /**
     * 评分弹窗完成
     */
    public static void reportRateFinish(int type) {
        // The int is turned into its decimal string by concatenation, e.g. 3 becomes "3".
        new AioRatePoint(AiolosEvent.COMMON_RATE_FINISH).addParam1(type + "").report();
    }

    private AioRatePoint(AiolosEvent event) {
        super(event);
    }
}
