package com.jalnoren.plugins.interfaces;

import android.content.Intent;

/**
 * dealWithIntent mirrors IDeeplink and startSplashAct mirrors IFcmPush.
 */
public interface IHuaweiPush {

    void dealWithIntent(Intent intent);

    void startSplashAct(Intent intent);
}
