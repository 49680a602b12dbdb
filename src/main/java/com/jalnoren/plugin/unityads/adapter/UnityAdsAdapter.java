/*
 * Wraps one placement. init stores the item and callback and calls UnityAds.load, and a successful
 * load goes through the shared listener, which sets ready and reports loadSuccess. show plays the
 * ad only when ready and routes the SDK show events into the same listener. A start becomes a show
 * event, and a completion, skip or show failure becomes a close event. ready is cleared when a
 * show starts and on errors, and removeCallback detaches the caller so that later events are
 * dropped.
 */
package com.jalnoren.plugin.unityads.adapter;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

/**
 * One Unity Ads placement (interstitial, format "2", or rewarded video, format "4"): loads on init
 * and reports its events to the caller's callback.
 */
public class UnityAdsAdapter {
    private AdConfigItemBean item;
    private IAdvertising.Callback callback;
    /**
     * True only between a load success and the next start or error; show and isLoaded read it.
     */
    private boolean ready;

    private boolean isRewarded() {
        return item != null && TextUtils.equals(item.getAdFormat(), "4");
    }

    /**
     * getListener also exposes this listener to outside callers, and the load and show wrappers
     * both call into it.
     */
    private final IUnityAdsListener listener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            ready = true;
            if (callback != null) callback.loadSuccess(item);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            ready = false;
            if (callback == null) return;
            if (isRewarded()) callback.sendShowRv(item);
            else callback.sendShowIn(item);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            if (callback == null) return;
            // The close reports verified as true only when the video played to COMPLETED; a skip
            // or an error gives false.
            if (isRewarded()) callback.sendCloseRv(item, result == UnityAds.FinishState.COMPLETED);
            else callback.sendCloseIn(item);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            ready = false;
            if (callback != null) callback.loadFailure(item, String.valueOf(error));
        }
    };

    public void init(AdConfigItemBean item, IAdvertising.Callback callback) {
        this.item = item;
        this.callback = callback;
        ready = false;
        // The item's ad unit id is used as the placement id, and any earlier callback is replaced.
        UnityAds.load(item.getAdUnitId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                listener.onUnityAdsReady(placementId);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                ready = false;
                // Reads the adapter's field rather than the init argument, so a removeCallback
                // before the failure arrives silences it.
                if (UnityAdsAdapter.this.callback != null) UnityAdsAdapter.this.callback.loadFailure(item, String.valueOf(error));
            }
        });
    }

    public IUnityAdsListener getListener() {
        return listener;
    }

    public boolean isLoaded() {
        return ready;
    }

    /**
     * When nothing is loaded this returns false and keeps the old callback; otherwise the given
     * callback replaces the one from init.
     */
    public boolean show(IAdvertising.Callback callback) {
        if (!ready) {
            return false;
        }
        this.callback = callback;
        UnityAds.show(App.get().mainActivity, item.getAdUnitId(), new UnityAdsShowOptions(), new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                // A show failure is reported as a close with ERROR state, not as a load failure.
                listener.onUnityAdsFinish(placementId, UnityAds.FinishState.ERROR);
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
                listener.onUnityAdsStart(placementId);
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
                IAdvertising.Callback c = UnityAdsAdapter.this.callback;
                if (c == null) return;
                if (isRewarded()) c.sendClickRv(item);
                else c.sendClickIn(item);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Any completion state other than COMPLETED is passed on as SKIPPED.
                listener.onUnityAdsFinish(placementId, state == UnityAds.UnityAdsShowCompletionState.COMPLETED
                        ? UnityAds.FinishState.COMPLETED : UnityAds.FinishState.SKIPPED);
            }
        });
        return true;
    }

    public void removeCallback(AdConfigItemBean item, IAdvertising.Callback callback) {
        // Clears the callback only when the caller owns the current one, so a newer owner stays
        // attached.
        if (this.callback == callback) {
            this.callback = null;
        }
    }
}
