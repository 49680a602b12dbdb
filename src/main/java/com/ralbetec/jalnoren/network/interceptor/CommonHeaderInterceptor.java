/*
 * OkHttp interceptor that adds shared headers to each outgoing request. A per-request dynamic
 * parameter from Header.getDynamicParam may first replace the request. The interceptor then
 * applies the configured header map, keeps a gzip Content-Encoding, defaults Content-Type, and
 * sets time zone, language and, when absent, User-Agent before passing the request on. The nested
 * Builder fills the map of one instance and hands it back.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.util.Header;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加 公共请求头
 */
public class CommonHeaderInterceptor implements Interceptor {

    private static final String TAG = "CommonHeaderInterceptor";

    /**
     * 公共参数的公共拦截器
     */
    public CommonHeaderInterceptor() {
        mHeaderParamsMap = new HashMap<>();
    }

    /**
     * 公共参数的公共拦截器
     */
    public CommonHeaderInterceptor(Map<String, String> headerParamsMap) {
        // The caller's map is kept by reference, not copied, so later changes to it show up in the
        // headers; a null map makes intercept throw at size().
        mHeaderParamsMap = new HashMap<>();
        this.mHeaderParamsMap = headerParamsMap;
    }

    /**
     * Header name to value, applied to every request; because header() replaces values, an entry
     * overrides any same-named header already on the request.
     */
    private Map<String, String> mHeaderParamsMap;

    public static class Builder {

        /**
         * Created once in the constructor, so every build() returns this same instance, and calls
         * made after build() still change its headers.
         */
        CommonHeaderInterceptor mHttpCommonInterceptor;

        public Builder() {
            mHttpCommonInterceptor = new CommonHeaderInterceptor();
        }

        public Builder addHeaderMapParams(Map<String, String> headerParamsMap) {
            // An empty map is skipped; a null map throws here.
            if (headerParamsMap.size() > 0) {
                mHttpCommonInterceptor.mHeaderParamsMap.putAll(headerParamsMap);
            }
            return this;
        }

        public Builder addHeaderParams(String key, String value) {
            mHttpCommonInterceptor.mHeaderParamsMap.put(key, value);
            return this;
        }

        /**
         * The numeric overloads store the String.valueOf form, e.g. 1.5f becomes "1.5" and 3L
         * becomes "3".
         */
        public Builder addHeaderParams(String key, int value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, float value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, long value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public Builder addHeaderParams(String key, double value) {
            return addHeaderParams(key, String.valueOf(value));
        }

        public CommonHeaderInterceptor build() {
            return mHttpCommonInterceptor;
        }
}

    /**
     * 可以处理一点数据业务操作
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // When a dynamic parameter exists, its returned request replaces the original, and all
        // later header checks read that replacement.
        IDynamicParam dynamicParam = Header.getDynamicParam(request);
        Request oldRequest = request;
        if (dynamicParam != null) {
            request = dynamicParam.getHeaderStr(oldRequest);
        }

        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.method(request.method(), request.body());


        /* 处理 请求头*/
        if (mHeaderParamsMap.size() > 0) {
            for (Map.Entry<String, String> params : mHeaderParamsMap.entrySet()) {
                requestBuilder.header(params.getKey(), params.getValue());
            }
        }

        String encoding = request.header(CONTENT_ENCODING);
        // Only rewrites an existing gzip value, matched in any case, on requests with a body; the
        // effect is to normalize e.g. "GZIP" to "gzip" after the map step.
        if (request.body() != null && !TextUtils.isEmpty(encoding) && GZIP.equalsIgnoreCase(encoding)) {
            // request指定了gzip压缩方式
            requestBuilder.header(CONTENT_ENCODING, GZIP);
        }


        // Octet-stream is only a default when no Content-Type is given. The following
        // Accept-TimeZone is the raw offset in seconds without daylight saving, e.g. 28800 for
        // UTC+8.
        if (TextUtils.isEmpty(request.header("Content-Type"))) {
            requestBuilder.header("Content-Type", "application/octet-stream");
        }
        //设置时区（单位：秒）
        requestBuilder.header("Accept-TimeZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        String acceptLanguage = LanguageUtil.getAcceptAppLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) {
            requestBuilder.header("Accept-Language", acceptLanguage);
        }
        try {
            // Only filled when absent, and wrapped so a failure getting the user agent leaves the
            // header unset instead of failing the request.
            if (TextUtils.isEmpty(request.header("User-Agent"))) {
                requestBuilder.header("User-Agent", CommonHeaderInterceptor$_lancet.getDefaultUserAgentProxy(BBModuleManager.getContext()));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return chain.proceed(requestBuilder.build());
    }

    /**
     * Public, so other code can use the same header name.
     */
    public static final String CONTENT_ENCODING = "Content-Encoding";
    private static final String GZIP = "gzip";

}
