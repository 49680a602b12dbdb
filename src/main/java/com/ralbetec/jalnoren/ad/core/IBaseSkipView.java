package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A caller-supplied skip / countdown view. */
public interface IBaseSkipView {
    View getSkipViewLayout(Context context);

    /** Null lets the SDK fill the container. */
    ViewGroup.LayoutParams getLayoutParams(ViewGroup container);

    /**
     * Gets the remaining seconds; update the view's countdown here.
     */
    void handleCountdown(int secondsLeft);
}
