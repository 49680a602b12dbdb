/*
 * A subscription offer holds its pricing phases, free-form tags and a token. Tags encode
 * attributes as a keyword followed by one separator character and a value, such as "index-2". The
 * helpers parse them for the trial length, the sort index, first-offer status and device-model
 * filtering. Pricing helpers pick the first paid phase, the last phase as the original price, or
 * the first-offer discount from the lowest and highest non-zero amounts.
 */
package com.jalnoren.service.api.subscribe.bean;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class GoogleSubscribeOfferBean {
    private List<GooglePricingPhasesBean> pricingPhasesList;//价格信息列表，最后一个元素为原价
    private List<String> tagList;//offer 标签
    private String token;
    /**
     * Parsed by getFreeTrailDay: "freetrial-7" yields 7, because the value starts one character
     * after the keyword.
     */
    public static final String TAG_FREE_TRIAL = "freetrial";//标识免费试用时间，拼接天数参数
    /**
     * getTagIndex parses "index-2" as 2. Offers without this tag get Integer.MAX_VALUE, so they
     * order after any tagged offer in an ascending sort.
     */
    public static final String TAG_INDEX = "index";//自定义排序
    public static final String TAG_FIRST_OFFER = "firstoffer";//首次优惠
    /**
     * The value after the keyword and its separator is compared with Build.MODEL lowercased and
     * with spaces turned into hyphens.
     */
    public static final String TAG_MODEL = "model";//系统机型

    /**
     * @return 首次优惠折扣(0-1) 折扣
     */
    public float countFirstOfferPercent() {
        // Returns 0 when the offer has no first-offer tag, when its phases are empty, when all
        // non-zero amounts are equal, or when an exception is thrown.
        try {
            if (isFirstOffer()) {
                List<GooglePricingPhasesBean> pricingPhasesList = getPricingPhasesList();
                if (pricingPhasesList.isEmpty()) {
                    return 0;
                }
                long lowestAmount = 0;
                long originAmount = 0;
                for (int i = 0; i < pricingPhasesList.size(); i++) {
                    GooglePricingPhasesBean price = pricingPhasesList.get(i);
                    // Zero amounts, such as a free-trial phase, are skipped so that they never
                    // become the lowest price.
                    if (price.getPriceAmountMicros() != 0) {
                        if (lowestAmount == 0) {
                            lowestAmount = price.getPriceAmountMicros();
                        } else {
                            lowestAmount = Math.min(price.getPriceAmountMicros(), lowestAmount);
                        }
                        if (originAmount == 0) {
                            originAmount = price.getPriceAmountMicros();
                        } else {
                            originAmount = Math.max(price.getPriceAmountMicros(), originAmount);
                        }
                    }
                }
                if (originAmount == lowestAmount) {
                    return 0;
                } else {
                    // 1F forces float division, since long division would truncate to 0. For
                    // example, 4,990,000 and 9,990,000 micros give 1 - 0.4995 = 0.5005.
                    return 1 - lowestAmount * 1F / originAmount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * @return 拿第一个非0价格
     */
    public GooglePricingPhasesBean getFirstPricingPhasesBean() {
        // If every phase is free, the first element is returned. The list must be non-empty for
        // that fallback.
        for (GooglePricingPhasesBean bean : this.pricingPhasesList) {
            if (bean.getPriceAmountMicros() > 0) {
                return bean;
            }
        }
        return this.pricingPhasesList.get(0);
    }

    /**
     * Matching uses contains, but the number is read from a fixed offset after the keyword.
     * "freetrial-7" yields substring(10) = "7". A value that does not parse yields 0.
     */
    public int getFreeTrailDay() {
        if (tagList != null && !tagList.isEmpty()) {
            try {
                for (String tag : tagList) {
                    if (tag.contains(TAG_FREE_TRIAL)) {
                        return Integer.parseInt(tag.substring(TAG_FREE_TRIAL.length() + 1));
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    @Nullable
    public GooglePricingPhasesBean getOriginPricePhasesBean() {
        if (this.pricingPhasesList.isEmpty()) {
            return null;
        }
        return this.pricingPhasesList.get(this.pricingPhasesList.size() - 1);
    }

    public int getTagIndex() {
        if (tagList != null && !tagList.isEmpty()) {
            try {
                for (String tag : tagList) {
                    // The try wraps the whole loop, so the first index tag that does not parse
                    // ends the search and MAX_VALUE is returned.
                    if (tag.startsWith(TAG_INDEX)) {
                        return Integer.parseInt(tag.substring(TAG_INDEX.length() + 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Tags are joined with commas in list order. The result is an empty string when the list is
     * null or empty.
     */
    public String getTagString() {
        if (tagList != null && !tagList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String t : tagList) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(t);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * @return 是否为首次优惠
     */
    public boolean isFirstOffer() {
        // Any tag that contains the keyword anywhere counts, not only one that starts with it.
        if (tagList != null && !tagList.isEmpty()) {
            for (String tag : tagList) {
                if (tag.contains(TAG_FIRST_OFFER)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFreeTrial() {
        if (tagList != null && !tagList.isEmpty()) {
            for (String tag : tagList) {
                if (tag.contains(TAG_FREE_TRIAL)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 机型匹配，如果 offer 的 tag 配置机型，则当前机型必须在该数组范围内
     *
     * @return true，通过，false过滤
     */
    public boolean isModelMatch() {
        // Offers without tags are never filtered out by model.
        if (tagList == null || tagList.isEmpty()) {
            return true;
        }
        // For example, "Pixel 7" becomes "pixel-7", which matches the tag "model-pixel-7" once the
        // tag's first six characters are dropped.
        String simpleModel = Build.MODEL.toLowerCase().replace(" ", "-");
        boolean exit = false;
        boolean match = false;
        for (String tag : tagList) {
            if (!tag.contains(TAG_MODEL)) {
                continue;
            }
            // Marks that the offer restricts models. Once any model tag exists, at least one of
            // them must match. Several model tags act as an allow-list.
            exit = true;
            try {
                String model = tag.substring(TAG_MODEL.length() + 1);
                if (TextUtils.equals(model, simpleModel)) {
                    match = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The offer passes when no model tag exists or when some model tag matched.
        return !exit || match;
    }

    @NonNull
    public List<GooglePricingPhasesBean> getPricingPhasesList() {
        return pricingPhasesList;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public String getToken() {
        return token;
    }

    public void setPricingPhasesList(@NonNull List<GooglePricingPhasesBean> pricingPhasesList) {
        this.pricingPhasesList = pricingPhasesList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
