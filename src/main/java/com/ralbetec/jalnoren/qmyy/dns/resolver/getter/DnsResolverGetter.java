/*
 * Supplies the ordered resolvers that DnsResolver tries in turn; an empty list yields an Unknown
 * failure.
 */
package com.ralbetec.jalnoren.qmyy.dns.resolver.getter;

import com.ralbetec.jalnoren.qmyy.dns.resolver.IDnsResolver;

import java.util.List;

/**
 * @desc: DNS执行类获取接口
 */
public interface DnsResolverGetter {
    List<IDnsResolver> getResolvers();
}
