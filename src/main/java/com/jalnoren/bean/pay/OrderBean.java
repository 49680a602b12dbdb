/*
 * Holds the result of placing an order: trade number, membership start and end times, payment
 * channel, provider and merchant codes, and channel-specific pay data. Each value is kept through
 * a plain getter and setter.
 */
package com.jalnoren.bean.pay;

import androidx.annotation.Keep;

/**
 * Describe：订单信息
 */
@Keep
public class OrderBean {
    /**
     * 交易单号
     */
    private String tradeNo;
    /**
     * 会员开始时间
     */
    private long vipStartTime;
    /**
     * 会员结束时间
     */
    private long vipEndTime;
    /**
     * 支付渠道code
     */
    private String channelCode;
    /**
     * 服务商code
     */
    private String providerCode;
    /**
     * 商户号
     */
    private String merchantNo;
    /**
     * 支付返回的数据（内容随支付渠道而不同）
     */
    private Object payData;

    public String getChannelCode() {
        return channelCode;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    /**
     * Typed as Object because its content varies by channel, so callers must check it and cast it
     * to the form their channel expects.
     */
    public Object getPayData() {
        return payData;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Returned as stored, with no check that it is later than getVipStartTime.
     */
    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPayData(Object payData) {
        this.payData = payData;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }
}
