/*
 * Collects a few metrics for one OkHttp call into a string map, one listener per call, and logs
 * them as JSON when the call ends or fails, but only if PackageDownloadManager's sampling switch
 * is on. Two factories here create listeners, and each keeps its own counter that numbers calls
 * from 1. The resource factory also adds each call's full URL to a static set that all calls
 * share. The constructor puts url and type into the map, and the response-header, response-body
 * and failure callbacks add to it. callEnd and callFailed then add latency and emit the map. The
 * remaining callbacks only call super and recordEventLog.
 */
package com.jalnoren.color.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.base.BBHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.HashSet;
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
 * des PackageDown 指标监听
 */
public class PackageDownEventListener extends EventListener {

    /**
     * Values for the map's type entry, one for each factory.
     */
    private final static String          TYPE_API              = "api";
    private final static String          TYPE_RES              = "res";

    /**
     * Used when an unsuccessful response has an empty reason phrase, so the message entry for such
     * a response is never blank.
     */
    private final static String          MESSAGE_NULL          = "message is null";

    private final        String          callType;
    private final        long            callId;
    /**
     * Taken at factory time, before callStart, and used as the starting point for the latency
     * entry.
     */
    private final        long            callStartNanos;

    /**
     * Holds the metrics of this call only. Each factory call builds a new listener, so calls don't
     * share the map.
     */
    private final        Map<String, String> sampleParams    = new HashMap<>();

    private StringBuilder                    sbLog;

    /**
     * Plain HashSet shared by every call; FACTORY_RES adds to it from whichever thread OkHttp
     * creates listeners on, while holding the set's own lock.
     */
    private static final HashSet<String> requestSet = new HashSet<>();

    /**
     * Numbers API calls separately from FACTORY_RES, starting at 1. AtomicLong keeps the ids
     * unique when calls are created on several threads.
     */
    public static final Factory                                       FACTORY_API = new Factory() {
        final AtomicLong callCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long nextCallId = callCounter.getAndIncrement();
            return new PackageDownEventListener(TYPE_API, nextCallId, call.request().url(), System.nanoTime());
        }
    };

    public static final Factory                                       FACTORY_RES = new Factory() {
        final AtomicLong callCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long nextCallId = callCounter.getAndIncrement();
            synchronized (requestSet) {
                // Stores the full URL with its query string, unlike the map's url entry, which
                // drops the query.
                getTrackedRequests().add(call.request().url().url().toString());
            }
            return new PackageDownEventListener(TYPE_RES, nextCallId, call.request().url(), System.nanoTime());
        }
    };

    public PackageDownEventListener(String callType, long callId, HttpUrl httpUrl, long callStartNanos) {
        this.callType = callType;
        this.callId = callId;
        this.callStartNanos = callStartNanos;
        this.sbLog = new StringBuilder(httpUrl.toString()).append(" ").append(callId).append(":");
        String urlWithoutParam = httpUrl.url().toString().split("\\?")[0];
        sampleParams.put("url", urlWithoutParam);
        sampleParams.put("type", callType);
    }

    // 事件记录（当前不做任何处理）
    private void recordEventLog(String eventName) {
    }

    /**
     * 指标分析
     */
    private void analysisSampleParams() {
        // When sampling has no config or its switch is off, nothing is measured or logged, though
        // the other callbacks still fill the map.
        if (PackageDownloadManager.getSampling() == null || !PackageDownloadManager.getSampling().getSamplingSwitch()) {
            return;
        }
        // 耗时 耗时是精确的  单位 毫秒
        long latency = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - callStartNanos);
        // Example: created at 1,000,000,000 ns and ended at 1,250,000,000 ns gives "250". The
        // value is stored before the filter check, so filtered calls still get the entry but are
        // not logged.
        sampleParams.put("latency", String.valueOf(latency));
        // 临时过滤URL
        if (checkFilterUrl(sampleParams)){
            return;
        }
        KidsLogUtil.i(KidsLogTag.Network, "PackageDownEvent %s", KidsGsonUtil.toJson(sampleParams));
    }

    private boolean checkFilterUrl(Map<String, String> setMap){
        // 临时过滤URL下载埋点
        String url = setMap.get("url");
        // Substring match on the query-free url, so any URL containing PayClient/SearchOrder is
        // skipped whatever its host.
        if (!TextUtils.isEmpty(url) && url.contains("PayClient/SearchOrder")) return true;
        return false;
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEventLog("callEnd");
        // Runs after the response callbacks, so code and size are already in the map when it is
        // logged.
        analysisSampleParams();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Overwrites any message set from the response headers. getMessage may return null, and
        // HashMap accepts a null value.
        sampleParams.put("message", ioe.getMessage());
        // Adds the device's DNS servers, joined with commas, and only for failed calls. The helper
        // may answer from its cache or return an empty string.
        String dnsServer = HttpDnsHelper.getInstance().getDnsServer(BBHelper.getAppContext(), ",");
        sampleParams.put("dns", dnsServer);
        recordEventLog("callFailed");
        analysisSampleParams();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEventLog("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEventLog("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              @Nullable Protocol protocol, IOException ioe) {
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
        // Byte count reported when the body has been read. callEnd comes after this event, so the
        // size appears in the logged map.
        sampleParams.put("size", byteCount+"");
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
        // The status code is recorded for every response. The message is added only when
        // isSuccessful is false, which means outside 200–299.
        String code = String.valueOf(response.code());
        String message;
        if (!TextUtils.isEmpty(response.message())){
            message = response.message();
        }else {
            message = MESSAGE_NULL;
        }
        sampleParams.put("code", code);
        if (!response.isSuccessful()) {
            sampleParams.put("message", message);
        }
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

    /**
     * Package-private accessor with a raw type, used by FACTORY_RES. It returns the same set as
     * getRequestSet.
     */
    static HashSet getTrackedRequests() {
        return requestSet;
    }

    /**
     * Returns the live shared set, not a copy. FACTORY_RES adds to this set while holding the
     * set's own lock.
     */
    public static HashSet<String> getRequestSet() {
        return requestSet;
    }
}
