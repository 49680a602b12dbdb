/*
 * Describes one membership package: its names and text, price strings and numeric prices, duration
 * and trial settings, integer flags, channel and subscription data, and a list of rights. Most
 * members are plain get and set pairs. Only setVipRightsInfo differs: it copies the given rights
 * into a list the bean owns instead of keeping the caller's list. The getter returns that owned
 * list, so the setter must not clear the list when it is passed straight back, and it checks for
 * that case.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐信息
 */
public class VipPackageInfoBean {
    /**
     * 活动文案
     */
    private String activityText;
    /**
     * 苹果支付产品ID
     */
    private String apple_ProductID;
    /**
     * 会员套餐描述
     */
    private String description;
    /**
     * 会员套餐图标路径
     */
    private String iconUrl;
    /**
     * 是否是成长会员（0=否；1=是）
     */
    private int isBase;
    /**
     * 是否默认选定（0=否；1=是）
     */
    private int isDefault;
    /**
     * 是否隐藏（0=否，显示；1=隐藏）
     */
    private int isHide;
    /**
     * 是否推荐（0=否，不推荐；1=推荐）
     */
    private int isRecommend;
    /**
     * 是否试用
     */
    private int isTrial;
    /**
     * 时长描述
     */
    private String live_Time;
    /**
     * 时长数值
     */
    private int live_Time_Num;
    /**
     * 时长类型
     */
    private int live_Time_Type;
    /**
     * 标签文案
     */
    private String markText;
    /**
     * 套餐名称
     */
    private String name;
    /**
     * 套餐原价格
     */
    private String original_Price;
    /**
     * 会员套餐ID
     */
    private long packageID;
    /**
     * 套餐类型
     */
    private int packageType;
    /**
     * 套餐价格
     */
    private String price;
    /**
     * 支付渠道ID
     */
    private int processID;
    /**
     * 支付渠道
     */
    private String processObjectID;
    /**
     * 权益图标路径
     */
    private String righticonUrl;
    /**
     * 价格(数字)
     */
    private double showPrice;
    /**
     * 订阅市场
     */
    private String subscribeMarket;
    /**
     * 订阅类型
     */
    private int subscribeType;
    /**
     * 目标标题
     */
    private String targetTitle;
    /**
     * 目标URL
     */
    private String targetUrl;
    /**
     * 试用价格
     */
    private double trialPrice;
    /**
     * 试用类型
     */
    private int trialType;
    /**
     * 试用时长数值
     */
    private int trial_Time_Num;
    /**
     * 试用时长类型
     */
    private int trial_Time_Type;
    /**
     * 权益信息列表
     */
    private List<ProductRightsBean> vipRightsInfo;

    public String getActivityText() {
        return activityText;
    }

    public String getApple_ProductID() {
        return apple_ProductID;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsBase() {
        return isBase;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * isHide, like the other is* fields, is an int rather than a boolean, so any integer from the
     * source is kept as given.
     */
    public int getIsHide() {
        return isHide;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    /**
     * isTrial, trialType, trialPrice and the trial duration fields are each set on their own;
     * nothing here checks that they agree.
     */
    public int getIsTrial() {
        return isTrial;
    }

    public String getLive_Time() {
        return live_Time;
    }

    /**
     * live_Time_Num and live_Time_Type are stored apart from the text in live_Time, and the class
     * never builds that text from the two numbers.
     */
    public int getLive_Time_Num() {
        return live_Time_Num;
    }

    public int getLive_Time_Type() {
        return live_Time_Type;
    }

    public String getMarkText() {
        return markText;
    }

    public String getName() {
        return name;
    }

    public String getOriginal_Price() {
        return original_Price;
    }

    public long getPackageID() {
        return packageID;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * Price is kept as a String, while showPrice and trialPrice are doubles. Nothing in this class
     * converts between them, so a price of "9.9" and a showPrice of 9.9 match only if the source
     * sends both that way.
     */
    public String getPrice() {
        return price;
    }

    public int getProcessID() {
        return processID;
    }

    public String getProcessObjectID() {
        return processObjectID;
    }

    public String getRighticonUrl() {
        return righticonUrl;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public String getSubscribeMarket() {
        return subscribeMarket;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public double getTrialPrice() {
        return trialPrice;
    }

    public int getTrialType() {
        return trialType;
    }

    /**
     * The trial duration uses the same pair of a number and a type as the main duration, held in
     * its own fields.
     */
    public int getTrial_Time_Num() {
        return trial_Time_Num;
    }

    public int getTrial_Time_Type() {
        return trial_Time_Type;
    }

    /**
     * Returns the bean's own list, not a copy: changes made through it alter this package's rights
     * directly, and the value is null until it is set or filled.
     */
    public List<ProductRightsBean> getVipRightsInfo() {
        return vipRightsInfo;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public void setApple_ProductID(String apple_ProductID) {
        this.apple_ProductID = apple_ProductID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public void setLive_Time(String live_Time) {
        this.live_Time = live_Time;
    }

    public void setLive_Time_Num(int live_Time_Num) {
        this.live_Time_Num = live_Time_Num;
    }

    public void setLive_Time_Type(int live_Time_Type) {
        this.live_Time_Type = live_Time_Type;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal_Price(String original_Price) {
        this.original_Price = original_Price;
    }

    public void setPackageID(long packageID) {
        this.packageID = packageID;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public void setProcessObjectID(String processObjectID) {
        this.processObjectID = processObjectID;
    }

    public void setRighticonUrl(String righticonUrl) {
        this.righticonUrl = righticonUrl;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public void setSubscribeMarket(String subscribeMarket) {
        this.subscribeMarket = subscribeMarket;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTrialPrice(double trialPrice) {
        this.trialPrice = trialPrice;
    }

    public void setTrialType(int trialType) {
        this.trialType = trialType;
    }

    public void setTrial_Time_Num(int trial_Time_Num) {
        this.trial_Time_Num = trial_Time_Num;
    }

    public void setTrial_Time_Type(int trial_Time_Type) {
        this.trial_Time_Type = trial_Time_Type;
    }

    /**
     * Copies the argument's elements into the bean's own list rather than keeping the reference,
     * so later changes to the argument do not reach this bean. For example, with a held list [A,
     * B] and an argument [C], the list is cleared and then refilled, and the same list object ends
     * up holding [C].
     */
    public void setVipRightsInfo(List<ProductRightsBean> vipRightsInfo) {
        // The field starts out null unless filled by deserialization
        if (this.vipRightsInfo == null) {
            // The list is created before the identity check, so even the first call has a non-null
            // list to clear and fill.
            this.vipRightsInfo = new ArrayList<>();
        }
        // The bean's own list passed back in already holds the rights; clearing it would empty it.
        if (this.vipRightsInfo == vipRightsInfo) {
            return;
        }
        // Clearing first makes this a replacement, not an append: without it, a second call with
        // [C] after [A, B] would give [A, B, C].
        this.vipRightsInfo.clear();
        // A null argument reaches this line after the clear, and ArrayList.addAll throws
        // NullPointerException for null, so the list is left empty and the exception goes to the
        // caller.
        this.vipRightsInfo.addAll(vipRightsInfo);
    }
}
