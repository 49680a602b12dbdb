/*
 * Wraps one ironSource demand-only rewarded video unit. init stores the item and callback and
 * loads on the app's main activity, and the listener from getListener forwards SDK events to the
 * current callback. A rewarded flag is cleared by each show, set by the SDK's reward event and
 * passed on close. The close report therefore depends on the reward event arriving before the
 * close event.
 */
package com.jalnoren.plugin.ironsource.adapter;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;

/**
 * One ironSource demand-only rewarded video unit: loads on init and reports its events, and on
 * close whether the reward was earned.
 */
public class RewardedVideoAdapter {
    private AdConfigItemBean item;
    private IAdvertising.Callback callback;
    private boolean rewarded;

    private final ISDemandOnlyRewardedVideoListener listener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            if (callback != null) callback.loadSuccess(item);
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            // A null error gives an empty reason; otherwise the error code is sent as text.
            if (callback != null) callback.loadFailure(item, error == null ? "" : String.valueOf(error.getErrorCode()));
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            if (callback != null) callback.sendShowRv(item);
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            // Passes the flag as it stands at close; a reward reported after this point does not
            // reach the callback.
            if (callback != null) callback.sendCloseRv(item, rewarded);
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            // A failed show always counts as not rewarded.
            if (callback != null) callback.sendCloseRv(item, false);
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            if (callback != null) callback.sendClickRv(item);
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            rewarded = true;
        }
    };

    public void init(AdConfigItemBean item, IAdvertising.Callback callback) {
        this.item = item;
        this.callback = callback;
        IronSource.loadISDemandOnlyRewardedVideo(App.get().mainActivity, item.getAdUnitId());
    }

    public ISDemandOnlyRewardedVideoListener getListener() {
        return listener;
    }

    public boolean isLoaded() {
        // False until init has stored an item; afterwards the SDK's availability for the unit
        // decides.
        return item != null && IronSource.isISDemandOnlyRewardedVideoAvailable(item.getAdUnitId());
    }

    public boolean show(IAdvertising.Callback callback) {
        if (!isLoaded()) {
            return false;
        }
        this.callback = callback;
        // Reset per show so a reward from an earlier play is not carried over; the callback is
        // swapped only after the availability check passes.
        rewarded = false;
        IronSource.showISDemandOnlyRewardedVideo(item.getAdUnitId());
        return true;
    }

    public void removeCallback(AdConfigItemBean item, IAdvertising.Callback callback) {
        // Only the callback currently held is cleared, compared by identity.
        if (this.callback == callback) {
            this.callback = null;
        }
    }
}
