/*
 * Shared HTTP pipeline for JSON DNS resolvers. resolve keeps the config in a field, lazily builds
 * one OkHttpClient, sends the subclass's request synchronously and turns every outcome into a
 * DnsResult. Transport failures and non-success statuses map to failure codes. A returned body
 * goes to the subclass's convertData, and then the answers whose type id matches the configured
 * type become the IP list. Because config is a field that each call overwrites, buildRequest and
 * convertIpList read whatever config the latest resolve stored.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver.net;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.qmyy.dns.bean.DnsAnswer;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsData;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResult;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResultCode;
import com.ralbetec.jalnoren.qmyy.dns.config.DnsConfig;
import com.ralbetec.jalnoren.qmyy.dns.exception.DnsConvertException;
import com.ralbetec.jalnoren.qmyy.dns.resolver.IDnsResolver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络解析器的抽象处理类
 * <p>
 *
 */
public abstract class NetDnsResolver extends IDnsResolver {

    /**
     * Built on the first resolve and then reused, so its timeouts come from that first call's
     * config; later configs do not rebuild it.
     */
    private OkHttpClient httpClient;
    protected DnsConfig config;

    /**
     * 构建HTTPClient，子类可自定义
     */
    protected OkHttpClient.Builder buildClient() {
        // A single config value in milliseconds sets the connect, read and write timeouts alike,
        // e.g. 3000 gives each phase three seconds.
        return new OkHttpClient.Builder()
                .connectTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getTimeout(), TimeUnit.MILLISECONDS);
    }

    /**
     * 构建请求，子类需自己实现
     */
    protected abstract Request buildRequest(String domain);

    /**
     * 处理DNS返回结果
     */
    public abstract DnsData convertData(@NonNull ResponseBody body) throws DnsConvertException;

    public NetDnsResolver(String name) {
        super(name);
    }

    @Override
    public DnsResult resolve(String domain, DnsConfig config) {
        // Stored before anything else because buildClient, buildRequest and convertIpList all read
        // this field rather than a parameter.
        this.config = config;
        ResponseBody body;
        try {
            if (httpClient == null) {
                OkHttpClient.Builder builder = buildClient();
                httpClient = builder.build();
            }

            // 发送报文
            final Call call = httpClient.newCall(buildRequest(domain));
            // execute blocks the calling thread until the response headers arrive or a timeout
            // fires.
            final Response response = call.execute();
            // For a non-2xx status, the HTTP code itself (e.g. 503) becomes the failure code,
            // together with the reason phrase.
            if (!response.isSuccessful()) {
                return DnsResult.fail(getName(), response.code(), response.message());
            }

            body = response.body();
            if (body == null) {
                return DnsResult.fail(getName(), DnsResultCode.ResolverFailed, "Body is null");
            }
        } catch (UnknownHostException e) {
            // These IOException subclasses are caught before IOException itself; only a socket
            // timeout gets Timeout, and every other I/O failure reports NetworkError.
            return DnsResult.fail(getName(), DnsResultCode.NetworkError, e.getMessage());
        } catch (SocketTimeoutException e) {
            return DnsResult.fail(getName(), DnsResultCode.Timeout, e.getMessage());
        } catch (ConnectException e) {
            return DnsResult.fail(getName(), DnsResultCode.NetworkError, e.getMessage());
        } catch (IOException e) {
            return DnsResult.fail(getName(), DnsResultCode.NetworkError, e.getMessage());
        }

        try {
            DnsData data = convertData(body);
            // Success is returned even when convertData yields null; the IP list is simply not set
            // in that case.
            DnsResult dnsResult = DnsResult.success(getName(), data);
            if (data != null) {
                dnsResult.setIpList(convertIpList(data));
            }
            return dnsResult;
        } catch (DnsConvertException e) {
            // Parse errors report ResolverFailed, while anything else thrown during conversion,
            // such as a runtime error in a subclass, reports Unknown.
            return DnsResult.fail(getName(), DnsResultCode.ResolverFailed, e.getMessage());
        } catch (Exception e) {
            return DnsResult.fail(getName(), DnsResultCode.Unknown, e.getMessage());
        }
    }

    /**
     * 将结果的DnsData中的数据转换为List<String>类型，只保留与配置类型一致的记录
     */
    @NonNull
    private List<String> convertIpList(DnsData data) {
        List<String> list = new ArrayList<>();
        List<DnsAnswer> answer = data.getAnswer();
        if (answer != null) {
            for (DnsAnswer dnsAnswer : answer) {
                int dnsType = dnsAnswer.getType();
                // Only answers whose numeric type equals the configured type id are kept, e.g. a
                // reply with one record of another type and two matching ones yields two strings;
                // a null answer list yields an empty list.
                if (dnsType == config.getType().getId()) {
                    list.add(dnsAnswer.getData());
                }
            }
        }
        return list;
    }
}
