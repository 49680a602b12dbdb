/*
 * Holds the payment and membership state of one order as read through Gson, including payment
 * flags, the channel, the package, and the VIP start and end times. Three fields carry
 * @SerializedName with an alternate name, so either of two JSON keys fills each of them, and Gson
 * uses the primary key when it writes the object out. The other fields map by field name, and
 * every accessor is a plain get or set.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;

public class OrderStatusBean {
    /**
     * 会员结束日期
     */
    @SerializedName(value = "vipEndTime", alternate = "endTime")
    private long endTime;
    /**
     * 是否是成长会员（0=否；1=是）
     */
    private int isBase;
    /**
     * 商户号
     */
    private String merchantNo;
    /**
     * 0=未通知；1=已通知
     */
    private int notifyStatus;
    /**
     * 用户ID
     */
    private int objectID;
    /**
     * 订单支付类型
     */
    private int orderType;
    /**
     * 0=未支付；1=已支付
     */
    @SerializedName(value = "payStatus", alternate = "orderStatus")
    private int payStatus;
    /**
     * 支付方式对应渠道ID
     */
    private long processID;
    /**
     * 支付方式对应渠道名称
     */
    private String processObjectID;
    /**
     * VIP会员开始日期
     */
    @SerializedName(value = "vipStartTime", alternate = "startTime")
    private long startTime;
    /**
     * 平台订阅产品信息
     */
    private SubscribeInfo subscribeInfo;
    /**
     * Vip会员套餐ID
     */
    private int subscribePackageID;
    /**
     * 订单编号
     */
    private String tradeNo;
    /**
     * 交易状态
     */
    private int tradeStatus;

    /**
     * Filled from the key vipEndTime or endTime, so responses that use either name land here; the
     * value stays 0 when neither key is present.
     */
    public long getEndTime() {
        return endTime;
    }

    public int getIsBase() {
        return isBase;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    /**
     * Held as an int here, whereas OrderInfoBean keeps the user ID as a long.
     */
    public int getObjectID() {
        return objectID;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Filled from payStatus or from the alternate orderStatus, so a response that carries only
     * orderStatus still yields this value.
     */
    public int getPayStatus() {
        return payStatus;
    }

    public long getProcessID() {
        return processID;
    }

    public String getProcessObjectID() {
        return processObjectID;
    }

    /**
     * Filled from vipStartTime or startTime, in the same way as getEndTime.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * A nested object that is null when the response has no subscribeInfo, so reading through it
     * needs a null check.
     */
    public SubscribeInfo getSubscribeInfo() {
        return subscribeInfo;
    }

    public int getSubscribePackageID() {
        return subscribePackageID;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    /**
     * Only the Java field changes; the JSON key names above apply only when Gson reads or writes
     * the object.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setNotifyStatus(int notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setProcessID(long processID) {
        this.processID = processID;
    }

    public void setProcessObjectID(String processObjectID) {
        this.processObjectID = processObjectID;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubscribeInfo(SubscribeInfo subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
    }

    public void setSubscribePackageID(int subscribePackageID) {
        this.subscribePackageID = subscribePackageID;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
