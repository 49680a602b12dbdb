package com.ralbetec.android.config.library.bean;

public class SoftUpdateBean {

    private String downLoUrl;
    private String channelCode;

    public String getDownLoUrl() {
        return downLoUrl;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
