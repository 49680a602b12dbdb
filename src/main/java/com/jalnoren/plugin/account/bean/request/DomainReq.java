/*
 * Carries a domain, an integer account type and an account value, assigned only by the constructor
 * since the class has no setters.
 */
package com.jalnoren.plugin.account.bean.request;

/**
 * 获取域名的请求参数
 */
public class DomainReq {

    String domain;
    int accountType;
    String accountValue;

    public DomainReq(String domain, int accountType, String accountValue) {
        this.domain = domain;
        this.accountType = accountType;
        this.accountValue = accountValue;
    }
}
