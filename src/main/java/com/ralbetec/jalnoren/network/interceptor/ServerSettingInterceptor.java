package com.ralbetec.jalnoren.network.interceptor;

import com.ralbetec.jalnoren.network.util.ServerSetting;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends each request to the server of {@link ServerSetting}, when one is set.
 */
public class ServerSettingInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = ServerSetting.redirect(request.url());
        // When redirect returns the same HttpUrl object, the request is passed on without
        // rebuilding.
        if (url != request.url()) {
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
