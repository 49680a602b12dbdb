/*
 * An OkHttp interceptor that sends each request normally first. When the response is unsuccessful,
 * or the call fails with a timeout, an SSL error or an unknown host, it resolves the host through
 * DnsResolver using the mode held by PublishDnsHelper. It then rewrites the URL to the first
 * resolved IP, keeps the original name in the Host header, and retries once. Successful
 * resolutions are cached per host for the interceptor's lifetime, while failed ones are resolved
 * again next time.
 */
package com.jalnoren.dns;

import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.qmyy.dns.DnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResult;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResultCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description：DNS 解析优化逻辑
 */
public class HostNameDnsInterceptor implements Interceptor {

    /**
     * Holds only successful results, keyed by host name, and is never cleared. The concurrent map
     * allows parallel calls to share it.
     */
    private final Map<String, DnsResult> dnsResultHashMap = new ConcurrentHashMap<>();

    public HostNameDnsInterceptor() {
        // Loads the DNS mode and initialises DnsResolver before any request is intercepted.
        PublishDnsHelper.getInstance().getFirebaseInfo();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String hostName = request.url().host();
        Response response = null;

        boolean isOpenDnsPublic = false;
        IOException ioException = null;
        try {
            response = chain.proceed(request);
            // Any non-2xx status, including a 404, also triggers the IP fallback.
            if (response != null && !response.isSuccessful()) {
                isOpenDnsPublic = true;
            }
        } catch (SocketTimeoutException |
                SSLException |
                UnknownHostException e) {
            // Only these three exception types are caught. Other IOExceptions propagate without a
            // fallback attempt.
            ioException = e;
            //连接异常
            isOpenDnsPublic = true;
        }
        if (isOpenDnsPublic) {
            KidsLogUtil.e(KidsLogTag.PUBLISH_DNS, "启用域名 DNS 解析 %s-->原因:httpCode=%s", hostName, "");
            Request publishDnsRequest = getPublishDns(request, hostName);
            //关闭Body
            if (response != null && publishDnsRequest != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (publishDnsRequest != null) {
                String ip = publishDnsRequest.url().host();
                try {
                    // Exceptions from the retry propagate to the caller, and only one retry is
                    // made.
                    response = chain.proceed(publishDnsRequest);
                } catch (IOException e) {
                    throw e;
                }
                if (response.isSuccessful()) {
                    //请求成功
                    KidsLogUtil.i(KidsLogTag.PUBLISH_DNS, "**使用DNS解析IP后访问成功 %s", ip);
                }
            }
        }
        if (response == null) {
            // The response is null only when the first call threw one of the caught exceptions and
            // no retry was built, so that original exception is rethrown.
            throw ioException;
        }
        return response;
    }

    /**
     * 获取替换IP后的请求
     *
     * @param request  当前请求
     * @param hostName 域名
     * @return 结果
     */
    private Request getPublishDns(Request request, String hostName) {
        DnsResult dnsResult = dnsResultHashMap.get(hostName);
        List<String> ipList = null;
        if (dnsResult == null) {
            //未缓存过
            PublishDnsHelper publishDnsHelper = PublishDnsHelper.getInstance();
            DnsPublicStatusEnum statusEnum = publishDnsHelper.getStatusEnum();
            // Resolution is skipped when no mode is loaded or the mode is NONE, so the method
            // returns null.
            if (statusEnum != null && statusEnum.getDnsResolverGetter() != null) {
                KidsLogUtil.d(KidsLogTag.PUBLISH_DNS, "域名%s开始解析", hostName);
                DnsResult resolve = DnsResolver.getInstance().resolve(hostName, statusEnum.getDnsResolverGetter());
                DnsPublicStatusEnum.getStatusCode(resolve.getName());
                if (resolve.isSuccess()) {
                    KidsLogUtil.d(KidsLogTag.PUBLISH_DNS, "域名%s解析结果: dnsResult=%s", hostName, resolve);
                    // Only successful results are cached, so a later failure for the same host
                    // resolves again.
                    dnsResultHashMap.put(hostName, resolve);
                    ipList = resolve.getIpList();
                } else {
                    KidsLogUtil.e(KidsLogTag.PUBLISH_DNS, "域名%s解析错误: dnsResult=%s", hostName, resolve);
                }
            }
        } else {
            ipList = dnsResult.getIpList();
            KidsLogUtil.d(KidsLogTag.PUBLISH_DNS, "使用缓存 DNS hostName=%s, ipList=%s", hostName, ipList);
        }
        if (ipList == null || ipList.isEmpty()) {
            return null;
        }
        //只取第一个IP进行访问
        String ip = ipList.get(0);
        HttpUrl httpUrl = request.url();
        // Only the host changes; scheme, port, path and query stay as in the original URL.
        HttpUrl httpUrl2 = httpUrl.newBuilder().host(ip).build();

        Request build = request.newBuilder()
                .url(httpUrl2)
                .header("Host", httpUrl.host())
                .build();
        KidsLogUtil.i(KidsLogTag.PUBLISH_DNS, "httpUrl=%s Ip替换后的域名: %s", httpUrl, build.toString());
        return build;
    }

    /**
     * Maps a DNS result code to a reason string. Connectivity is checked before the code: no
     * network gives "NoNetwork", HttpError, NetworkError and Timeout give "ErrorRequest", and
     * ResolverFailed gives "UnKnow". A null code, or any other code, keeps "-999".
     */
    private String getReason(DnsResultCode dnsResultCode) {
        String reason = "-999";
        if (dnsResultCode == null) {
            return reason;
        }
        if (!KidsNetUtil.isConnect()) {
            reason = "NoNetwork";
        } else {
            switch (dnsResultCode) {
                case HttpError:
                case NetworkError:
                case Timeout:
                    reason = "ErrorRequest";
                    break;
                case ResolverFailed:
                    reason = "UnKnow";
                    break;
            }
        }
        return reason;
    }
}
