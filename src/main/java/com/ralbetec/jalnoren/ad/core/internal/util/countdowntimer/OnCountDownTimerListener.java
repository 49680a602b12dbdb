/*
 * Callbacks a countdown timer delivers on the main thread; onCancel is optional.
 */
package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    default void onCancel() {
    }
}
