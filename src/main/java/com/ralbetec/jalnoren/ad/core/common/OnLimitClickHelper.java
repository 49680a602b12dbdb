/*
 * Wraps a click listener and drops clicks that come sooner than the interval after the last click
 * it passed on; the interval is 500 ms by default.
 */
package com.ralbetec.jalnoren.ad.core.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the last passed click is at least the interval ago.
 */
public class OnLimitClickHelper implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 500;
    private final View.OnClickListener mListener;
    private final long mInterval;
    private long mLastClick;

    public OnLimitClickHelper(View.OnClickListener listener) {
        this(listener, DEFAULT_INTERVAL);
    }

    public OnLimitClickHelper(View.OnClickListener listener, long interval) {
        mListener = listener;
        mInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A zero mLastClick lets the first click through. With 500 ms, clicks at 1000, 1300 and
        // 1600 pass, drop and pass, because dropped clicks do not move mLastClick.
        if (mLastClick != 0 && now - mLastClick < mInterval) {
            return;
        }
        mLastClick = now;
        if (mListener != null) mListener.onClick(v);
    }
}
