/*
 * Base for a named resolver. The name labels its results, including the filter failures
 * DnsResolver builds, and resolve must not return null because callers call isSuccess on it.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResult;
import com.ralbetec.jalnoren.qmyy.dns.config.DnsConfig;

/**
 * @desc: DNS执行器接口
 */
public abstract class IDnsResolver {

    private String name;

    public IDnsResolver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract @NonNull
    DnsResult resolve(String host, DnsConfig dnsConfig);
}
