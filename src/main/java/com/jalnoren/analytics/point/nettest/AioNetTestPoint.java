/*
 * Reports the three network-test download events through the aiolos point type. Each static method
 * builds a content map with the request URL and a fixed DNS value, and serializes it to JSON with
 * Gson. It then reports a new point whose first parameter is the URL and whose second is that
 * JSON. The fail and success methods also add the elapsed time and a size run through handleSize,
 * and fail adds the HTTP code and reason.
 */
package com.jalnoren.analytics.point.nettest;

import android.text.TextUtils;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.ralbetec.android.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc:网络测试 aiolos
 */
public class AioNetTestPoint extends AiolosPoint {


    private AioNetTestPoint(AiolosEvent aiolosEvent) {
        super(aiolosEvent);
    }

    /**
     * 网络测试-开始下载
     */
    public static void downBegin(String url) {
        Map<String, Object> content = new HashMap<>();
        content.put("RequestUrl", url);
        content.put("DNS", "default");
        new AioNetTestPoint(AiolosEvent.NET_TEST_DOWN_BEGIN)
                .addParam1(url)
                .addParam2(GsonUtils.toJson(content))
                .report();
    }

    /**
     * 网络测试-下载失败
     * startTime 下载开始时间
     * fileSize 文件大小（kb）
     * httpCode httpCode
     * reason 失败原因
     */
    public static void downFail(String url, long startTime, String fileSize, int httpCode, String reason) {
        Map<String, Object> content = new HashMap<>();
        content.put("RequestUrl", url);
        content.put("DNS", "default");
        // Duration is the milliseconds since startTime by the wall clock, so startTime must come
        // from System.currentTimeMillis; a start of 1000 read at 3500 gives "2500".
        content.put("Duration", (System.currentTimeMillis() - startTime) + "");
        content.put("FileSize", handleSize(fileSize));
        content.put("HttpCode", httpCode + "");
        content.put("Reason", reason);
        new AioNetTestPoint(AiolosEvent.NET_TEST_DOWN_FAIL)
                .addParam1(url)
                .addParam2(GsonUtils.toJson(content))
                .report();
    }

    /**
     * 网络测试-下载成功
     * startTime 下载开始时间
     * fileSize 文件大小（kb）
     */
    public static void downSuccess(String url, long startTime, String fileSize) {
        Map<String, Object> content = new HashMap<>();
        content.put("RequestUrl", url);
        content.put("DNS", "default");
        content.put("Duration", (System.currentTimeMillis() - startTime) + "");
        content.put("FileSize", handleSize(fileSize));
        new AioNetTestPoint(AiolosEvent.NET_TEST_DOWN_SUCCESS)
                .addParam1(url)
                .addParam2(GsonUtils.toJson(content))
                .report();
    }

    public static String handleSize(String size) {
        // A null or empty size becomes "0Kb" and any other text passes through unchanged, so the
        // unit is whatever the caller wrote; the firebase reporter uses this too.
        return TextUtils.isEmpty(size) ? "0Kb" : size;
    }
}
