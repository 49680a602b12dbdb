/*
 * Reports start-up network events: the start of the network request with a connection flag, and
 * local data counts taken before the network fetch.
 */
package com.jalnoren.color.analytics.point.color;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.utils.KidsNetUtil;

/**
 * 启动的一些数据统计
 */

public class AioStartPoint extends AiolosPoint {

    /**
     * 开始启动网络请求
     */
    public static void reportStartNet() {
        // param1 is whatever string KidsNetUtil.getConnectFlag returns at call time.
        new AioStartPoint(AiolosEvent.COMMON_START_NET).addParam1(KidsNetUtil.getConnectFlag()).report();
    }

    /**
     * 网络获取之前 启动的数据用量统计 一次
     */
    public static void reportLocalCount(int count, int webNumber) {
        // Both counts are sent as decimal strings, and onlyOnce() is chained before the params are
        // added.
        new AioStartPoint(AiolosEvent.COMMON_START_LOCAL_COUNT).onlyOnce().addParam1(count + "").addParam2(webNumber + "").report();
    }

    private AioStartPoint(AiolosEvent event) {
        super(event);
    }
}
