package com.jalnoren.plugins.interfaces;

import android.content.Intent;

/**
 * Plugin contract with lifecycle hooks: onCreate, the welcome scene, and starting the splash
 * activity.
 */
public interface IFcmPush {

    void onCreate();

    void onWelcomeScene();

    void startSplashAct(Intent intent);
}
