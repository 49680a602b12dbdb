/*
 * Reports request failures as analytics points, sending at most one report per URL for the life of
 * the process.
 */
package com.jalnoren.analytics.point.download;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

import java.util.HashSet;

/**
 * Description:数据请求相关埋点
 */
public class AioRequestPoint extends AiolosPoint {

    /**
     * Shared by both submit methods, so a URL already reported through one is skipped by the other
     * too; entries are never removed.
     */
    private static final HashSet<String> errorUrlMap = new HashSet<>();

    public static void submitCdnError(String url, String errorInfo) {
        if (errorUrlMap.contains(url)) {
            return;
        }
        errorUrlMap.add(url);
        // Param1 carries the URL and param2 the error text.
        new AioRequestPoint(AiolosEvent.REQUEST_CDN_SERVICE_FAILURE_ANALYTICS)//
                .addParam1(url)//
                .addParam2(errorInfo)//
                .report();
    }

    public static void submitError(String url, String errorInfo) {
        if (errorUrlMap.contains(url)) {
            return;
        }
        errorUrlMap.add(url);
        // Same flow as the CDN case; only the event differs.
        new AioRequestPoint(AiolosEvent.REQUEST_SERVICE_FAILURE_ANALYTICS)//
                .addParam1(url)//
                .addParam2(errorInfo)//
                .report();
    }

    protected AioRequestPoint(AiolosEvent event) {
        super(event);
    }
}
