/*
 * Collects per-call statistics for OkHttp calls and hands them to the sampling reporter of
 * PackageDownloadManager. Each call gets its own listener from one of two factories, which tag it
 * "api" or "res". The response callbacks fill a map with url, code, message, size and headers. The
 * terminal callback, callEnd or callFailed, then adds latency and submits the map while sampling
 * is switched on. A timeout that follows a 200 status is also sent to Bugly.
 */
package com.jalnoren.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.bugly.BuglyPao;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据统计
 */
public class PackageDownEventListener extends EventListener {

    /**
     * Each factory keeps its own counter, so call ids run 1, 2, 3 separately for API and resource
     * calls; getAndIncrement keeps ids unique when calls are created on several threads.
     */
    public final static Factory FACTORY_API = new Factory() {
        final AtomicLong callCount = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = this.callCount.getAndIncrement();
            // The listener is created as the call is set up, so this nanoTime is the start point
            // of the latency figure.
            return new PackageDownEventListener(TYPE_API, callId, call.request().url(), System.nanoTime());
        }
    };

    public static final Factory FACTORY_RES = new Factory() {
        final AtomicLong callCount = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = this.callCount.getAndIncrement();
            return new PackageDownEventListener(TYPE_RES, callId, call.request().url(), System.nanoTime());
        }
    };

    private static final String MESSAGE_NULL = "message is null";

    private static final String TYPE_API = "api";
    private static final String TYPE_RES = "res";


    private final String callType;
    private final long callId;
    private final long callStartNanos; // 资源请求开始毫微秒
    /**
     * Filled by the callbacks of one call; keys used are url, type, code, message, size, dns,
     * latency and header.
     */
    private final Map<String, String> sampleParams = new HashMap<>(); // 存放采集数据
    /**
     * Guards the Bugly report so one listener sends it at most once.
     */
    private boolean buglyReportOnce;
    /**
     * Raw response headers, kept so an erroring call can attach them to its report.
     */
    private String responseHeaders;

    public PackageDownEventListener(String callType, long callId, HttpUrl url, long callStartNanos) {
        this.callType = callType;
        this.callId = callId;
        this.callStartNanos = callStartNanos;
        sampleParams.put("url", url.url().toString().split("\\?")[0]);
        sampleParams.put("type", callType);
    }


    /**
     * 解析采样数据
     */
    private void analysisSampleParams() {
        // Nothing is measured or sent while the sampling object is missing or its switch is off.
        if (PackageDownloadManager.getSampling() == null || !PackageDownloadManager.getSampling().getSamplingSwitch()) {
            return;
        }
        // Latency spans listener creation to this terminal callback, converted from nanoseconds;
        // e.g. 2,500,000,000 ns becomes 2500 ms.
        Long callRTT = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - callStartNanos);
        sampleParams.put("latency", String.valueOf(callRTT));
        if (checkFilterUrl(sampleParams)) {
            return;
        }
        // 有错误信息时附带响应头上报
        if (!TextUtils.isEmpty(sampleParams.get("message"))
                && BBHelper.isMainProcess()
                && ConfigInitHelper.getInstance().getDevelopConfigBean().isReportApiHeader()) {
            sampleParams.put("header", responseHeaders);
        }
        PackageDownloadManager.getSampling().onReport("E6F0304EB_F9F3_4731_86D8_51E93F53C1DB", sampleParams);
    }

    //去除查询订单API消耗
    private boolean checkFilterUrl(Map<String, String> params) {
        String url = params.get("url");
        return !TextUtils.isEmpty(url) && url.contains("PayClient/SearchOrder");
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEventLog("callEnd");
        analysisSampleParams();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        sampleParams.put("message", ioe.getMessage());
        // The DNS lookup runs on the failing call's thread and may wait on the synchronized
        // getDnsServer before querying ConnectivityManager.
        sampleParams.put("dns", HttpDnsHelper.getInstance().getDnsServer(BBHelper.getAppContext(), ","));
        recordEventLog("callFailed");
        analysisSampleParams();

        // code 为200，捕获到超时的异常，上报bugly。每个请求只上报一次
        if (!buglyReportOnce && "timeout".equalsIgnoreCase(ioe.getMessage()) && "200".equals(sampleParams.get("code"))) {
            buglyReportOnce = true;
            BuglyPao.postCatchedException(ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEventLog("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEventLog("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol,
                              IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordEventLog("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEventLog("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEventLog("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEventLog("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEventLog("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEventLog("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEventLog("requestBodyEnd " + byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEventLog("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEventLog("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEventLog("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // byteCount is the total body size OkHttp reports for this call, stored as a decimal
        // string.
        sampleParams.put("size", byteCount + "");
        recordEventLog("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEventLog("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        String code = String.valueOf(response.code());
        // An empty reason phrase, as HTTP/2 responses have, becomes the MESSAGE_NULL text so an
        // error still carries a non-empty message.
        String message = !TextUtils.isEmpty(response.message()) ? response.message() : MESSAGE_NULL;
        sampleParams.put("code", code);
        // 当错误响应，增加错误信息
        if (!response.isSuccessful()) {
            sampleParams.put("message", message);
        }
        responseHeaders = response.headers().toString();
        recordEventLog("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEventLog("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEventLog("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEventLog("secureConnectStart");
    }

    private void recordEventLog(String logTitle) {
    }
}
