/*
 * Holds the list of VIP package offers, each a Serializable PackageInfoListBean of public fields
 * for display text, links, current and original price, subscription and lifetime terms, trial
 * settings, platform and sort order.
 */
package com.jalnoren.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * VIP套餐包数据
 */

@Keep
public class VipPackageBean {

    /**
     * Null until assigned, because nothing here creates an empty list.
     */
    public List<PackageInfoListBean> packageInfoList;

    /**
     * Fields carry no SerializedName, so any name-based mapping depends on their exact spelling,
     * underscores included.
     */
    public static class PackageInfoListBean implements Serializable, IKeepInnerBean {

        public int packageType;
        public String markText;
        public int packageID;
        public String rid;
        public String targetUrl;
        public String targetTitle;
        public int isDefault;
        public String description;
        public String activityText;
        public int isRecommend;
        public String apple_ProductID;
        public String iconUrl;
        public int sortIndex;
        public double price;
        public String original_Price;
        public int subscribeType;
        public int isBase;
        public String name;
        public int live_Time_Type;
        public int live_Time_Num;
        public String subscribeMarket;
        public int trialType;
        public String trialPrice;
        public int processID;
        public int platForm;
        public int trial_Time_Num;
        public int trial_Time_Type;

    }
}
