/*
 * Gzip-compresses request bodies when a body exists and no Content-Encoding header is set yet;
 * other requests pass through unchanged. The body is first wrapped by gzip(), which streams
 * compressed bytes of unknown length. forceContentLength() then writes that stream once into a
 * memory buffer, so the rewritten request carries an exact length. The request is sent with a gzip
 * Content-Encoding and an octet-stream Content-Type.
 */
package com.ralbetec.jalnoren.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * GzipInterceptor
 * 描述：对带body且未指定Content-Encoding的请求进行gzip，减少传输大小，不用评估大小
 */
public class GzipInterceptor implements Interceptor {
    private static final String CONTENT_ENCODING = "Content-Encoding";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Any existing Content-Encoding, such as one kept by CommonHeaderInterceptor, means the
        // body is sent as is rather than compressed a second time.
        if (originalRequest.body() == null || originalRequest.header(CONTENT_ENCODING) != null) {
            return chain.proceed(originalRequest);
        }
        Request compressedRequest = originalRequest.newBuilder()
                .header(CONTENT_ENCODING, "gzip")
                .header("Content-Type", "application/octet-stream;")
                .method(originalRequest.method(), forceContentLength(gzip(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody forceContentLength(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();

        // This runs the gzip wrapper's writeTo immediately, so the whole compressed body is held
        // in memory and the original body is read once, during intercept.
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() copies without draining the buffer, so this body can be written more
                // than once with the same bytes.
                sink.write(buffer.snapshot());
            }
        };
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 tells OkHttp the length is unknown; forceContentLength replaces it with the
                // buffered size.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing writes the gzip trailer and also closes the sink passed in, which here
                // is forceContentLength's buffer.
                gzipSink.close();
            }
        };
    }

}
