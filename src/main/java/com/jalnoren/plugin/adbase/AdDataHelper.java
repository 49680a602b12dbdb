/*
 * Singleton holder for static ad helpers. One helper reports a native-ad render failure to a
 * listener as code 50004, with the message built by CoreErrorCode. The other maps a provider type
 * to its name, or to an empty string.
 */
package com.jalnoren.plugin.adbase;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;

public class AdDataHelper {
    /**
     * The JVM initializes this holder class once, on first getInstance, so the instance is created
     * lazily without locking.
     */
    private static class InstanceHolder {
        private static final AdDataHelper instance = new AdDataHelper();
    }

    private AdDataHelper() {

    }

    public static AdDataHelper getInstance() {
        return InstanceHolder.instance;
    }



    public static void onNativeAdRenderFail(IBaseNativeViewListener listener, String msg) {
        // A null listener makes the failure report a no-op.
        if (listener != null) {
            listener.onAdRenderFail(50004, CoreErrorCode.getErrorMessage(50004, msg));
        }
    }

    private static String getCnStrWithAdvertiser(AdProviderType adProviderType) {
        String cnStr = AdProviderType.getName(adProviderType.getIndex());
        return TextUtils.isEmpty(cnStr) ? "" : cnStr;
    }
}
