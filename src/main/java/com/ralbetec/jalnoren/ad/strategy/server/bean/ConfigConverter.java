/*
 * Static converters that turn a JSON string into one of eight fill-config bean types through
 * JsonUtil. Each method returns null for null or empty input and also when parsing throws, so
 * callers must check for null. The class keeps no state.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public class ConfigConverter {

    private static final String TAG = "SDK";

    /**
     * For example, "" returns null without calling the parser. Malformed JSON makes fromJson
     * throw, the exception is logged, and null is returned.
     */
    public static AdFillBannerBean getAdFillBannerBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillBannerBean bean = null;
        try {
            // The anonymous TypeToken subclass keeps the target type at runtime, so the generic
            // fromJson knows which class to build.
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillBannerBean>() {
            }.getType());
        } catch (Exception e) {
            // The exception is logged under the "SDK" tag and then swallowed; the bean stays null.
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    /**
     * Same rule as the banner converter: empty input or a parse failure both return null.
     */
    public static AdFillFloatingBannerBean getAdFillFloatingBannerBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillFloatingBannerBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillFloatingBannerBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    public static AdFillFullVideoBean getAdFillFullVideoBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillFullVideoBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillFullVideoBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    /**
     * Returns null on empty input or a parse error, like every converter in this class.
     */
    public static AdFillInterstitialBean getAdFillInterstitialBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillInterstitialBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillInterstitialBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    public static AdFillNativeBean getAdFillNativeBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillNativeBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillNativeBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    /**
     * A parse failure is logged and returns null, the same as empty input.
     */
    public static AdFillRewardedVideoBean getAdFillRewardedVideoBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillRewardedVideoBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillRewardedVideoBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    public static AdFillSplashBean getAdFillSplashBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillSplashBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillSplashBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }

    /**
     * Same null-on-empty and null-on-error rule as the other seven converters.
     */
    public static AdFillVideoPatchBean getAdFillVideoPatchBean(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AdFillVideoPatchBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, new TypeToken<AdFillVideoPatchBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(() -> TAG, e);
        }
        return bean;
    }
}
