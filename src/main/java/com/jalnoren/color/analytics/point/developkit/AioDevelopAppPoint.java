/*
 * Reports API errors and exception messages for developer diagnostics. API errors are skipped when
 * the device is offline, and otherwise the URL is stripped of HTML entities and sent with a
 * connectivity prefix.
 */
package com.jalnoren.color.analytics.point.developkit;

import android.text.Html;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.utils.KidsNetUtil;

/**
 * BabyColoring专用 AiolosPoint 子类
 */
public class AioDevelopAppPoint extends AiolosPoint {

    /**
     * Protected, unlike the private constructors of the other point classes, so subclasses can
     * build these points.
     */
    protected AioDevelopAppPoint(AiolosEvent event) {
        super(event);
    }

    /**
     * API请求错误
     */
    public static void apiError(String key, String url) {
        // An offline check returns early with no report. If the check or Html.fromHtml throws, the
        // stack trace is printed and the report still goes out with the unconverted url.
        try {
            if (!KidsNetUtil.isConnect()) {
                return;
            }
            url = Html.fromHtml(url).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Connectivity is read again here: param2 is "1" or "0" joined to the url by "-", e.g.
        // "1-" followed by the url.
        new AioDevelopAppPoint(AiolosEvent.API_ERROR).onlyOnce().addParam1(key).addParam2((KidsNetUtil.isConnect() ? "1" : "0") + "-" + url).report();
    }

    /**
     * 异常上报
     */
    public static void exception(String msg) {
        // The message is sent as given, with no offline check.
        new AioDevelopAppPoint(AiolosEvent.EXCEPTION).addParam1(msg).report();
    }

}
