package com.ralbetec.jalnoren.ad.core.internal.splash;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;

import java.util.List;

/** An action bar shown over a splash ad (e.g. "shake to open"). */
public interface ISplashActionBar {
    /**
     * Called once, before the other methods. destroy() is the last call and undoes what init
     * started.
     */
    void init(Context context, IBaseNativeViewListener listener);

    View getRootView();

    List<View> getClickViewList();

    void onClick(boolean byAction, View view);

    void pause();

    void resume();

    void destroy();
}
