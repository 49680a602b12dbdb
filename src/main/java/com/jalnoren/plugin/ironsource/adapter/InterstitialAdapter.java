/*
 * Wraps one ironSource demand-only interstitial ad unit. init stores the config item and callback
 * and starts loading on the app's main activity, and the listener from getListener turns SDK
 * events into callback calls for that item. show replaces the callback before showing, and
 * removeCallback drops it only if it is still the current one. The instanceId passed to each event
 * is not checked, so all events are reported against the stored item.
 */
package com.jalnoren.plugin.ironsource.adapter;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;

/**
 * One ironSource demand-only interstitial unit: loads on init and reports its events to the
 * caller's callback.
 */
public class InterstitialAdapter {
    private AdConfigItemBean item;
    private IAdvertising.Callback callback;

    private final ISDemandOnlyInterstitialListener listener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            if (callback != null) callback.loadSuccess(item);
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            // A null error is reported with an empty reason; otherwise the numeric error code is
            // sent as text.
            if (callback != null) callback.loadFailure(item, error == null ? "" : String.valueOf(error.getErrorCode()));
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            if (callback != null) callback.sendShowIn(item);
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            if (callback != null) callback.sendCloseIn(item);
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            // A failed show is reported through the same close call as a normal close.
            if (callback != null) callback.sendCloseIn(item);
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            if (callback != null) callback.sendClickIn(item);
        }
    };

    public void init(AdConfigItemBean item, IAdvertising.Callback callback) {
        this.item = item;
        this.callback = callback;
        IronSource.loadISDemandOnlyInterstitial(App.get().mainActivity, item.getAdUnitId());
    }

    public ISDemandOnlyInterstitialListener getListener() {
        return listener;
    }

    public boolean isLoaded() {
        // False before init, since item is still null; afterwards the SDK's readiness for the unit
        // decides.
        return item != null && IronSource.isISDemandOnlyInterstitialReady(item.getAdUnitId());
    }

    public boolean show(IAdvertising.Callback callback) {
        if (!isLoaded()) {
            return false;
        }
        // Reached only when the ad is ready, so a refused show keeps the previous callback.
        this.callback = callback;
        IronSource.showISDemandOnlyInterstitial(item.getAdUnitId());
        return true;
    }

    public void removeCallback(AdConfigItemBean item, IAdvertising.Callback callback) {
        // Matched by identity: a caller whose callback was already replaced by show cannot clear
        // the new one.
        if (this.callback == callback) {
            this.callback = null;
        }
    }
}
