/*
 * Mutable holder for another channel's payment launch data. It is also an IOrderPayData that
 * OrderBean can carry, and each setter stores its argument unchanged, so the string fields stay
 * null until set.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

/** OPPO支付渠道的请求数据 */
public class OppoPayDataBean implements IOrderPayData {

    /** 支付金额 */
    private int amount;
    /** CP自定义信息透传字段 */
    private String attach;
    /** CP服务器的接收通知url */
    private String callbackUrl;
    /** 订单号 */
    private String order;
    /** 商品描述 */
    private String productDesc;
    /** 商品名称 */
    private String productName;

    public int getAmount() {
        return amount;
    }

    public String getAttach() {
        return attach;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getOrder() {
        return order;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Kept as a plain int with no range or unit check; an instance that was never given an amount
     * reports 0.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * Stored as text with no parsing or format check.
     */
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
