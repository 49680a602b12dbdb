package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Lets OkHttp cache responses for maxAge seconds when the server sent no cache rule of its own
 * (maxAge below 0: the server's headers are kept as they are).
 */
public class CacheInterceptor implements Interceptor {
    private final long maxAge;

    public CacheInterceptor(long maxAge) {
        this.maxAge = maxAge;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String cacheControl = response.header("Cache-Control");
        // The server's header is kept when maxAge is negative, or when it is present and contains
        // none of no-store, no-cache or max-age=0. A missing header is always rewritten.
        if (maxAge < 0 || !TextUtils.isEmpty(cacheControl) && !cacheControl.contains("no-store")
                && !cacheControl.contains("no-cache") && !cacheControl.contains("max-age=0")) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + maxAge)
                .build();
    }
}
