/*
 * Mutable holder for the fields one channel needs to start a payment. Setters store values and
 * getters return them, with no checks and no derived values. It implements IOrderPayData, so an
 * OrderBean can carry it in its orderPayData field alongside other implementations such as
 * OppoPayDataBean.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

/** 小米支付渠道的请求数据 */
public class MiPayDataBean implements IOrderPayData {

    /** 小米分发的appid */
    private String appID;
    /** 小米分发的appKey */
    private String appKey;
    /** 对应的订单号 */
    private String cpOrderID;
    /** 开发者透传信息 */
    private String cpUserInfo;
    /** 充值金额 */
    private int feeValue;
    /** 商品ID或商品的名称 */
    private String productCode;
    /** 购买数量 */
    private int quantity;

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public int getFeeValue() {
        return feeValue;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    /**
     * Any int is stored as given, including zero or negative, and setQuantity works the same way;
     * on an instance never set, both read back 0.
     */
    public void setFeeValue(int feeValue) {
        this.feeValue = feeValue;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
