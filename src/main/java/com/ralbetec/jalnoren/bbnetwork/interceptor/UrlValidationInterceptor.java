/*
 * Rewrites each request URL before sending. Runs of slashes after the scheme are collapsed, and
 * http URLs containing kids-app or kidsapp are switched to https.
 */
package com.ralbetec.jalnoren.bbnetwork.interceptor;

import android.text.TextUtils;

import com.ralbetec.android.base.log.AppLogger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlValidationInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl httpUrl = request.url();
        AppLogger.print("httpUrl = " + httpUrl);

        String url = httpUrl.toString();
        String curUrl = checkHttps(checkSlash(url, httpUrl.scheme()));
        AppLogger.print("curUrl = " + curUrl);

        Response response;
        try {
            response = chain
                    .proceed(request.newBuilder().url(curUrl).build());
        } catch (Exception e) {
            e.printStackTrace();
            // If sending the rewritten URL throws, the untouched request is sent once more; an
            // exception there propagates.
            response = chain.proceed(chain.request());
        }
        return response;
    }

    private String checkHttps(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http:")
                && (url.contains("kids-app") || url.contains("kidsapp"))) {
            url = url.replaceFirst("http:", "https:");
        }
        return url;
    }

    // Collapses repeated slashes after the scheme
    private String checkSlash(String url, String scheme) {
        String head = scheme + "://";
        return head + url.replace(head, "").replaceAll("/+", "/");
    }
}
