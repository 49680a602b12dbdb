/*
 * Aggregate ad contract joining the banner, interstitial and reward-video interfaces with router
 * activity-lifecycle hooks, plus SDK setup, config requests and app foreground and background
 * notifications.
 */
package com.jalnoren.service.api.ad.interfaces;

import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;

public interface IAdBase extends IAdSDKBanner, IAdSDKInterstitial, IAdSDKRewordVideo,
        IARouteActivityLifecycle {

    void initAdSdk(String tag);

    boolean isAdCanLoad(int typeLoad);

    void onAppBackground();

    void onAppForeground();

    void requestAdConfig();

    void sendDataWhenExit(IADSendDataCallback sendDataCallback);

    void sendOnBackground();

    void sendOnForeground();
}
