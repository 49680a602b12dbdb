/*
 * Holds a domain and country pair mapped to JSON through Gson field names, with getters, setters
 * and a debug string.
 */
package com.jalnoren.plugin.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 地址获取
 */
public class DomainBean {

    /**
     * Gson reads this from either a "Domain" or a "domain" key and always writes it back as
     * "Domain".
     */
    @SerializedName(value = "Domain", alternate = "domain")
    private String domain;

    /**
     * Only the "Country" key matches, so a lowercase "country" key leaves this field null.
     */
    @SerializedName(value = "Country")
    private String country;

    public String getCountry() {
        return country;
    }

    public String getDomain() {
        return domain;
    }


    public void setCountry(String country) {
        this.country = country;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "DomainBean{" +
                "domain='" + domain + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
