package com.ralbetec.jalnoren.baseservice.account.bean;

/**
 * Where a login was asked from, for the login analytics: source page and location on it.
 */
public class LoginAnalyticsBean {
    private final String source;
    private final String location;

    public LoginAnalyticsBean(String source, String location) {
        this.source = source;
        this.location = location;
    }

    public String getSource() {
        return source;
    }

    public String getLocation() {
        return location;
    }
}
