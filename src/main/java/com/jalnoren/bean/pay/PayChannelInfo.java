/*
 * Describes one payment channel as offered: display name, id, type, URL, channel and provider
 * codes, and two int flags. All are kept through plain getters and setters with no logic.
 */
package com.jalnoren.bean.pay;

import androidx.annotation.Keep;

/**
 * Describe：支付渠道
 */
@Keep
public class PayChannelInfo {

    private String channelName;
    private int isNativePay;
    /**
     * channelType and channelID are raw ints; their codes are not defined in this class.
     */
    private int channelType;
    private int channelID;
    private int isAppPay;
    private String channelCode;
    private String providerCode;
    private String channelUrl;

    /**
     * Returns a String. If it is matched against PayChannelMode constants, compare with equals,
     * since those are String values and == tests identity.
     */
    public String getChannelCode() {
        return channelCode;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    /**
     * Returned as stored; an unset flag reads 0.
     */
    public int getIsAppPay() {
        return isAppPay;
    }

    public int getIsNativePay() {
        return isNativePay;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setIsAppPay(int isAppPay) {
        this.isAppPay = isAppPay;
    }

    public void setIsNativePay(int isNativePay) {
        this.isNativePay = isNativePay;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }
}
