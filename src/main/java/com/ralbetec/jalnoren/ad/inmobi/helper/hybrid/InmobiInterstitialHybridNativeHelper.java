/*
 * Shows an InMobi native ad as an interstitial. The base interstitial helper runs the flow and
 * gets its native loader from getNativeHelper.
 */
package com.ralbetec.jalnoren.ad.inmobi.helper.hybrid;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeInterstitialHelper;
import com.ralbetec.jalnoren.ad.inmobi.helper.InmobiNativeHelper;

/** An InMobi native ad shown as an interstitial (hybrid type 1). */
public class InmobiInterstitialHybridNativeHelper extends BaseNativeInterstitialHelper {

    public InmobiInterstitialHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        // Returns a new InMobi native helper on each call.
        return new InmobiNativeHelper(context);
    }
}
