/*
 * Decides which of an ad unit's own ads may still be offered, and records their clicks and shows
 * in the shared preferences store. chooseOwnAdInRecommend builds the unit's filtered list: it
 * drops recommend-flagged entries whose media doesn't match the current album or single, and
 * entries outside their start and end time. The limit checks compare stored counters with each
 * entry's lifetime click limit, lifetime show limit and per-day show limit; zero or less means no
 * limit. saveOwnAdClick and saveOwnAdShow write those counters, so the checks only see events
 * already saved through them.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.limit;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.DateUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 自有广告限制管理
 */
public class OwnAdLimitManager {

    /**
     * Prefix of every preference key written here; keys take the form prefix_click_placement_id,
     * prefix_show_placement_id and prefix_daily_show_placement_id.
     */
    private static final String KEY = "OwnAdLimitManager";
    private static OwnAdLimitManager sInstance;

    /**
     * Gives an eight-digit local day stamp, stored and compared as text; Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    private static final SimpleDateFormat dailyShowValueDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private static String dailyShowValueDate() {
        return dailyShowValueDateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Created on first call and then reused, so all callers share the same instance.
     */
    public static OwnAdLimitManager getInstance() {
        if (sInstance == null) {
            sInstance = new OwnAdLimitManager();
        }
        return sInstance;
    }

    /**
     * 读取按天保存的展现次数，并输出对应的存储key
     */
    private int readOldDailyShowLimit(Context context, String placementId, int adId,
                                      @NonNull StringBuilder outNewKey) {
        // 按天
        outNewKey.append(KEY).append("_").append("daily_show").append("_").append(placementId).append("_").append(adId);
        // Returns the key through outNewKey so saveOwnAdShow can write back under the same key;
        // the empty default splits into one part and so reads as 0.
        String oldAdShowKeyValue = SPUtil.getString(context, "babybusadsdk", outNewKey.toString(), "");
        String date = dailyShowValueDate();
        int limit = 0;
        if (oldAdShowKeyValue != null) {
            //格式 yyyyMMdd:{次数}
            String[] valueArray = oldAdShowKeyValue.split(":");
            // Only a value shaped day:count is used; any other shape counts as 0.
            if (valueArray.length == 2) {
                String oldDate = valueArray[0];
                String oldLimit = valueArray[1];
                // A count stamped with an earlier day is ignored, so the daily count restarts at 0
                // on a new day without any cleanup.
                if (oldDate.compareTo(date) == 0) {
                    try {
                        limit = Integer.parseInt(oldLimit);
                    } catch (NumberFormatException ignore) {
                    }
                }
            }
        }
        return limit;
    }

    /**
     * 推荐过滤
     */
    public void chooseOwnAdInRecommend(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        // Never changes the unit's own list; the result goes to the filtered list, keeping the
        // source order.
        List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();
        //这里要保持顺序，只需要过滤，将过滤的加入删除列表
        LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend list:" + StringUtil.objectToString(adOwnDataList));
        if (adOwnDataList == null || adOwnDataList.isEmpty()) {
            return;
        }
        List<AdPlacement.AdUnit.AdOwnData> shouldDeleteList = new ArrayList<>();
        //推荐过滤
        AdConfig.IApiClickCallBack clickCallBack = JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
        if (clickCallBack != null) {
            // When a callback is set, placementId must parse as an int, or parseInt throws before
            // any filtering.
            AdMediaBean adMediaBean = clickCallBack.getAdMediaBean(Integer.parseInt(placementId));
            LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend adMediaBean:" + (adMediaBean != null ? adMediaBean.toString() : ""));
            if (adMediaBean != null) {
                for (AdPlacement.AdUnit.AdOwnData ownData : adOwnDataList) {
                    // Entries without the recommend flag set to 1 skip the media check; with no
                    // callback or no media bean, no entry is dropped by this step.
                    if (ownData != null && ownData.isRecommend == 1) {
                        // 需要推荐
                        if (!inRecommend(ownData, adMediaBean)) {
                            LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend delete:" + ownData.toString());
                            shouldDeleteList.add(ownData);
                        }
                    }
                }
            }
        }
        // Runs whether or not the recommend step ran; start and end are inclusive, so an entry is
        // kept when the current time equals either bound.
        for (AdPlacement.AdUnit.AdOwnData ownData : adOwnDataList) {
            long currentTime = System.currentTimeMillis();
            if (ownData != null && (currentTime < ownData.startDate || currentTime > ownData.endDate)) {
                LogUtil.iP(placementId, "Limit", () -> "chooseOwnAdInRecommend currentTime:" + DateUtil.getTimeString(currentTime) + ",not in period of validity :" + ownData.toString());
                shouldDeleteList.add(ownData);
            }
        }
        List<AdPlacement.AdUnit.AdOwnData> newFilterAdOwnDatatList = new ArrayList<>();
        //添加一遍
        newFilterAdOwnDatatList.addAll(adOwnDataList);
        // removeAll drops every element equal to one in the delete list, so an entry caught by
        // both checks is still removed only once from the result.
        if (!shouldDeleteList.isEmpty()) {
            newFilterAdOwnDatatList.removeAll(shouldDeleteList);
        }
        adUnit.setFilterAdOwnDatatList(newFilterAdOwnDatatList);
    }

    /**
     * 推荐
     *
     * @param ownData      自有广告信息
     * @param adMediaBean 媒资信息
     */
    public boolean inRecommend(AdPlacement.AdUnit.AdOwnData ownData, AdMediaBean adMediaBean) {
        // Null or empty fields become empty strings and are skipped; the first rule that matches
        // returns true, checked as album IDs, album keywords, single IDs, then single keywords.
        String albumID = TextUtils.isEmpty(ownData.albumID) ? "" : ownData.albumID;
        String albumKey = TextUtils.isEmpty(ownData.albumKey) ? "" : ownData.albumKey;
        String singleID = TextUtils.isEmpty(ownData.singleID) ? "" : ownData.singleID;
        String singleKey = TextUtils.isEmpty(ownData.singleKey) ? "" : ownData.singleKey;
        if (!TextUtils.isEmpty(albumID)) {
            // IDs match exactly and are not trimmed: with albumID "12,34" a bean album ID of "34"
            // matches, but "12, 34" would not.
            List<String> albumIdList = Arrays.asList(albumID.split(","));
            if (!TextUtils.isEmpty(adMediaBean.getAlbumId()) && albumIdList.contains(adMediaBean.getAlbumId())) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(albumKey)) {
            String[] albumKeyList = albumKey.split(",");
            boolean match = false;
            if (!TextUtils.isEmpty(adMediaBean.getAlbumName())) {
                // Keywords match by substring: key "math" matches album name "math songs".
                for (String key : albumKeyList) {
                    // 包含即可
                    if (adMediaBean.getAlbumName().contains(key)) {
                        match = true;
                    }
                }
            }
            if (match) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(singleID)) {
            List<String> singleIdList = Arrays.asList(singleID.split(","));
            if (!TextUtils.isEmpty(adMediaBean.getSingleId()) && singleIdList.contains(adMediaBean.getSingleId())) {
                return true;
            }
        }

        if (!TextUtils.isEmpty(singleKey)) {
            String[] singleKeyList = singleKey.split(",");
            boolean match = false;
            if (!TextUtils.isEmpty(adMediaBean.getSingleName())) {
                for (String key : singleKeyList) {
                    if (adMediaBean.getSingleName().contains(key)) {
                        match = true;
                    }
                }
            }
            if (match) {
                return true;
            }
        }
        // Also false when every field is empty, so a recommend-flagged entry with no criteria is
        // always removed by chooseOwnAdInRecommend.
        return false;
    }

    /**
     * 对应的广告点的点击是否在点击广告限制范围内
     * 点击是永久限制
     *
     * @param placementId 广告位ID
     * @param adUnit      广告点
     * @return boolean      true 限制，false非限制
     */
    public boolean isOwnAdInClickLimit(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        // True only when every entry has reached its click limit; one entry with room left (or no
        // limit) makes the whole unit unrestricted.
        List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();
        if (adOwnDataList == null || adOwnDataList.isEmpty()) {
            return false;
        }
        for (AdPlacement.AdUnit.AdOwnData ownData : adOwnDataList) {
            if (!isOwnAdClickInLimit(context, placementId, ownData.adID, ownData.deviceClickCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测对应的广告是否在点击广告限制范围内
     * 点击是永久限制
     *
     * @param placementId 广告位ID
     * @param limit       限制次数
     * @return boolean      true 限制、false非限制
     */
    public boolean isOwnAdClickInLimit(Context context, String placementId, int id, int limit) {
        // Zero or a negative limit means unlimited.
        if (limit <= 0) return false;
        int clickCount = SPUtil.getInt(context, "babybusadsdk", KEY + "_" + "click" + "_" + placementId + "_" + id, 0);
        return clickCount >= limit;
    }

    /**
     * 对应的广告点的展现是否在展示广告限制范围内
     * 展现是永久限制
     *
     * @param placementId 广告位ID
     * @param adUnit      广告点
     * @return boolean      true 限制，false非限制
     */
    public boolean isOwnAdInShowLimit(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        // Same all-entries rule as the click check, applied to lifetime show counts.
        List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();
        if (adOwnDataList == null || adOwnDataList.isEmpty()) {
            return false;
        }
        for (AdPlacement.AdUnit.AdOwnData ownData : adOwnDataList) {
            if (!isOwnAdShowInLimit(context, placementId, ownData.adID, ownData.deviceViewCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测对应的广告是否在展示广告限制范围内
     * 展现是永久限制
     *
     * @param placementId 广告位ID
     * @param id          广告ID
     * @param limit       限制次数
     * @return boolean      true 限制、false非限制
     */
    public boolean isOwnAdShowInLimit(Context context, String placementId, int id, int limit) {
        if (limit <= 0) return false;
        int showCount = SPUtil.getInt(context, "babybusadsdk", KEY + "_" + "show" + "_" + placementId + "_" + id, 0);
        return showCount >= limit;
    }

    /**
     * 对应的广告点的当天展现是否在展示广告限制范围内
     *
     * @param placementId 广告位ID
     * @param adUnit      广告点
     * @return boolean      true 限制，false非限制
     */
    public boolean isOwnAdShowDailyInLimit(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        // Same all-entries rule, using each entry's daily show limit.
        List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();
        if (adOwnDataList == null || adOwnDataList.isEmpty()) {
            return false;
        }
        for (AdPlacement.AdUnit.AdOwnData ownData : adOwnDataList) {
            if (!isOwnAdShowDailyInLimit(context, placementId, ownData.adID, ownData.deviceDayViewCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测对应的广告当天是否在展示广告限制范围内
     *
     * @param placementId 广告位ID
     * @param id          广告ID
     * @param limit       限制次数
     * @return boolean      true 限制、false非限制
     */
    public boolean isOwnAdShowDailyInLimit(Context context, String placementId, int id, int limit) {
        if (limit <= 0) return false;
        // Only the count is needed here, so the key written into the new builder is dropped.
        int showCount = this.readOldDailyShowLimit(context, placementId, id, new StringBuilder());
        return showCount >= limit;
    }

    /**
     * 保存点击
     */
    public void saveOwnAdClick(Context context, String placementId, int id) {
        String prefKey = KEY + "_" + "click" + "_" + placementId + "_" + id;
        int clickCount = SPUtil.getInt(context, "babybusadsdk", prefKey, 0);
        // Read-then-write increment under the click key that isOwnAdClickInLimit reads.
        SPUtil.putInt(context, "babybusadsdk", prefKey, clickCount + 1);
    }

    /**
     * 保存展现
     */
    public void saveOwnAdShow(Context context, String placementId, int id) {
        String prefKeyNew = KEY + "_" + "show" + "_" + placementId + "_" + id;
        int showCount = SPUtil.getInt(context, "babybusadsdk", prefKeyNew, 0);
        // Lifetime show count, read back by isOwnAdShowInLimit.
        SPUtil.putInt(context, "babybusadsdk", prefKeyNew, showCount + 1);
        StringBuilder prefKeyOld = new StringBuilder();
        // Today's daily count, or 0 if the stored stamp is from an earlier day; adding 1 and
        // stamping today means the first show of a day stores today:1.
        showCount = this.readOldDailyShowLimit(context, placementId, id, prefKeyOld);
        SPUtil.putString(context, "babybusadsdk", prefKeyOld.toString(), dailyShowValueDate() + ":" + (showCount + 1));
    }
}
