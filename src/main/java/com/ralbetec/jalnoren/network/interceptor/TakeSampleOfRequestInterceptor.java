/*
 * Abstract OkHttp interceptor that times each call and reports samples through ISampling's
 * onReport when SamplingBridge enables sampling for this instance. Successful calls report the URL
 * without its query and the HTTP code, plus size and latency for 2xx or a message otherwise.
 * Exceptions are reported with their message and then rethrown. URLs matching the blacklist are
 * skipped; the list holds two fixed prefixes plus what SamplingBridge returns at construction.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.sampling.BlackUrlBean;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.sampling.SamplingBridge;

/**
 * 带采样功能的网络链接抽象类
 */
public abstract class TakeSampleOfRequestInterceptor implements Interceptor, ISampling {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        Request request = chain.request();
        try {
            // nanoTime is monotonic, and the span covers the rest of the chain, e.g. 250,000,000
            // ns becomes 250 ms.
            long startTime = System.nanoTime();
            response = chain.proceed(request);
            long responseTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
            analysisSampleParams(request, response, responseTime);
        } catch (Exception e) {
            // Any Exception, including one thrown while reporting a success, is reported with its
            // message and rethrown unchanged.
            analysisSampleParams(request, e.getMessage());
            throw e;
        }
        return response;
    }


    @Override
    public boolean getSamplingSwitch() {
        return SamplingBridge.isSamplingEnabled(this);
    }

    /**
     * Initialized before the constructor body runs, which relies on it being non-null.
     */
    private CopyOnWriteArrayList<BlackUrlBean> blackUrlBeans = new CopyOnWriteArrayList<>();

    @Override
    public List getBlackUrlList() {
        return SamplingBridge.getSamples(this);
    }

    public TakeSampleOfRequestInterceptor() {
        //adt采样上报黑名单
        blackUrlBeans.add(BlackUrlBean.startWith("https://tjinit-event.example/"));
        blackUrlBeans.add(BlackUrlBean.startWith("https://tjinit-global-event.example/"));
        // The bridge's list is copied in once, so later changes to it do not affect this
        // instance's blacklist.
        if (getBlackUrlList() != null && !getBlackUrlList().isEmpty())
            blackUrlBeans.addAll(getBlackUrlList());
    }

    private void analysisSampleParams(Request request, Response response, long responseTime) {
        if (!getSamplingSwitch())
            return;

        if (request == null || request.url() == null || request.url().url() == null)
            return;

        //获取url,去掉参数
        String url = request.url().url().toString().split("\\?")[0];
        if (isBlackUrl(url))
            return;

        Map<String, String> samples = new HashMap<>();
        samples.put("url", url);

        if (response != null) {
            String message = "message is null";
            // contentLength() may be -1 when the response length is unknown, and that value is
            // reported as is.
            String size = String.valueOf(response.body().contentLength());
            String code = String.valueOf(response.code());
            //处理一些错误码有空值的情况
            if (!TextUtils.isEmpty(response.message())) {
                message = response.message();
            }
            samples.put("code", code);
            // The code is always reported; only 2xx responses add size and latency, others add the
            // message or its placeholder.
            if (response.isSuccessful()) {
                //http code 2xx
                samples.put("size", size);
                samples.put("latency", String.valueOf(responseTime));
            } else {
                //非2xx的http code
                //处理有些错误码无返回message
                samples.put("message", message);
            }
        } else {
            samples.put("message", "response is null");
        }
        onReport(samples);
    }

    private void analysisSampleParams(Request request, String error) {
        if (!getSamplingSwitch())
            return;
        if (request == null || request.url() == null || request.url().url() == null)
            return;
        //获取url,去掉参数
        String url = request.url().url().toString().split("\\?")[0];
        if (isBlackUrl(url))
            return;

        Map<String, String> samples = new HashMap<>();
        samples.put("url", url);
        samples.put("message", error);
        onReport(samples);
    }

    private void onReport(Map<String, String> samples) {
        // Every sample from this class is reported under one fixed event id.
        onReport("E6F0304EB_F9F3_4731_86D8_51E93F53C1DB", samples);
    }

    private boolean isBlackUrl(String url) {
        // Stops at the first matching entry.
        for (int i = 0; i < blackUrlBeans.size(); i++) {
            if (blackUrlBeans.get(i).isMatch(url))
                return true;
        }
        return false;
    }

}
