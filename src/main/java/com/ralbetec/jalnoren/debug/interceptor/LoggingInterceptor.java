/*
 * Intercepts OkHttp calls to record each one as an HttpGroup for the debug console. intercept
 * first checks the network request switch; when it is on it copies url, method, headers and
 * request data, calls startHttp, lets the chain run, stores the response text or the error, and
 * calls endHttp with the same bean.
 */
package com.ralbetec.jalnoren.debug.interceptor;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.ralbetec.jalnoren.debug.manager.DebugConfigManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Records each request and its result as an HttpGroup and tells the logger when it starts and
 * ends, while the network request switch is on.
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * 1 MiB cap on the response text copied into the record.
     */
    private static final long MAX_BODY = 1024 * 1024;

    public interface Logger {
        void startHttp(HttpGroup bean);

        void endHttp(HttpGroup bean);
    }

    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Recording is skipped only when the settings store exists and the switch is off; before
        // the store is ready, or with no saved value, requests are recorded.
        if (DebugConfigManager.INSTANCE.getSp() != null
                && !DebugConfigManager.INSTANCE.getSwitch(DebugConfigManager.KEY_NETWORK_REQUEST, true)) {
            return chain.proceed(request);
        }
        HttpGroup bean = new HttpGroup();
        bean.setUrl(request.url().toString());
        bean.setMethod(request.method());
        // chain.connection() is null for an application interceptor, so the protocol is then
        // empty.
        bean.setProtocol(chain.connection() != null ? chain.connection().protocol().toString() : "");
        for (String name : request.headers().names()) {
            // header(name) gives the last value of a repeated header, so each name keeps one
            // entry.
            bean.getHeaders().put(name, request.header(name));
        }
        RequestBody body = request.body();
        if (body != null) {
            MediaType type = body.contentType();
            bean.setContentType(type != null ? type.toString() : null);
            bean.setContentLength(body.contentLength());
            // The body is written into a memory buffer and read back as UTF-8 text.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            bean.setRequestParameters(buffer.readUtf8());
        } else {
            // Requests without a body store the query string instead, null when the url has none.
            bean.setRequestParameters(request.url().query());
        }
        bean.setStartTime(System.currentTimeMillis());
        logger.startHttp(bean);
        try {
            Response response = chain.proceed(request);
            // peekBody copies at most MAX_BODY bytes without consuming the response, so the caller
            // still reads the full body; longer responses are recorded cut off.
            bean.setResponseContent(response.peekBody(MAX_BODY).string());
            // 1 means a 2xx response, 2 means a non-2xx code or an I/O failure.
            bean.setState(response.isSuccessful() ? 1 : 2);
            if (!response.isSuccessful()) {
                bean.getErrors().add(response.code() + " " + response.message());
            }
            return response;
        } catch (IOException e) {
            bean.setState(2);
            bean.getErrors().add(e.toString());
            // Rethrown so the caller sees the same failure it would without the interceptor.
            throw e;
        } finally {
            // Runs on return and on any throw after startHttp, so every started record gets an end
            // time and an endHttp call.
            bean.setEndTime(System.currentTimeMillis());
            logger.endHttp(bean);
        }
    }
}
