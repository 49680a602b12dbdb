/*
 * Shows an own ad as an interstitial by giving the base interstitial helper an own native helper,
 * which picks the ad and renders it.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeInterstitialHelper;

/** An own ad shown as an interstitial. */
public class OwnInterstitialHelper extends BaseNativeInterstitialHelper {

    public OwnInterstitialHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }
}
