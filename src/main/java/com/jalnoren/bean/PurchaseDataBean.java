/*
 * Carries one purchase's details between server JSON and the pay flow: Gson maps each annotated
 * JSON key to an m-prefixed field, and callers read or change the values through plain getters and
 * setters. The constructor fills the product name, id, price, success tip and restriction id,
 * while pay data, price type, SKU, test result, pay type and retry type keep their defaults until
 * their setters run.
 */
package com.jalnoren.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 购买数据 bean
 */
public class PurchaseDataBean implements Serializable {
    /**
     * Defaults that apply when an instance is built through the constructor are pay type 1, test
     * result 0 and an empty SKU, so getSku returns an empty string rather than null until setSku
     * runs.
     */
    @SerializedName("payType")
    private int mPayType = 1;
    @SerializedName("testResult")
    private int mTestResult = 0;
    @SerializedName("priceType")
    private int mPriceType;
    @SerializedName("payData")
    private String mPayData;
    @SerializedName("sku")
    private String mSku = "";
    @SerializedName("productName")
    private String mProductName;
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("price")
    private String mPrice;
    @SerializedName("paySuccessTip")
    private String mPaySuccessTip;
    @SerializedName("payRestrictionId")
    private String mPayRestrictionId;
    /**
     * Unlike the other fields it carries no SerializedName annotation, and it stays 0 until
     * setRetryType runs.
     */
    private int retryType;

    /**
     * Only these five values are taken here, so mPayData stays null and mPriceType stays 0.
     */
    public PurchaseDataBean(String mProductName, String mProductId, String mPrice, String mPaySuccessTip, String mPayRestrictionId) {
        this.mProductName = mProductName;
        this.mProductId = mProductId;
        this.mPrice = mPrice;
        this.mPaySuccessTip = mPaySuccessTip;
        this.mPayRestrictionId = mPayRestrictionId;
    }

    public String getPayData() {
        return mPayData;
    }

    public String getPayRestrictionId() {
        return mPayRestrictionId;
    }

    public String getPaySuccessTip() {
        return mPaySuccessTip;
    }

    public int getPayType() {
        return mPayType;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getPriceType() {
        return mPriceType;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getRetryType() {
        return retryType;
    }

    public String getSku() {
        return mSku;
    }

    public int getTestResult() {
        return mTestResult;
    }

    public void setPayData(String mPayData) {
        this.mPayData = mPayData;
    }

    public void setPayRestrictionId(String mPayRestrictionId) {
        this.mPayRestrictionId = mPayRestrictionId;
    }

    public void setPaySuccessTip(String mPaySuccessTip) {
        this.mPaySuccessTip = mPaySuccessTip;
    }

    public void setPayType(int mPayType) {
        this.mPayType = mPayType;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public void setPriceType(int mPriceType) {
        this.mPriceType = mPriceType;
    }

    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public void setRetryType(int retryType) {
        this.retryType = retryType;
    }

    public void setSku(String mSku) {
        this.mSku = mSku;
    }

    public void setTestResult(int mTestResult) {
        this.mTestResult = mTestResult;
    }
}
