/*
 * Reports entry to the "my paints" page as a bare event with no params.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * 进入页面统计
 */

public class AioPagePoint {

    /**
     * 进入我的作品界面
     */
    public static void enterMyPaints() {
        new AiolosPoint(AiolosEvent.COMMON_ENTER_PAINTS).report();
    }
}
