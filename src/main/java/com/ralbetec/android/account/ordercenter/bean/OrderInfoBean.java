/*
 * Holds one order record as a mutable bean: the product, the payer ID, the order and third-party
 * trade numbers, the payment channel, three money amounts, status codes, and the creation, payment
 * and VIP start and end times. Each value goes in and out through a plain setter and getter, with
 * no checks, conversion or rules across fields, so callers must keep related fields consistent
 * themselves. The three BigDecimal amounts start at zero, numeric fields start at 0 and the other
 * reference fields start at null. toString prints every field.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.math.BigDecimal;

/**
 * Only the implicit no-argument constructor exists, so an instance is created empty and then
 * filled one field at a time through the setters.
 */
public class OrderInfoBean {
    /**
     * 订单编号
     */
    private long orderID;

    /**
     * Held as an int, while orderID and objectID are longs, so a product ID outside the int range
     * cannot be stored here.
     */
    private int productID;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 用户Id
     */
    private long objectID;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 第三方订单号
     */
    private String tradeNo;
    /**
     * 支付渠道类型
     */
    private int channelType;
    /**
     * 支付渠道名称
     */
    private String channelTypeName;
    /**
     * 订单标题
     */
    private String orderName;
    /**
     * 订单描述
     */
    private String description;
    /**
     * 订单类型
     */
    private int orderType;
    /**
     * 支付金额
     */
    private BigDecimal price = new BigDecimal("0");
    /**
     * 订单总金额
     */
    private BigDecimal totalPrice = new BigDecimal("0");
    /**
     * 代金券金额
     */
    private BigDecimal voucherPrice = new BigDecimal("0");
    /**
     * 订单状态
     */
    private int orderStatus;
    /**
     * 订单创建时间
     */
    private long createDate;
    /**
     * 支付时间
     */
    private long payDate;
    /**
     * VIP 开始时间戳
     */
    private long startDate;
    /**
     * VIP 开始时间（ 字符时间 ）
     */
    private String startDateName;
    /**
     * VIP 结束时间戳
     */
    private long endDate;
    /**
     * VIP 结束时间（ 字符时间 ）
     */
    private String endDateName;
    /**
     * VIP 类型
     */
    private String orderTypeName;

    public int getChannelType() {
        return channelType;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }

    /**
     * Returns 0 until set, as do the other long time fields; no unit or time zone is applied here,
     * and the value comes back exactly as stored.
     */
    public long getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * The string form is stored apart from endDate and nothing here derives one from the other, so
     * setting only endDate leaves endDateName null or unchanged.
     */
    public String getEndDateName() {
        return endDateName;
    }

    public long getObjectID() {
        return objectID;
    }

    public long getOrderID() {
        return orderID;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * The name is stored apart from the orderType code; setting one never updates the other.
     */
    public String getOrderTypeName() {
        return orderTypeName;
    }

    public long getPayDate() {
        return payDate;
    }

    /**
     * Returns BigDecimal zero, not null, until setPrice replaces it, because the field starts at
     * new BigDecimal("0"); totalPrice and voucherPrice start the same way.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public int getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public long getStartDate() {
        return startDate;
    }

    public String getStartDateName() {
        return startDateName;
    }

    /**
     * Nothing here checks how totalPrice relates to price and voucherPrice: for example, a total
     * of 30 with a voucher of 5 and a price of 20 is stored unchanged.
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public BigDecimal getVoucherPrice() {
        return voucherPrice;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setEndDateName(String endDateName) {
        this.endDateName = endDateName;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public void setOrderID(long orderID) {
        this.orderID = orderID;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    /**
     * Stores the given reference as it is: null is accepted and replaces the zero default, and no
     * scale is applied, so 1.0 and 1.00 stay unequal under BigDecimal.equals.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStartDateName(String startDateName) {
        this.startDateName = startDateName;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setVoucherPrice(BigDecimal voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null one prints as 'null' inside them;
        // numbers and BigDecimal values print bare, so a new bean shows price=0, totalPrice=0 and
        // voucherPrice=0.
        return "OrderInfoBean{" +
                "orderID=" + orderID +
                ", productID=" + productID +
                ", productName='" + productName + '\'' +
                ", objectID=" + objectID +
                ", orderNo='" + orderNo + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", channelType=" + channelType +
                ", channelTypeName='" + channelTypeName + '\'' +
                ", orderName='" + orderName + '\'' +
                ", description='" + description + '\'' +
                ", orderType=" + orderType +
                ", price=" + price +
                ", totalPrice=" + totalPrice +
                ", voucherPrice=" + voucherPrice +
                ", orderStatus=" + orderStatus +
                ", createDate=" + createDate +
                ", payDate=" + payDate +
                ", startDate=" + startDate +
                ", startDateName='" + startDateName + '\'' +
                ", endDate=" + endDate +
                ", endDateName='" + endDateName + '\'' +
                ", orderTypeName='" + orderTypeName + '\'' +
                '}';
    }
}
