/*
 * Reports the end of drawing background music, with the caller's type string as the only param.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

/**
 * 公共部分埋点统计
 */

public class AioCommonPoint {

    /**
     * 画画 音乐播放 结束
     */
    public static void bgmPlayEnd(String type) {
        new AiolosPoint(AiolosEvent.COMMON_DRAW_BGM_PLAY_END).addParam1(type).report();
    }
}
