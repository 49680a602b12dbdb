/*
 * Settings for resolution, exposed through getters only: record type, two account identifiers, an
 * EDNS client subnet, a timeout and a host filter. The Builder supplies defaults and gathers
 * filter hosts one at a time. DnsResolver reads the filter type and list on every call, and
 * resolvers receive the whole config.
 */
package com.ralbetec.jalnoren.qmyy.dns.config;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: DNS配置类
 */
public class DnsConfig {
    /**
     * DNS解析类型
     */
    private DnsType type;

    /**
     * 阿里云DNS uid
     */
    private String aliUid;

    /**
     * 阿里云DNS did
     */
    private String aliDid;

    /**
     * EDNS 请求中的客户端子网
     */
    private String ednsClientSubnet;

    /**
     * 超时时间
     */
    private long timeout;

    /**
     * 过滤方式
     */
    private DnsFilterType filterType;

    /**
     * 过滤host名单
     */
    private List<String> filterList;

    /**
     * Stores every argument as given with no checks; the filter list is kept by reference, not
     * copied.
     */
    public DnsConfig(DnsType type, String aliUid, String aliDid, String ednsClientSubnet, long timeout, DnsFilterType filterType, List<String> filterList) {
        this.type = type;
        this.aliUid = aliUid;
        this.aliDid = aliDid;
        this.ednsClientSubnet = ednsClientSubnet;
        this.timeout = timeout;
        this.filterType = filterType;
        this.filterList = filterList;
    }

    public String getAliDid() {
        return aliDid;
    }

    public String getAliUid() {
        return aliUid;
    }

    public String getEdnsClientSubnet() {
        return ednsClientSubnet;
    }

    public List<String> getFilterList() {
        return filterList;
    }

    public DnsFilterType getFilterType() {
        return filterType;
    }

    public long getTimeout() {
        return timeout;
    }

    public DnsType getType() {
        return type;
    }

    public static class Builder {
        /**
         * type defaults to A and timeout to 2000; filterType stays null, which DnsResolver treats
         * as no filtering.
         */
        private DnsType type = DnsType.A;
        private String aliUid;
        private String aliDid;
        private String ednsClientSubnet;
        private long timeout = 2000;
        private DnsFilterType filterType;
        private List<String> filterList;

        /**
         * Creates the list on first use and allows duplicates. It is the only way to fill the
         * list, and the same list object goes into each built config, so hosts added after build
         * also appear in earlier configs.
         */
        public Builder addFilterHost(String host) {
            if (filterList == null) {
                filterList = new ArrayList<>();
            }
            filterList.add(host);
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(type, aliUid, aliDid, ednsClientSubnet, timeout, filterType, filterList);
        }

        public Builder setAliDid(String aliDid) {
            this.aliDid = aliDid;
            return this;
        }

        public Builder setAliUid(String aliUid) {
            this.aliUid = aliUid;
            return this;
        }

        public Builder setEdnsClientSubnet(String ednsClientSubnet) {
            this.ednsClientSubnet = ednsClientSubnet;
            return this;
        }

        public Builder setFilterType(DnsFilterType filterType) {
            this.filterType = filterType;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setType(DnsType type) {
            this.type = type;
            return this;
        }
    }
}
