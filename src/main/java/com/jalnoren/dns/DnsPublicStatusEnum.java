/*
 * Maps the remote DNS mode code to a resolver choice. The codes are "0" none, "1" Ali, "2" Google
 * and "3" both concurrently. PublishDnsHelper converts its stored code through fromStatusCode.
 * HostNameDnsInterceptor then calls getDnsResolverGetter to obtain the resolver strategy.
 */
package com.jalnoren.dns;

import android.text.TextUtils;

import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.AliResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.DefaultResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.DnsResolverGetter;
import com.ralbetec.jalnoren.qmyy.dns.resolver.getter.GoogleResolverGetter;

/**
 * description：Dns 公共开关（选择Dns解析器类型，及对应名称）
 */
public enum DnsPublicStatusEnum {

    /**
     * 不启用
     */
    NONE("0", "", "不启用"),

    /**
     * 只使用阿里云的DNS
     */
    ALIYUN("1", "Ali", "阿里云"),

    /**
     * 只使用谷歌DNS
     */
    GOOGLE("2", "Google", "谷歌"),

    /**
     * 阿里云和谷歌DNS并发
     */
    ALL("3", "All", "阿里云和谷歌并发");

    /**
     * 状态码
     */
    private final String statusCode;
    /**
     * 状态名称
     */
    private final String statusName;
    /**
     * 描述
     */
    private final String desc;

    DnsPublicStatusEnum(String statusCode, String statusName, String desc) {
        this.statusCode = statusCode;
        this.statusName = statusName;
        this.desc = desc;
    }

    /**
     * 根据 code 获取对应名称
     *
     * @param statusCode 状态码
     * @return 结果
     */
    public static DnsPublicStatusEnum fromStatusCode(String statusCode) {
        // Matches by exact code. Null or unknown codes such as "9" return NONE, so this never
        // returns null.
        for (DnsPublicStatusEnum t : values()) {
            if (TextUtils.equals(statusCode, t.statusCode)) {
                return t;
            }
        }
        return NONE;
    }

    /**
     * 根据 名称 获取对应code
     *
     * @param statusName 状态名称
     * @return 结果
     */
    public static String getStatusCode(String statusName) {
        // Reverse lookup by statusName. For example, "Google" gives "2", and any unknown name
        // gives NONE's code "0".
        for (DnsPublicStatusEnum t : values()) {
            if (TextUtils.equals(statusName, t.statusName)) {
                return t.statusCode;
            }
        }
        return NONE.statusCode;
    }

    /**
     * 获取初始化时，使用的DnsResolverGetter（并不包括 Timeout 超时时间）
     *
     * @return 结果
     */
    public DnsResolverGetter getDnsResolverGetter() {
        // Each call builds a new getter. ALL uses DefaultResolverGetter, and NONE returns null,
        // which callers treat as "DNS fallback disabled".
        DnsResolverGetter mDnsResolverGetter;
        switch (this) {
            case ALL:
                mDnsResolverGetter = new DefaultResolverGetter();
                break;
            case ALIYUN:
                mDnsResolverGetter = new AliResolverGetter();
                break;
            case GOOGLE:
                mDnsResolverGetter = new GoogleResolverGetter();
                break;
            default:
                mDnsResolverGetter = null;
                break;
        }
        return mDnsResolverGetter;
    }

    /**
     * Human-readable description, used in log messages.
     */
    public String getDesc() {
        return desc;
    }
}
