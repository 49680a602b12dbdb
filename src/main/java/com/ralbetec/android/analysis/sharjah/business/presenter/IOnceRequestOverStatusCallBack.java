package com.ralbetec.android.analysis.sharjah.business.presenter;

/**
 * Told when one upload round is over, whatever its result.
 */
public interface IOnceRequestOverStatusCallBack {
    /**
     * Called when a round ends, on failure as well as on success.
     */
    void onceRequestOverStatusCallBack();
}
