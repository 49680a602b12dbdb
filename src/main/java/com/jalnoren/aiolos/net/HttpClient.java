/*
 * Lazily builds one shared OkHttpClient and sends each report through it as an asynchronous JSON
 * POST. post builds the client on first use if init has not run, encrypts the body when the config
 * asks, adds the base header and the extra headers, then enqueues the call, so the callback runs
 * on OkHttp's thread. A header problem is logged and the request still goes out. Only a failed
 * encryption stops the request, by calling the callback's onFailure directly with a null call.
 */
package com.jalnoren.aiolos.net;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.crypto.AesUtil;
import com.jalnoren.aiolos.pojo.AiolosBaseHeader;
import com.jalnoren.aiolos.report.ExtraDataManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.DateUtils;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.network.interceptor.ServerSettingInterceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts JSON bodies to the Aiolos server; the base header goes along as JSON in "AiolosHeader",
 * with the outside headers added as plain headers. The body is AES encrypted when the config asks.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    private HttpClient() {
    }

    /**
     * Synchronized, and returns early once the client exists, so concurrent first posts build only
     * one client.
     */
    public synchronized void init(Context context) {
        if (client != null) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new ServerSettingInterceptor());
        // A custom socket factory is set only when the manager supplies an X509 trust manager. If
        // building the TLS context throws, the client keeps OkHttp's default TLS setup.
        X509TrustManager trustManager = AiolosManager.getInstance().getX509TrustManager();
        if (trustManager != null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, AiolosManager.getInstance().getTrustManagers(), null);
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        client = builder.build();
    }

    public void post(String url, String json, Callback callback) {
        // This null check sits outside the lock, but init checks again inside it.
        if (client == null) {
            init(AiolosManager.getInstance().getApplication());
        }
        String body = json;
        if (AiolosGlobals.getConfig().isEnCodeRequestData()) {
            body = AesUtil.encrypt(json);
            if (body == null) {
                callback.onFailure(null, new IOException("encrypt failed"));
                return;
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(body, JSON));
        try {
            AiolosBaseHeader header = new AiolosBaseHeader();
            header.processBaseHeader();
            // A failure while building or encoding the header drops only this header; the request
            // is still sent.
            builder.header("AiolosHeader", DateUtils.encode(new Gson().toJson(header)));
        } catch (Exception e) {
            AiolosLog.errorDefaultTag("header: " + e.getMessage());
        }
        Map<String, String> headers = ExtraDataManager.getInstance().getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with an empty name or a null value are skipped, and a name or value that
            // OkHttp rejects is logged and left out. header() replaces an earlier value of the
            // same name, so an extra header named AiolosHeader would replace the base one.
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                try {
                    builder.header(entry.getKey(), entry.getValue());
                } catch (IllegalArgumentException e) {
                    AiolosLog.errorDefaultTag("header " + entry.getKey() + ": " + e.getMessage());
                }
            }
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}
