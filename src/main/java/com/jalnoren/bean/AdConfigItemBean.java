/*
 * Holds one ad slot from the ad config. The advertiser and id fields are public strings, while the
 * ad media, banner type, orientation, activity name and the three nested banner lists are private
 * fields reached through accessors. isEqual identifies a slot by four strings only, so two slots
 * that differ only in media, banner lists, orientation or localIsInBlack still count as equal.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * One ad slot from the ad config: who serves it (advertiserType), what it is (adFormat) and the
 * ids for the advertiser; banners also carry their B1/B2/B3 lists.
 */
public class AdConfigItemBean {
    public String advertiserType;
    public String advertiserName;
    public String adFormat;
    public String adAppId;
    public String adUnitId;
    /** Set locally when the slot is on the black list. */
    public boolean localIsInBlack;
    private ADMediaBean adMediaBean;
    private int bannerType;
    private int orientation;
    private String activityName;
    private List<AdConfigItemBean> bannerB1ConfigList;
    private List<AdConfigItemBean> bannerB2ConfigList;
    private List<AdConfigItemBean> bannerB3ConfigList;

    public AdConfigItemBean() {
    }

    /**
     * The app and unit ids stay null, so a bean built this way matches under isEqual only another
     * slot whose ids are also null; for example, two beans made with the same type and format
     * compare equal.
     */
    public AdConfigItemBean(String advertiserType, String adFormat) {
        this.advertiserType = advertiserType;
        this.adFormat = adFormat;
    }

    /** Same advertiser, format, app id and unit id. */
    public static boolean isEqual(AdConfigItemBean a, AdConfigItemBean b) {
        // The same reference, including two nulls, is equal without comparing fields.
        if (a == b) {
            return true;
        }
        // Exactly one null side is never equal.
        if (a == null || b == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal but null and "" as different, so a slot with
        // adUnitId "" does not match one with adUnitId null.
        return TextUtils.equals(a.advertiserType, b.advertiserType)
                && TextUtils.equals(a.adFormat, b.adFormat)
                && TextUtils.equals(a.adAppId, b.adAppId)
                && TextUtils.equals(a.adUnitId, b.adUnitId);
    }

    public String getAdvertiserType() {
        return advertiserType;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ADMediaBean getAdMediaBean() {
        return adMediaBean;
    }

    public void setAdMediaBean(ADMediaBean adMediaBean) {
        this.adMediaBean = adMediaBean;
    }

    /** 1 for a banner B entry, 0 for a plain banner. */
    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * The banner lists are returned by reference and are null until set.
     */
    public List<AdConfigItemBean> getBannerB1ConfigList() {
        return bannerB1ConfigList;
    }

    public List<AdConfigItemBean> getBannerB2ConfigList() {
        return bannerB2ConfigList;
    }

    public List<AdConfigItemBean> getBannerB3ConfigList() {
        return bannerB3ConfigList;
    }

    public void setBannerB3ConfigList(List<AdConfigItemBean> bannerB3ConfigList) {
        this.bannerB3ConfigList = bannerB3ConfigList;
    }
}
