/*
 * Resolves a host name through one process-wide instance built from a DnsConfig. The host is first
 * checked against the configured filter list, then handed to resolvers in the order a getter or
 * strategy supplies, stopping at the first success. init must run before getInstance, and each
 * init call replaces the instance. The getter-based and strategy-based calls both funnel into the
 * per-resolver call, so the filter check runs once for each resolver tried.
 */
package com.ralbetec.jalnoren.qmyy.dns;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResult;
import com.ralbetec.jalnoren.qmyy.dns.bean.DnsResultCode;
import com.ralbetec.jalnoren.qmyy.dns.config.DnsConfig;
import com.ralbetec.jalnoren.qmyy.dns.config.DnsFilterType;
import com.ralbetec.jalnoren.qmyy.dns.resolver.DnsStrategy;
import com.ralbetec.jalnoren.qmyy.dns.resolver.IDnsResolver;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.DefaultResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.DnsResolverGetter;

import java.util.List;

/**
 * @desc: DNS解析器
 */
public class DnsResolver {
    private static DnsResolver INSTANCE;

    private final DnsConfig config;

    /**
     * Used by resolve(host); it is a separate DefaultResolverGetter from the one DnsStrategy.All
     * holds, and each caches its own list.
     */
    private DnsResolverGetter defaultResolverGetter = new DefaultResolverGetter();

    private DnsResolver(DnsConfig config) {
        this.config = config;
    }

    public static DnsResolver getInstance() {
        if (INSTANCE == null) {
            throw new UnsupportedOperationException("Please call init first.");
        }
        return INSTANCE;
    }

    public static void init(DnsConfig config) {
        if (config == null) {
            throw new UnsupportedOperationException("Init param occur error.");
        }
        INSTANCE = new DnsResolver(config);
    }

    /**
     * 进行Dns解析
     */
    @WorkerThread
    public @NonNull DnsResult resolve(String host, DnsStrategy dnsStrategy) {
        return resolve(host, dnsStrategy.getResolverGetter());
    }

    /**
     * 进行Dns解析
     */
    @WorkerThread
    public @NonNull DnsResult resolve(String host) {
        return resolve(host, defaultResolverGetter);
    }

    /**
     * 进行Dns解析
     */
    @WorkerThread
    public @NonNull DnsResult resolve(String host, IDnsResolver dnsResolver) {
        DnsFilterType filterType = config.getFilterType();
        // A null filter type also enters here but matches neither Pass nor Intercept, so nothing
        // is filtered.
        if (filterType != DnsFilterType.None) {
            boolean inFilterList = false;
            List<String> filterList = config.getFilterList();
            // With no list, no host counts as listed, so Pass rejects every host while Intercept
            // rejects none.
            if (filterList != null) {
                for (String filterHost : filterList) {
                    if (host.equals(filterHost)) {
                        inFilterList = true;
                        break;
                    }
                }
            }
            // Pass lets only listed hosts through, and Intercept blocks listed ones; e.g. Pass
            // with list [a.com] and host b.com gives filter true.
            boolean filter = (filterType == DnsFilterType.Pass && !inFilterList) || (filterType == DnsFilterType.Intercept && inFilterList);
            if (filter) {
                return DnsResult.fail(dnsResolver.getName(), DnsResultCode.Filter, "Host is in filter list");
            }
        }
        return dnsResolver.resolve(host, config);
    }

    /**
     * 进行Dns解析
     */
    @WorkerThread
    public @NonNull DnsResult resolve(String host, DnsResolverGetter dnsResolverGetter) {
        List<IDnsResolver> resolverList = dnsResolverGetter.getResolvers();
        if (resolverList.isEmpty()) {
            return DnsResult.fail("", DnsResultCode.Unknown, "Resolver is empty");
        }
        // If every resolver fails, the last resolver's failure is returned; with filtering active
        // each try returns Filter, so that becomes the result.
        DnsResult dnsResult = null;
        for (IDnsResolver resolver : resolverList) {
            dnsResult = resolve(host, resolver);
            if (dnsResult.isSuccess()) {
                break;
            }
        }
        return dnsResult;
    }
}
