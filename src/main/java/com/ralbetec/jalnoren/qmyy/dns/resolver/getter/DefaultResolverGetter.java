/*
 * Lazily builds and caches a list of an AliDnsResolver followed by a GoogleDnsResolver, and that
 * order is the fallback order DnsResolver tries. The lock is the class object, shared by all
 * instances, while each instance keeps its own list.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver.getter;

import com.ralbetec.jalnoren.qmyy.dns.resolver.IDnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.resolver.net.AliDnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.resolver.net.GoogleDnsResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 获取默认的DNS解析器
 */
public class DefaultResolverGetter implements DnsResolverGetter {
    private volatile List<IDnsResolver> resolverList;

    @Override
    public List<IDnsResolver> getResolvers() {
        if (resolverList == null) {
            synchronized (DefaultResolverGetter.class) {
                if (resolverList == null) {
                    List<IDnsResolver> list = new ArrayList<>();
                    list.add(new AliDnsResolver());
                    list.add(new GoogleDnsResolver());
                    resolverList = list;
                }
            }
        }
        return resolverList;
    }
}
