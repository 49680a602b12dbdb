package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-side settings of one placement, read from the placement's config value (JSON) with its
 * caps and interval.
 */
public class BPlacementConfig {
    /** Minutes after activation before ads of this placement may show. */
    public int showAdAfteractivatedMinite;
    /** 0 forbids showing today; -1 no limit. */
    public int canShowTimesByDay = -1;
    /** Ms of app use before the first interstitial. */
    public int interstitialFirstTime;
    /** Ms between two shows; 0 uses the caller's default. */
    public int showIntervalLimit;
    /** Ms a loaded banner waits before it shows. */
    public int bannerShowDelayTime;
    /** Ms between banner refreshes; 0 does not refresh. */
    public int refreshInterval;
    /**
     * The boolean and size keys default to false or 0 when missing.
     */
    public boolean isShowCloseButtonForNative;
    public boolean isShowCloseButtonForNormal;
    public int closeButtonSize;
    /** True: the banner's close button leads to the VIP page rather than closing. */
    public boolean bannerCloseActionVip;
    public boolean nativeShowClose;
    public boolean interstitialFullViewClick;

    public int getShowAdAfteractivatedMinite() { return showAdAfteractivatedMinite; }
    public int getCanShowTimesByDay() { return canShowTimesByDay; }
    public int getInterstitialFirstTime() { return interstitialFirstTime; }
    public int getShowIntervalLimit() { return showIntervalLimit; }
    public int getBannerShowDelayTime() { return bannerShowDelayTime; }
    public int getRefreshInterval() { return refreshInterval; }
    public boolean isShowCloseButtonForNative() { return isShowCloseButtonForNative; }
    public boolean isShowCloseButtonForNormal() { return isShowCloseButtonForNormal; }
    public int getCloseButtonSize() { return closeButtonSize; }
    public boolean getBannerCloseActionVip() { return bannerCloseActionVip; }
    public boolean getNativeShowClose() { return nativeShowClose; }
    public boolean getInterstitialFullViewClick() { return interstitialFullViewClick; }

    /**
     * Defaults: canShowTimesByDay -1, everything else 0 or false.
     */
    public BPlacementConfig() {
    }

    /** The config of a placement: its config value, then the placement's caps where the value names none. */
    public BPlacementConfig(AdPlacement placement) {
        // placement must not be null; a null, empty or unparsable value gives an empty object, so
        // every field takes its default.
        JSONObject o = null;
        try {
            if (placement.getConfigValue() != null && !placement.getConfigValue().isEmpty()) {
                o = new JSONObject(placement.getConfigValue());
            }
        } catch (JSONException ignored) {
        }
        if (o == null) o = new JSONObject();
        showAdAfteractivatedMinite = o.optInt("showAdAfteractivatedMinite");
        // The key wins when present, 0 included; without it a positive caps-by-day is the cap,
        // else -1 (no limit).
        canShowTimesByDay = o.optInt("canShowTimesByDay", placement.getCapsByDay() > 0 ? placement.getCapsByDay() : -1);
        interstitialFirstTime = o.optInt("interstitialFirstTime");
        // Without the key, the placement's interval and refresh in ms are cast to int.
        showIntervalLimit = o.optInt("showIntervalLimit", (int) placement.getShowIntervalLimitMs());
        bannerShowDelayTime = o.optInt("bannerShowDelayTime");
        refreshInterval = o.optInt("refreshInterval", (int) placement.getAutoRefreshIntervalMs());
        isShowCloseButtonForNative = o.optBoolean("isShowCloseButtonForNative");
        isShowCloseButtonForNormal = o.optBoolean("isShowCloseButtonForNormal");
        closeButtonSize = o.optInt("closeButtonSize");
        bannerCloseActionVip = o.optBoolean("bannerCloseActionVip");
        nativeShowClose = o.optBoolean("nativeShowClose");
        interstitialFullViewClick = o.optBoolean("interstitialFullViewClick");
    }
}
