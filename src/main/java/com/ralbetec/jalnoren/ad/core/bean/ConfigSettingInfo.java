package com.ralbetec.jalnoren.ad.core.bean;

/** One SDK setting sent with the placement config. */
public class ConfigSettingInfo {
    /**
     * Key and value stay raw strings and are null until set.
     */
    private String key;
    private String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
