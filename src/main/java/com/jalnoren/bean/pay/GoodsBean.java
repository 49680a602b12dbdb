/*
 * Carries one store item as parsed from data: identifiers, names, package details, display flags,
 * trial and validity terms, and prices. It only stores values, through plain getters and setters
 * with no checks. Per their notes, the int flags use 0 and 1 for no and yes. @Keep keeps the class
 * when the build shrinks code. Serializable lets an instance be written as a Java serialized
 * object, which works because every field is a String or a primitive.
 */
package com.jalnoren.bean.pay;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;

import java.io.Serializable;

/**
 * Describe：商城数据解析
 */
@Keep
public class GoodsBean implements Serializable, IKeepInnerBean {
    /**
     * 苹果对应id
     */
    private String apple_ProductID;
    /**
     * 商品id
     */
    private String rid;
    /**
     * 内购代码
     */
    private int processID;
    /**
     * 内购名称
     */
    private String name;
    /**
     * 平台
     */
    private int platForm;
    /**
     * 套餐id
     */
    private int packageID;
    /**
     * 套餐类型
     */
    private int packageType;
    /**
     * 套餐的tag
     */
    private String packageTag;
    /**
     * 商品描述
     */
    private String description;
    /**
     * 是否默认 0 否 1 是
     */
    private int isDefault;
    /**
     * 订阅类型
     */
    private int subscribeType;
    /**
     * 订阅渠道
     */
    private String subscribeMarket;
    /**
     * 打折前价格
     */
    private String original_Price;
    /**
     * 排序
     */
    private int sortIndex;
    /**
     * 目标标题
     */
    private String targetTitle;
    /**
     * 0：不是 1：是
     */
    private int isBase;
    /**
     * 是否试用 0：不是 1：是
     */
    private int trialType;
    /**
     * 试用价格
     */
    private String trialPrice;
    /**
     * 试用时长数量
     */
    private int trial_Time_Num;
    /**
     * 时间类型
     */
    private int trial_Time_Type;
    /**
     * 有效时长数量
     */
    private int live_Time_Num;
    /**
     * 时间类型
     */
    private int live_Time_Type;
    /**
     * 是否推荐商品
     */
    private int isRecommend;
    /**
     * 角标
     */
    private String iconUrl;
    /**
     * 营销文案
     */
    private String activityText;
    /**
     * 是否隐藏 0：显示 1：隐藏
     */
    private int isHide;
    /**
     * 角标文字
     */
    private String markText;
    /**
     * 价格
     */
    private double price;

    /**
     * 目标地址
     */
    private String targetUrl;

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

    /**
     * Per the field note, 1 marks the base item and 0 does not. 0 is also the unset default.
     */
    public int getIsBase() {
        return isBase;
    }

    /**
     * An item never given this flag reads 0, so it is not treated as the default item unless set
     * to 1.
     */
    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Per the field note, 0 shows and 1 hides. Since the default is 0, an item is shown unless the
     * data sets it to 1.
     */
    public int getIsHide() {
        return isHide;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    /**
     * Only a count. It is read with getLive_Time_Type, whose code gives the unit, and this class
     * never combines the two into a duration.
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

    /**
     * Returned as a String, while getPrice returns a double. Comparing the pre-discount price with
     * the price therefore needs a parse the class does not do, and the caller must handle a null
     * or non-numeric string.
     */
    public String getOriginal_Price() {
        return original_Price;
    }

    public int getPackageID() {
        return packageID;
    }

    public String getPackageTag() {
        return packageTag;
    }

    public int getPackageType() {
        return packageType;
    }

    public int getPlatForm() {
        return platForm;
    }

    /**
     * A double, so decimal amounts such as 0.1 are held as binary approximations; keep that in
     * mind when displaying or summing.
     */
    public double getPrice() {
        return price;
    }

    public int getProcessID() {
        return processID;
    }

    public String getRid() {
        return rid;
    }

    /**
     * Returned raw. The class sorts nothing, so callers that order items by it must sort them
     * themselves.
     */
    public int getSortIndex() {
        return sortIndex;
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

    /**
     * Kept as text, like original_Price, and separate from the double price. Nothing here ties it
     * to the trialType flag.
     */
    public String getTrialPrice() {
        return trialPrice;
    }

    public int getTrialType() {
        return trialType;
    }

    /**
     * A count read together with getTrial_Time_Type, which holds the unit code. 0 is both unset
     * and an explicit zero.
     */
    public int getTrial_Time_Num() {
        return trial_Time_Num;
    }

    public int getTrial_Time_Type() {
        return trial_Time_Type;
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

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public void setPackageTag(String packageTag) {
        this.packageTag = packageTag;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    /**
     * Stores the double as given, with no rounding or sign check.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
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

    public void setTrialPrice(String trialPrice) {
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
}
