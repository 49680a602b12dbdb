/*
 * OkHttp interceptor that passes each request down the chain unchanged and returns the response as
 * is. A static helper reads a whole response body as UTF-8 text without consuming it.
 */
package com.jalnoren.ralbetec.jalnoren.color.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public class DataCheckInterceptor implements Interceptor {

    private static final HashSet<String> fastFLowSet = new HashSet<String>() {
        {
            add("20");
            add("72");
            add("29");
            add("101");
            add("102");
            add("103");
            add("42");
            add("32");
            add("53");
            add("81");
        }
    };

    private final String host;

    public static String getResponseBody(ResponseBody responseBody) throws IOException {
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes makes okio buffer the entire body before it is read.
        source.request(Long.MAX_VALUE);
        // Reading from a clone of the buffer leaves the original bytes in place, so the real
        // consumer can still read the body afterwards.
        return source.buffer().clone().readString(Charset.forName("UTF-8"));
    }

    public DataCheckInterceptor() {
        host = "PageCenter/PageData";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is not altered, and any IOException from proceed reaches the caller.
        return chain.proceed(request);
    }
}
