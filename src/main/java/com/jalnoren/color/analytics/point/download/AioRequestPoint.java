/*
 * Reports request failures as analytics events, at most once per URL. Both methods share one
 * static set of URLs that have already been reported. So a URL sent as a CDN failure also
 * suppresses a later general failure for the same URL, and the reverse.
 */
package com.jalnoren.color.analytics.point.download;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

import java.util.HashSet;

/**
 * 请求相关的打点
 */
public class AioRequestPoint extends AiolosPoint {

    // 防止重复上报的一个集合
    private static final HashSet<String> errorUrlMap = new HashSet<>();

    protected AioRequestPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 上报CDN 服务失败
     *
     * @param url      请求地址
     * @param errorMsg 失败原因
     */
    public static void submitCdnError(String url, String errorMsg) {
        // The URL is recorded before the event is sent, and the set is never cleared, so each URL
        // is reported once per process.
        if (errorUrlMap.contains(url)) return;
        errorUrlMap.add(url);
        new AioRequestPoint(AiolosEvent.REQUEST_CDN_SERVICE_FAILURE_ANALYTICS)
                .addParam1(url)
                .addParam2(errorMsg)
                .report();
    }

    /**
     * 上报某一个请求的失败
     *
     * @param url      请求地址
     * @param errorMsg 失败原因
     */
    public static void submitError(String url, String errorMsg) {
        if (errorUrlMap.contains(url)) return;
        errorUrlMap.add(url);
        new AioRequestPoint(AiolosEvent.REQUEST_SERVICE_FAILURE_ANALYTICS)
                .addParam1(url)
                .addParam2(errorMsg)
                .report();
    }
}
