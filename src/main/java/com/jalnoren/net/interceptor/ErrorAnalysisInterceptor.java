/*
 * An OkHttp interceptor that times requests whose query-stripped URL contains "jalnoren.com" and
 * reports their failures to AioRequestPoint. A response with status 400 or above is reported with
 * its status and message and still returned. An exception from the chain is mapped to an error
 * code, reported and rethrown. The static report methods can also be called directly. Each report
 * is built inside a task given to KidsThreadUtil.executeMore and is dropped when the device is
 * offline. Its fields come from getCommonRecordParam (language, region, network type, URL and
 * elapsed time) plus the error details.
 */
package com.jalnoren.net.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.download.AioRequestPoint;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogUtil;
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
 * Description：请求错误分析
 */

public class ErrorAnalysisInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // The query is stripped before the host check and before reporting, so query parameters
        // never reach a report, and "jalnoren.com" appearing only in the query does not count as a
        // match.
        String urlNoParams = getUrl(request.url());
        // Only URLs containing "jalnoren.com" are timed and reported; others pass straight through.
        if (!urlNoParams.contains("jalnoren.com")) {
            return chain.proceed(request);
        }
        // Taken before proceed, so the measured time covers the rest of the chain and the network
        // exchange.
        long startTime = System.currentTimeMillis();
        try {
            //继续执行后面逻辑
            Response response = chain.proceed(request);
            // An HTTP error is not an exception here. For example, a 404 is reported with
            // errorCode "-999", serverCode "0" and the response message, and the response itself
            // still goes back to the caller unchanged.
            if (response.code() >= 400) {
                //HTTP错误状态码的记录
                apiFailureRecord(startTime, urlNoParams, response.code(), "-999", response.message(), "0", false);
                return response;
            }
            //请求成功时的一些记录
            apiDelayRecord(startTime, urlNoParams);
            return response;
        } catch (Throwable throwable) {
            //请求失败时的一些记录
            apiFailureRecord(startTime, urlNoParams, throwable);

            // Rethrows the same throwable after recording it, so the failure still reaches the
            // caller.
            throw throwable;
        }
    }

    /**
     * 去除URL中的参数
     */
    public static String getUrl(HttpUrl httpUrl) {
        // Cuts everything from the first '?'. For example, ".../list?page=2" becomes ".../list",
        // and a URL without '?' is returned whole.
        String url = httpUrl.toString();
        try {
            int position = url.indexOf("?");
            if (position != -1) {
                return url.substring(0, position);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return url;
    }

    /**
     * 请求错误数据上报
     *
     * @param startTime 开始请求时间
     * @param url       请求URL的前半部分
     * @param throwable 请求失败
     */
    private static void apiFailureRecord(long startTime, String url, Throwable throwable) {
        // An empty URL produces no report.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        //------------------------初始化默认值【开始】-------------------------------------
        //请求错误码
        String errorCode = "-999";
        //错误码
        String serverCode = "0";
        //是否加密错误数据
        boolean isEncrypt = false;
        //HTTP返回状态码
        int httpCode = 0;
        //错误描述（当不知道错误的原因时，上报throwable信息）
        String errorInfo = throwable.getMessage();
        //------------------------初始化默认值【结束】-------------------------------------

        //获取错误请求码
        if (throwable instanceof HttpException) {
            // A Retrofit HttpException keeps errorCode "-999" but supplies the real HTTP status
            // and its message in place of getMessage().
            httpCode = ((HttpException) throwable).code();
            errorInfo = ((HttpException) throwable).message();
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof TimeoutException) {
            // Maps transport failures to codes: timeouts give "-4", DNS failures
            // (UnknownHostException) "-3", TLS failures "-2" and other socket errors "-1". Any
            // other throwable stays at "-999" with httpCode 0.
            errorCode = "-4";
        } else if (throwable instanceof UnknownHostException) {
            errorCode = "-3";
        } else if (throwable instanceof SSLException) {
            errorCode = "-2";
        } else if (throwable instanceof SocketException) {
            errorCode = "-1";
        }
        // isEncrypt is always false on this path, so no TelecomCode is added.
        apiFailureRecord(startTime, url, httpCode, errorCode, errorInfo, serverCode, isEncrypt);
    }

    /**
     * 请求错误数据上报
     *
     * @param startTime   开始请求时间
     * @param url         请求URL
     * @param httpCode    HTTPCode值(服务器返回的错误码)
     * @param errorCode   错误请求码
     * @param errorInfo   错误请求信息
     * @param serverCode  返回值的错误码
     * @param isEncrypt   是否是加密得到的数据
     */
    public static void apiFailureRecord(long startTime, String url, int httpCode, String errorCode, String errorInfo, String serverCode, boolean isEncrypt) {
        // Duration is computed inside the task, when getCommonRecordParam runs, so any delay
        // before the task starts is counted too.
        KidsThreadUtil.executeMore(() -> {
            // Offline failures are dropped, not kept for later.
            if (!KidsNetUtil.isConnect()) {
                return;
            }
            //统计内容
            Map<String, String> params = getCommonRecordParam(startTime, url);
            //HTTPCode
            params.put("httpCode", String.valueOf(httpCode));
            //报错码
            params.put("ErrorCode", errorCode);
            //报错信息
            params.put("ErrorInfo", errorInfo);
            //服务器端返回的错误码
            params.put("ServerCode", serverCode);
            //是否是加密数据
            if (isEncrypt) {
                //运营商信息
                params.put("TelecomCode", KidsNetUtil.getTelecomCode());
            }
            // The URL is passed alongside the JSON of all collected fields.
            AioRequestPoint.submitError(url, GsonUtils.toJson(params));
        }, "ErrorAnalysisInterceptor#apiFailureRecord");
    }

    /**
     * 请求延迟的数据上报
     *
     * @param startTime 开始请求时间
     * @param url       请求URL的前半部分
     */
    public static void apiDelayRecord(long startTime, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * CDN错误数据上报
     *
     * @param startTime   开始请求时间
     * @param url         请求URL
     * @param httpCode    HTTPCode(服务器返回的错误码)
     * @param errorCode   错误请求码
     * @param errorInfo   错误请求信息
     * @param serverCode  返回值的错误码
     * @param isEncrypt   是否是加密得到的数据
     */
    public static void cdnErrorRecord(long startTime, String url, int httpCode, String errorCode, String errorInfo, String serverCode, boolean isEncrypt) {
        // Builds the same fields as apiFailureRecord but submits them through
        // AioRequestPoint.submitCdnError, under its own task name.
        KidsThreadUtil.executeMore(() -> {
            if (!KidsNetUtil.isConnect()) {
                return;
            }
            //统计内容
            Map<String, String> params = getCommonRecordParam(startTime, url);
            //HTTPCode
            params.put("httpCode", String.valueOf(httpCode));
            //报错码
            params.put("ErrorCode", errorCode);
            //报错信息
            params.put("ErrorInfo", errorInfo);
            //服务器端返回的错误码
            params.put("ServerCode", serverCode);
            //是否是加密数据
            if (isEncrypt) {
                //运营商信息
                params.put("TelecomCode", KidsNetUtil.getTelecomCode());
            }
            AioRequestPoint.submitCdnError(url, GsonUtils.toJson(params));
        }, "ErrorAnalysisInterceptor#cdnErrorRecord");
    }

    /**
     * 获取上报的公共参数
     */
    public static Map<String, String> getCommonRecordParam(long startTime, String url) {
        //统计内容
        Map<String, String> params = new HashMap<>(10);
        //设备语言
        String deviceLang = UIUtil.getLanguage();
        // The language is added only when it is non-empty, so reports may lack this key.
        if (!TextUtils.isEmpty(deviceLang)) {
            params.put("DeviceLang", deviceLang);
        }
        //设备地区
        String deviceRegion = Locale.getDefault().getCountry();
        // The default locale's country can be empty, for example for a language-only locale, and
        // then DeviceRegion is left out.
        if (!TextUtils.isEmpty(deviceRegion)) {
            params.put("DeviceRegion", deviceRegion);
        }
        //网络类型
        params.put("NetworkType", KidsNetUtil.getConnectTypeAnalysis());
        //请求URL
        params.put("RequestUrl", url);
        //请求时间(耗时)
        params.put("Duration", String.valueOf(System.currentTimeMillis() - startTime));
        return params;
    }
}
