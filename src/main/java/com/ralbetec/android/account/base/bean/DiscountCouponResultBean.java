/*
 * Describes one voucher a user holds, as returned in a voucher list: its identity, owner, validity
 * window, display text and images, flags, and two money amounts. Every field is a plain value set
 * one by one through its setter, with no checks between fields. Only the two BigDecimal amounts
 * start at zero instead of null, so a freshly built or partly filled object still gives a usable
 * number for them.
 */
package com.ralbetec.android.account.base.bean;

import java.math.BigDecimal;

/**
 * 代金券列表
 */
public class DiscountCouponResultBean {
    /**
     * 账号ID
     */
    private long accountID;

    /**
     * 封面
     */
    private String coverUrl;

    /**
     * 有效结束时间（时间戳）
     */
    private long endDate;

    /**
     * 图标
     */
    private String iconUrl;

    /**
     * 是否默认
     */
    private int isDefault;

    /**
     * 是否可叠加使用
     */
    private int isOverlay;

    /**
     * 是否推荐
     */
    private int isRecommend;

    /**
     * 标识文字
     */
    private String markText;

    /**
     * 商品ID
     */
    private long objectID;

    /**
     * 商品ids
     */
    private String objectIDs;

    /**
     * 限制最低使用金额
     */
    private BigDecimal restrictValue = new BigDecimal("0");

    /**
     * 券的有效开始时间（时间戳）
     */
    private long startDate;

    /**
     * 当前状态
     */
    private int status;

    /**
     * 用户标签
     */
    private String userTag;

    /**
     * 用户拥有的券ID
     */
    private long userVoucherID;

    /**
     * 券有效时间描述
     */
    private String voucherDesc;

    /**
     * 券ID
     */
    private long voucherID;

    /**
     * 券名称
     */
    private String voucherName;

    /**
     * 券类型
     */
    private String voucherType;

    /**
     * 券金额
     */
    private BigDecimal voucherValue = new BigDecimal("0");

    public long getAccountID() {
        return accountID;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Like startDate, the end of validity is a raw long timestamp; nothing here compares it with
     * startDate or the current time, so a window whose end precedes its start is kept as given.
     */
    public long getEndDate() {
        return endDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * isDefault, isOverlay and isRecommend are int flags rather than booleans; this class gives no
     * meaning to their values and returns whatever was stored, 0 when never set.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public int getIsOverlay() {
        return isOverlay;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getMarkText() {
        return markText;
    }

    public long getObjectID() {
        return objectID;
    }

    /**
     * objectIDs holds several product IDs in one string, separate from the single objectID; no
     * parsing or splitting of it is done here.
     */
    public String getObjectIDs() {
        return objectIDs;
    }

    /**
     * Returns the minimum spend as an exact BigDecimal, 0 unless set, so a value such as 9.90
     * keeps both decimals rather than drifting as a double would.
     */
    public BigDecimal getRestrictValue() {
        return restrictValue;
    }

    public long getStartDate() {
        return startDate;
    }

    /**
     * The status code is returned raw; the set of valid codes is not defined in this class.
     */
    public int getStatus() {
        return status;
    }

    public String getUserTag() {
        return userTag;
    }

    public long getUserVoucherID() {
        return userVoucherID;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public long getVoucherID() {
        return voucherID;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public BigDecimal getVoucherValue() {
        return voucherValue;
    }


    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsOverlay(int isOverlay) {
        this.isOverlay = isOverlay;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public void setObjectID(long objectID) {
        this.objectID = objectID;
    }

    public void setObjectIDs(String objectIDs) {
        this.objectIDs = objectIDs;
    }

    /**
     * Replaces the zero default outright, so passing null makes getRestrictValue return null
     * afterwards.
     */
    public void setRestrictValue(BigDecimal restrictValue) {
        this.restrictValue = restrictValue;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setUserVoucherID(long userVoucherID) {
        this.userVoucherID = userVoucherID;
    }

    public void setVoucherDesc(String voucherDesc) {
        this.voucherDesc = voucherDesc;
    }

    public void setVoucherID(long voucherID) {
        this.voucherID = voucherID;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    /**
     * As with setRestrictValue, a null argument replaces the zero default and getVoucherValue then
     * returns null.
     */
    public void setVoucherValue(BigDecimal voucherValue) {
        this.voucherValue = voucherValue;
    }

}
