package com.ralbetec.jalnoren.ad.own;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.own.helper.OwnBannerHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnInterstitialHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnRewardVideoHelper;

/**
 * Own (direct customer) ads: the ads come with the placement config, so there is no SDK to start
 * and no request to send; the app's own layouts render them.
 */
public class OwnProvider extends BaseAdProvider {

    @Override
    public Class<?> getHelperClass(Context context, AdParam.Base baseParam) {
        // Banner, interstitial and reward video only; null for any other param type.
        if (baseParam instanceof AdParam.Banner) return OwnBannerHelper.class;
        if (baseParam instanceof AdParam.Interstitial) return OwnInterstitialHelper.class;
        if (baseParam instanceof AdParam.RewardVideo) return OwnRewardVideoHelper.class;
        return null;
    }

    @Override
    public void init(@NonNull Context context, Activity activity, @NonNull String appId, String appKey, IInitCallback initCallback) {
        // No SDK to start: the app id is marked inited and success is reported at once, on the
        // caller's thread.
        setInited(appId);
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    /**
     * Own ads have no SDK to pass this setting to.
     */
    @Override
    public void updatePersonalData(boolean enabled) {
    }

    @Override
    public String getVersion() {
        // A fixed string, as there is no SDK version to report.
        return "own";
    }
}
