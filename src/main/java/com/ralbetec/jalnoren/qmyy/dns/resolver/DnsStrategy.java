/*
 * Maps a choice of provider to the getter that supplies its resolvers: Ali and Google each give
 * one resolver, and All gives Ali then Google. Each constant holds one getter for the life of the
 * process, so its cached list is reused.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver;

import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.AliResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.DefaultResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.DnsResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.GoogleResolverGetter;

/**
 * @desc: Dns执行策略
 */
public enum DnsStrategy {
    Ali(new AliResolverGetter()),
    Google(new GoogleResolverGetter()),
    All(new DefaultResolverGetter());

    private DnsResolverGetter resolverGetter;

    DnsStrategy(DnsResolverGetter resolverGetter) {
        this.resolverGetter = resolverGetter;
    }

    public DnsResolverGetter getResolverGetter() {
        return resolverGetter;
    }
}
