/*
 * Holds the client-info values in sixteen String fields. Each field is written only by its own
 * setter. The class has no getters, constructor logic or validation, so whatever turns it into
 * JSON reads the fields as they are. Any field whose setter never ran stays null.
 */
package com.jalnoren.utils.downloadutils.requestheader;

/**
 * Aiolos 统计请求头（client-info），以 json 发送
 */
public class AiolosHeader {
    /**
     * Every field starts null, and nothing in this class reads, checks or formats it.
     */
    private String deviceModel;
    private String deviceLang;
    private String screen;
    private String appKey;
    private String appId;
    private String channel;
    private String ver;
    private String osVer;
    private String net;
    private String mac;
    private String imei;
    private String androidId;
    private String oaid;
    private String aiolosDeviceId;
    private String aiolosPlatform;
    private String headVerid;

    /**
     * Each setter stores its argument exactly as given, with no trimming or null check. Passing
     * null clears a value that was set earlier.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceLang(String deviceLang) {
        this.deviceLang = deviceLang;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAiolosDeviceId(String aiolosDeviceId) {
        this.aiolosDeviceId = aiolosDeviceId;
    }

    public void setAiolosPlatform(String aiolosPlatform) {
        this.aiolosPlatform = aiolosPlatform;
    }

    public void setHeadVerid(String headVerid) {
        this.headVerid = headVerid;
    }
}
