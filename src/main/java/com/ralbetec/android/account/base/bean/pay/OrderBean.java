/*
 * Mutable result of an order-creation call, grouping platform identifiers, channel-specific launch
 * data and VIP time bounds. Getters return exactly what setters stored. The orderPayData field is
 * typed by the IOrderPayData interface, so the same bean can carry MiPayDataBean, OppoPayDataBean
 * or any other implementation. A reader must check or cast to the concrete type before using
 * channel-specific fields.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

/** 创建订单接口对应的返回数据 */
public class OrderBean {

    /** 渠道编号 */
    private String channelCode;
    /** 商户号 */
    private String merchantNo;
    /** 发起支付渠道信息，用于各个渠道拉起支付 */
    private IOrderPayData orderPayData;
    /** 支付数据 */
    private Object payData;
    /** 支付商编号 */
    private String providerCode;
    /** 平台订单号 */
    private String tradeNo;
    /** Vip结束时间 */
    private long vipEndTime;
    /** Vip开始时间 */
    private long vipStartTime;

    public String getChannelCode() {
        return channelCode;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    /**
     * Returns this instance's own pay data.
     */
    public IOrderPayData getOrderPayData() {
        return orderPayData;
    }

    /**
     * Untyped payment data that may hold any object, so readers cast it themselves; nothing in
     * this class links it to orderPayData.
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

    public long getVipEndTime() {
        return vipEndTime;
    }

    /**
     * Both VIP times read 0 when never set, and the class does not check that the start comes
     * before the end.
     */
    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    /**
     * Writes this instance's own pay data; other OrderBean instances are not affected.
     */
    public void setOrderPayData(IOrderPayData orderPayData) {
        this.orderPayData = orderPayData;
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
