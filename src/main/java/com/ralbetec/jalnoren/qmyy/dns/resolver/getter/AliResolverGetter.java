/*
 * Builds, on first call, a list holding a single AliDnsResolver and returns that same list
 * afterwards. The volatile field and the second null check under the class lock make concurrent
 * first calls build it only once.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver.getter;

import com.ralbetec.jalnoren.qmyy.dns.resolver.IDnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.resolver.net.AliDnsResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 阿里DNS解析器
 */
public class AliResolverGetter implements DnsResolverGetter {

    private volatile List<IDnsResolver> resolverList;

    @Override
    public List<IDnsResolver> getResolvers() {
        if (resolverList == null) {
            synchronized (AliResolverGetter.class) {
                if (resolverList == null) {
                    List<IDnsResolver> list = new ArrayList<>();
                    list.add(new AliDnsResolver());
                    resolverList = list;
                }
            }
        }
        return resolverList;
    }
}
