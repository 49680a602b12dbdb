/*
 * Lazily builds a one-element list holding a GoogleDnsResolver and returns the same list on later
 * calls. The volatile field plus the re-check under the class lock keep concurrent first calls
 * from building two lists.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver.getter;

import com.ralbetec.jalnoren.qmyy.dns.resolver.IDnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.resolver.net.GoogleDnsResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: Google DNS获取者
 */
public class GoogleResolverGetter implements DnsResolverGetter {
    private volatile List<IDnsResolver> resolverList;

    @Override
    public List<IDnsResolver> getResolvers() {
        if (resolverList == null) {
            synchronized (GoogleResolverGetter.class) {
                if (resolverList == null) {
                    List<IDnsResolver> list = new ArrayList<>();
                    list.add(new GoogleDnsResolver());
                    resolverList = list;
                }
            }
        }
        return resolverList;
    }
}
