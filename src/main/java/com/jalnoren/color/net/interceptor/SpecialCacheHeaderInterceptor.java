package com.jalnoren.color.net.interceptor;

import android.text.TextUtils;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.net.cache.KidsNetCacheUtil;
import com.jalnoren.color.net.cache.RequestKeyBuilder;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SpecialCacheHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request req = chain.request();
        final String key = RequestKeyBuilder.newBuilder()
                .request(req)
                .build();
        if (TextUtils.isEmpty(key)) {
            return chain.proceed(req);
        }
        final String oldSign = KidsNetCacheUtil.getInstance().getSign(key);
        final Request.Builder builder = req.newBuilder();
        builder.removeHeader("Pragma");
        // The sign is sent only when one is stored and the develop config enables API caching.
        if (!TextUtils.isEmpty(oldSign) && ConfigInitHelper.getInstance().getDevelopConfigBean().isApiCacheEnable()) {
            // 说明本地有缓存数据，并请求头添加签名
            builder.header("Client_Cache_Sign", oldSign);
        }
        final Response response = chain.proceed(builder.build());

        // 根据 Response Header 来判断是否返回的是最新数据
        final Headers headers = response.headers();
        // parseBoolean gives false for a missing header or any text other than "true" in any case.
        final boolean isCache = Boolean.parseBoolean(headers.get("Client_Cache"));
        final boolean isCacheUse = Boolean.parseBoolean(headers.get("Client_Cache_Use"));
        // When the server reports Client_Cache_Use as true, the stored sign is left as it was.
        if (isCache && !isCacheUse) {
            // 返回数据不是缓存的数据，更新 sign
            final String newSign = headers.get("Client_Cache_Sign");
            // If Client_Cache_Sign is absent, null is passed to saveSign as it is.
            KidsNetCacheUtil.getInstance().saveSign(key, newSign);
            KidsLogUtil.d(KidsLogTag.Network, "【保存Sign】key=%s, sign=%s", key, newSign);
        }

        return response;
    }

}
