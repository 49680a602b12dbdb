// Stand-in for the ironSource Ad Quality SDK (not served by Maven Central): checks its input, watches no ad.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.text.TextUtils;

/** Initialises once per process for a non-empty app key; reports the result to the config's listener. */
public final class IronSourceAdQuality {
    private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();
    private String mAppKey;

    public static IronSourceAdQuality getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, String appKey, ISAdQualityConfig config) {
        ISAdQualityInitListener listener = config == null ? null : config.getAdQualityInitListener();
        if (TextUtils.isEmpty(appKey)) {
            if (listener != null) listener.adQualitySdkInitFailed(ISAdQualityInitError.ILLEGAL_APP_KEY, "app key is empty");
            return;
        }
        if (mAppKey != null) {
            if (listener != null) listener.adQualitySdkInitFailed(ISAdQualityInitError.AD_QUALITY_ALREADY_INITIALIZED, "already initialized");
            return;
        }
        mAppKey = appKey;
        if (listener != null) listener.adQualitySdkInitSuccess();
    }
}
