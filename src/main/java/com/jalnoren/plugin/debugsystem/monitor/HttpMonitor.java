/*
 * An OkHttp interceptor copies each request into a new HttpGroup and registers it with
 * NetworkManager before the call. It fills in the outcome afterwards. The finally block sets the
 * end time and sends the end notice after success, an HTTP error or an exception, so each request
 * that reached start also gets an end.
 */
package com.jalnoren.plugin.debugsystem.monitor;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.jalnoren.plugin.debugsystem.helper.NetworkManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Interceptor that records each request and its result into NetworkManager.
 */
public class HttpMonitor implements Interceptor {
    /**
     * Cap on how much of a response body is copied for display, 1 MiB; longer bodies are cut at
     * this size.
     */
    private static final long MAX_BODY = 1024 * 1024;

    public interface HttpListener {
        void onRequestStart(HttpGroup group);

        void onRequestEnd(HttpGroup group);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpGroup group = new HttpGroup();
        group.setUrl(request.url().toString());
        group.setMethod(request.method());
        // connection() can be null here, as it is for application interceptors; then the protocol
        // is left empty.
        group.setProtocol(chain.connection() != null ? chain.connection().protocol().toString() : "");
        for (String name : request.headers().names()) {
            group.getHeaders().put(name, request.header(name));
        }
        RequestBody body = request.body();
        if (body != null) {
            MediaType type = body.contentType();
            group.setContentType(type != null ? type.toString() : null);
            group.setContentLength(body.contentLength());
            // The body is written into a buffer so it can be read as UTF-8 text; a request with no
            // body stores its URL query string instead.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            group.setRequestParameters(buffer.readUtf8());
        } else {
            group.setRequestParameters(request.url().query());
        }
        group.setStartTime(System.currentTimeMillis());
        NetworkManager.instance.start(group);
        try {
            Response response = chain.proceed(request);
            // peekBody copies up to MAX_BODY bytes without consuming the real body, so the caller
            // can still read the full response.
            ResponseBody peek = response.peekBody(MAX_BODY);
            group.setResponseContent(peek.string());
            // State 1 for a 2xx code and 2 otherwise; for example, a 404 response gets state 2 and
            // the error "404 Not Found".
            group.setState(response.isSuccessful() ? 1 : 2);
            if (!response.isSuccessful()) {
                group.getErrors().add(response.code() + " " + response.message());
            }
            return response;
        } catch (IOException e) {
            group.setState(2);
            group.getErrors().add(e.toString());
            throw e;
        } finally {
            group.setEndTime(System.currentTimeMillis());
            NetworkManager.instance.end(group);
        }
    }
}
