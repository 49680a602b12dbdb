package com.ralbetec.jalnoren.ad.own.helper;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeRewardVideoHelper;

/** An own ad shown as a reward video (image, video or in-app page with a countdown). */
public class OwnRewardVideoHelper extends BaseNativeRewardVideoHelper {

    public OwnRewardVideoHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        // Each call makes a new OwnNativeHelper, which loads and renders for the reward video
        // base.
        return new OwnNativeHelper(context);
    }
}
