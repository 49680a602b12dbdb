package com.ralbetec.jalnoren.engine.template;

import android.view.SurfaceView;
import android.app.Activity;
import android.content.Intent;

/**
 * The engine's view, told of its activity's lifecycle.
 */
public interface IEngineView {
    /**
     * Each call is forwarded from the hosting activity's callback of the same name.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onLowMemory();

    void onTrimMemory(int level);

    void release();

    /** The surface the game draws on. */
    SurfaceView getGameSurfaceView();
}
