/*
 * Wraps one call in a loop that sends the request down the chain. While the answer is a redirect,
 * it closes that answer, builds the next request from the request that produced it and sends that
 * through the same chain. The loop stops at the first non-redirect, at a missing or unresolvable
 * Location, or at the hop limit, and the last response goes back to the caller unclosed.
 */
package com.ralbetec.jalnoren.bbnetwork.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Follows redirects itself (OkHttp's are off), keeping the request's headers, up to
 * MAX_REDIRECTS hops; Authorization and Cookie are dropped when the redirect leaves the scheme,
 * host and port. 303 and a redirected POST under 301/302 become GET.
 */
public class RedirectInterceptor implements Interceptor {
    private static final int MAX_REDIRECTS = 5;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int count = 0;
        // count only grows after a follow-up is sent, so at most 6 requests go out; a 6th response
        // that is still a redirect is returned as it is.
        while (isRedirect(response.code()) && count < MAX_REDIRECTS) {
            String location = response.header("Location");
            if (TextUtils.isEmpty(location)) {
                break;
            }
            HttpUrl url = response.request().url().resolve(location);
            if (url == null) {
                break;
            }
            Request.Builder builder = response.request().newBuilder().url(url);
            HttpUrl from = response.request().url();
            if (!url.scheme().equals(from.scheme()) || !url.host().equals(from.host()) || url.port() != from.port()) {
                builder.removeHeader("Authorization").removeHeader("Cookie");
            }
            int code = response.code();
            // && binds tighter than ||, so 303 always switches to GET, while 301 and 302 switch
            // only when the method is neither GET nor HEAD; the body and its two headers go with
            // it.
            if (code == 303 || (code == 301 || code == 302) && !"GET".equals(request.method()) && !"HEAD".equals(request.method())) {
                builder.method("GET", null)
                        .removeHeader("Content-Length")
                        .removeHeader("Content-Type");
            }
            // The old response is closed before the next proceed so its body and connection are
            // released.
            response.close();
            request = builder.build();
            response = chain.proceed(request);
            count++;
        }
        return response;
    }

    private static boolean isRedirect(int code) {
        return code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
    }
}
