/*
 * None skips the check; Pass resolves only listed hosts; Intercept rejects listed hosts.
 */
package com.ralbetec.jalnoren.qmyy.dns.config;

/**
 * @desc: DNS过滤host的方式
 */
public enum DnsFilterType {
    None, Pass, Intercept
}
