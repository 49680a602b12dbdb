/*
 * Gson-mapped holder of a domain name and country with plain getters, setters and a logging
 * string.
 */
package com.jalnoren.ralbetec.jalnoren.color.api.resp;

import com.google.gson.annotations.SerializedName;

public class DomainBean {
    // 域名
    @SerializedName(value = "Domain", alternate = {"domain"})
    private String domain;
    // 国家
    @SerializedName(value = "Country")
    private String country;

    public String getDomain() {
        return domain;
    }

    public String getCountry() {
        return country;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        // Values are wrapped in quotes, so a null field prints as 'null'.
        return "DomainBean{" +
                "domain='" + domain + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
