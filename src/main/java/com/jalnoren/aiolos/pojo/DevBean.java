/*
 * Plain data holder for device description values, each kept as a String behind a getter and
 * setter with no checks. Every field starts as null and stays so until set, so a bean filled field
 * by field can be read half-empty.
 */
package com.jalnoren.aiolos.pojo;

public class DevBean {
    /**
     * All values are Strings, including resolution and systemVersion, so numeric or structured
     * values must be formatted by whoever sets them.
     */
    private String devid;
    private String devType;
    private String bid;
    private String bitmapid;
    private String brand;
    private String language;
    /**
     * mac, androidid and oaid are stored exactly as given; this class does no formatting or
     * normalizing of identifiers.
     */
    private String mac;
    private String androidid;
    private String oaid;
    private String resolution;
    private String systemType;
    private String systemVersion;

    /**
     * Getters return the field as last set, or null; no defaults are filled in.
     */
    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBitmapid() {
        return bitmapid;
    }

    public void setBitmapid(String bitmapid) {
        this.bitmapid = bitmapid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}
