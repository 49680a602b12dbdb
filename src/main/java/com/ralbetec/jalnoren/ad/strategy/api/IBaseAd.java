package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

/** An ad object the app holds: load, lifecycle and state. */
public interface IBaseAd {
    void load(Activity activity);

    boolean isLoaded();

    boolean isLoading();

    void resume(Activity activity);

    void pause(Activity activity);

    /**
     * Unlike load, resume and pause, destroy needs only a Context, not an Activity.
     */
    void destroy(Context context);
}
