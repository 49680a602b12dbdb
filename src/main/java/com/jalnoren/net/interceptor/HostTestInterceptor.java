/*
 * Retries a failed recommendation package request once against an alternate host supplied by
 * KidsHostTester. Requests whose URL lacks "Package/Recommend", or that KidsHostTester reports as
 * not retryable, pass straight through. A failure is a non-successful status or a timeout, SSL or
 * unknown-host exception; any other IOException from the first attempt propagates unchanged.
 */
package com.jalnoren.net.interceptor;

import android.text.TextUtils;

import com.jalnoren.net.KidsHostTester;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：域名测试的拦截器，用于当请求失败时，更改请求地址重新请求
 */
public class HostTestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (TextUtils.isEmpty(url) || !url.contains("Package/Recommend")) {
            return chain.proceed(request);
        }
        if (!KidsHostTester.getInstance().canRetry(url)) {
            return chain.proceed(request);
        }
        boolean hasSocketTimeoutException = false;
        Response response = null;
        IOException exception = null;
        try {
            response = chain.proceed(request);
        } catch (SocketTimeoutException | SSLException | UnknownHostException e) {
            hasSocketTimeoutException = true;
            exception = e;
        }
        if ((response != null && !response.isSuccessful()) || hasSocketTimeoutException) {
            String host = KidsHostTester.getInstance().getRetryHost(url);
            if (!TextUtils.isEmpty(host)) {
                String replaceHost = KidsHostTester.getInstance().getHost();
                // Every occurrence of the current host string in the URL is replaced with the
                // retry host.
                url = url.replace(replaceHost, host);
                KidsLogUtil.d(KidsLogTag.Network, "【域名测试】请求失败，开始重试，url=" + url);
                request = request.newBuilder().url(url).build();
                // The failed response must be closed first, because OkHttp refuses a new proceed
                // on the chain while the previous response is still open.
                if (response != null) {
                    response.close();
                }
                try {
                    response = chain.proceed(request);
                } catch (IOException e) {
                    throw e;
                }
            }
        }
        // Null here means the first attempt threw and no retry host was available, so the caught
        // exception is rethrown.
        if (response == null) {
            throw exception;
        }
        return response;
    }
}
