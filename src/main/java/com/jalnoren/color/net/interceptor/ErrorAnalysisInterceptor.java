/*
 * OkHttp interceptor that times requests whose query-stripped URL contains "jalnoren.com" and
 * reports their failures. Thrown exceptions are mapped to negative error codes and rethrown. HTTP
 * statuses of 400 or above are recorded with code "-999" and returned unchanged. Each report
 * combines the common fields from getCommonRecordParam with the error fields. It is submitted to
 * AioRequestPoint from a KidsThreadUtil task and skipped when there is no connection.
 * cdnErrorRecord builds the same payload but submits it through submitCdnError.
 */
package com.jalnoren.color.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.analytics.point.download.AioRequestPoint;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.GsonUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.HttpException;

/**
 * Api 错误日志
 */
public class ErrorAnalysisInterceptor implements Interceptor {
    /**
     * 接口请求耗时和错误记录.
     */
    public static void apiFailureRecord(long startTime, String url, int httpCode, String code, String errorInfo, String serverCode, boolean getTelecomCodeMethod) {
        // Runs on a background task, and Duration is computed inside it, so the reported time
        // includes any wait before the task runs.
        KidsThreadUtil.executeMore(() -> {
            // Nothing is recorded while the device is offline.
            if (!KidsNetUtil.isConnect()) return;

            Map<String, String> params = getCommonRecordParam(startTime, url);
            params.put("httpCode", String.valueOf(httpCode));
            params.put("ErrorCode", code);
            params.put("ErrorInfo", errorInfo);
            params.put("ServerCode", serverCode);
            // The telecom code is added only on request; intercept always passes false.
            if (getTelecomCodeMethod) {
                params.put("TelecomCode", KidsNetUtil.getTelecomCode());
            }
            AioRequestPoint.submitError(url, GsonUtils.toJson(params));
        }, "ErrorAnalysisInterceptor#apiFailureRecord");

    }

    /**
     * 记录的通用参数.
     */
    public static Map<String, String> getCommonRecordParam(long startTime, String url) {
        // DeviceLang and DeviceRegion are omitted when the language or country is empty.
        Map<String, String> params = new HashMap<>(10);
        String ln = UIUtil.getLanguage();
        if (!TextUtils.isEmpty(ln)) {
            params.put("DeviceLang", ln);
        }
        ln = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(ln)) {
            params.put("DeviceRegion", ln);
        }
        params.put("NetworkType", KidsNetUtil.getConnectTypeAnalysis());
        params.put("RequestUrl", url);
        // Milliseconds from startTime to when this method runs.
        params.put("Duration", String.valueOf(System.currentTimeMillis() - startTime));
        return params;
    }

    /**
     * 获取去掉查询参数的地址
     */
    public static String getUrl(HttpUrl httpUrl) {
        String url = httpUrl.toString();
        try {
            int index = url.indexOf("?");
            if (index != -1) {
                url = url.substring(0, index);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return url;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String url = getUrl(request.url());
        // Only URLs containing "jalnoren.com" are timed or recorded; all others pass straight
        // through.
        if (!url.contains("jalnoren.com")) {
            return chain.proceed(request);
        }
        // Timing starts only for matching URLs.
        long startTime = System.currentTimeMillis();

        Response response;
        try {
            response = chain.proceed(request);
        } catch (Throwable e) {
            // 网络失败
            apiFailureRecord(startTime, url, e);
            // The failure is recorded first and then rethrown, so callers still see the original
            // exception.
            throw e;
        }
        // Both 4xx and 5xx responses are recorded with the HTTP message and server code "0", then
        // handed back as they are.
        if (response.code() >= 400) {
            //HTTP错误状态码的记录
            apiFailureRecord(startTime, url, response.code(), "-999", response.message(), "0", false);
            return response;
        }

        apiDelayRecord(startTime, url);

        return response;
    }

    /**
     * 接口网络失败记录.
     */
    private static void apiFailureRecord(long startTime, String url, Throwable e) {
        // Exception types map to codes as follows: timeouts "-4", unknown host "-3", SSL "-2",
        // other socket errors "-1", and anything else keeps "-999". httpCode stays 0 unless the
        // exception is a retrofit HttpException.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String error;
        int httpCode = 0;
        String code = "-999";
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            httpCode = exception.code();
            error = exception.message();
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            // 超时的错误信息
            error = e.getMessage();
            code = "-4";
        } else if (e instanceof UnknownHostException) {
            // Hostname 解释失败
            error = e.getMessage();
            code = "-3";
        } else if (e instanceof SSLException) {
            error = e.getMessage();
            code = "-2";
        } else if (e instanceof SocketException) {
            error = e.getMessage();
            code = "-1";
        } else {
            error = e.getMessage();
        }

        apiFailureRecord(startTime, url, httpCode, code, error, "0", false);
    }

    public static void apiDelayRecord(long startTime, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * Same payload and offline check as apiFailureRecord, but sent to the CDN error channel under
     * its own task name.
     */
    public static void cdnErrorRecord(long startTime, String url, int httpCode, String code, String errorInfo, String serverCode, boolean getTelecomCodeMethod) {
        KidsThreadUtil.executeMore(() -> {
            if (!KidsNetUtil.isConnect()) return;

            Map<String, String> params = getCommonRecordParam(startTime, url);
            params.put("httpCode", String.valueOf(httpCode));
            params.put("ErrorCode", code);
            params.put("ErrorInfo", errorInfo);
            params.put("ServerCode", serverCode);
            if (getTelecomCodeMethod) {
                params.put("TelecomCode", KidsNetUtil.getTelecomCode());
            }
            AioRequestPoint.submitCdnError(url, GsonUtils.toJson(params));
        }, "ErrorAnalysisInterceptor#cdnErrorRecord");

    }

}
