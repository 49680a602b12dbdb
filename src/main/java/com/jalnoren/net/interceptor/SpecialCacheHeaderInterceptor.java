/*
 * Negotiates client-side caching with the server through a sign token. It sends the last stored
 * sign for a request key in the Client_Cache_Sign header, and after the response it stores the new
 * sign the server returns. Requests for which RequestKeyBuilder yields no key pass through
 * untouched.
 */
package com.jalnoren.net.interceptor;

import android.text.TextUtils;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.net.cache.KidsNetCacheUtil;
import com.jalnoren.net.cache.RequestKeyBuilder;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：用于特殊的缓存接口的请求
 */
public class SpecialCacheHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = RequestKeyBuilder.newBuilder().request(request).build();
        if (TextUtils.isEmpty(key)) {
            return chain.proceed(request);
        }
        String sign = KidsNetCacheUtil.getInstance().getSign(key);
        Request.Builder builder = request.newBuilder();
        builder.removeHeader("Pragma");
        // The sign is sent only when one is stored and the develop config enables API caching;
        // otherwise the server receives no prior sign.
        if (!TextUtils.isEmpty(sign) && ConfigInitHelper.getInstance().getDevelopConfigBean().isApiCacheEnable()) {
            builder.header("Client_Cache_Sign", sign);
        }
        Response response = chain.proceed(builder.build());
        boolean client_cache, client_cache_use;
        Headers headers = response.headers();
        // Boolean.parseBoolean returns false for null, so an absent Client_Cache or
        // Client_Cache_Use header counts as false.
        client_cache = Boolean.parseBoolean(headers.get("Client_Cache"));
        client_cache_use = Boolean.parseBoolean(headers.get("Client_Cache_Use"));
        // Store the server's new sign only when the response is cacheable and the cache was not used
        if (client_cache && !client_cache_use) {
            String newSign = headers.get("Client_Cache_Sign");
            KidsNetCacheUtil.getInstance().saveSign(key, newSign);
            KidsLogUtil.d(KidsLogTag.Network, "【保存Sign】key=%s, sign=%s", key, newSign);
        }
        return response;
    }
}
