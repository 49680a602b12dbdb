/*
 * Shows an own ad as a banner by giving the base banner helper an own native helper, which picks
 * the ad and renders it.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeBannerHelper;

/** An own ad shown as a banner. */
public class OwnBannerHelper extends BaseNativeBannerHelper {

    public OwnBannerHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }
}
