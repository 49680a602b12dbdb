/*
 * Describes one payment channel as a mutable bean: its code, numeric ID, display name, type,
 * request path, two integer flags and a provider code. Values pass through the getters and setters
 * unchanged and are not validated.
 */
package com.ralbetec.android.account.ordercenter.bean;

public class PayChannelInfo {
    /**
     * 支付方式码
     */
    private String channelCode;
    /**
     * 支付渠道ID
     */
    private int channelID;
    /**
     * 渠道名称
     */
    private String channelName;
    /**
     * 支付方式
     */
    private int channelType;
    /**
     * 支付方式请求路径
     */
    private String channelUrl;
    /**
     * 是否APP使用
     */
    private int isAppPay;
    /**
     * 是否开启原生支付
     */
    private int isNativePay;
    /**
     * 渠道更新源
     */
    private String providerCode;

    public String getChannelCode() {
        return channelCode;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * channelType is an int code kept apart from the string channelCode; both are stored, and
     * neither is derived from the other.
     */
    public int getChannelType() {
        return channelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    /**
     * The flag is stored as an int, not a boolean, so the integer the source supplies is kept as
     * it is, and callers decide which values count as set.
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
