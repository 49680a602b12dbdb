package com.ralbetec.jalnoren.ad.core;

/** Events of a rendered native splash ad view. */
public interface ISplashNativeViewListener extends IBaseNativeViewListener {
    /**
     * onSkip is the user's skip; onTimeOver is the countdown reaching its end.
     */
    void onSkip();

    void onTimeOver();
}
