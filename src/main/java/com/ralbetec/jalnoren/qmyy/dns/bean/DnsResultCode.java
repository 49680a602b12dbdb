package com.ralbetec.jalnoren.qmyy.dns.bean;

/**
 * @desc: DNS解析返回的Code
 */
public enum DnsResultCode {
    /**
     * 命中过滤器
     */
    Filter,
    /**
     * HTTP 异常
     */
    HttpError,
    /**
     * 网络异常
     */
    NetworkError,
    /**
     * 超时
     */
    Timeout,
    /**
     * 解析器未请求成功
     */
    ResolverFailed,
    /**
     * 未知错误
     */
    Unknown
}
