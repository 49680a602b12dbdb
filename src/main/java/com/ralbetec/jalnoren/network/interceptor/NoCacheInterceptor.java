package com.ralbetec.jalnoren.network.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the network and stores nothing in the HTTP cache.
 */
public class NoCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        Response response = chain.proceed(request);
        // The server's Cache-Control value is replaced, not merged.
        return response.newBuilder()
                .header("Cache-Control", "no-store")
                .removeHeader("Pragma")
                .build();
    }
}
