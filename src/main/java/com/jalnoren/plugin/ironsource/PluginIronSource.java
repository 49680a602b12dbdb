/*
 * Routes IronSource demand-only interstitial (format "2") and rewarded video (format "4") ads to
 * one adapter per ad unit id, kept in two maps. initAd checks the item, creates or reuses the
 * adapter, registers this plugin's shared SDK listener and stores the adapter; isLoaded, show and
 * removeCallback later find it by the item's format and unit id. The SDK reports events with an
 * instance id, and the two forwarding listeners pass each event to the adapter stored under that
 * id, so an event reaches an adapter only when its unit id equals the instance id. Pause and
 * resume are handed to the SDK with the app's main activity.
 */
package com.jalnoren.plugin.ironsource;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.plugin.ironsource.adapter.InterstitialAdapter;
import com.jalnoren.plugin.ironsource.adapter.RewardedVideoAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：IronSource广告
 */
public class PluginIronSource extends BasePlugin implements IAdvertising {
    /**
     * Interstitial adapters keyed by ad unit id; initAd adds or replaces entries, nothing in this
     * class removes them, and the forwarding listener reads them by instance id.
     */
    private Map<String, InterstitialAdapter> interstitialAdapters = new HashMap<>();
    /**
     * Rewarded video adapters, keyed and used the same way as the interstitial map.
     */
    private Map<String, RewardedVideoAdapter> rewardedVideoAdapters = new HashMap<>();

    @Override
    public boolean checkAd(AdConfigItemBean item) {
        // Accepts only format "2" (handled as interstitial) and "4" (rewarded video);
        // TextUtils.equals tolerates null, so a missing format just fails the check.
        return TextUtils.equals(item.getAdFormat(), "2")
                || TextUtils.equals(item.getAdFormat(), "4");
    }

    @Override
    public boolean initAd(AdConfigItemBean item, Callback callback) {
        // An unsupported format reports a load failure naming the format and returns before any
        // adapter or SDK call.
        if (!checkAd(item)) {
            callback.loadFailure(item, "无对应广告类型:" + item.getAdFormat());
            return false;
        }
        // Both ids are required; TextUtils.isEmpty treats null as empty, so a missing id reports a
        // failure plus a key-status event and creates no adapter.
        if (TextUtils.isEmpty(item.getAdAppId()) || TextUtils.isEmpty(item.getAdUnitId())) {
            callback.loadFailure(item, "ID is empty");
            callback.sendUmAdKey(item, "key为空");
            return false;
        }
        // Every item that passes both checks sends the normal key status before its adapter
        // starts.
        callback.sendUmAdKey(item, "正常");
        if (TextUtils.equals(item.getAdFormat(), "2")) {
            // An adapter already stored for this unit id is reused, so repeated initAd calls for
            // one unit keep a single adapter and map entry.
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(item.getAdUnitId());
            if (interstitialAdapter == null) {
                interstitialAdapter = new InterstitialAdapter();
            }
            // The SDK holds one interstitial listener for all instances, so the shared forwarding
            // listener is set on each init, ahead of the adapter's init; per-unit dispatch happens
            // inside it.
            IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
            interstitialAdapter.init(item, callback);
            // The put comes after init, so a new adapter enters the map, and becomes reachable by
            // SDK events, only once its init call returns.
            interstitialAdapters.put(item.getAdUnitId(), interstitialAdapter);
        } else if (TextUtils.equals(item.getAdFormat(), "4")) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(item.getAdUnitId());
            if (rewardedVideoAdapter == null) {
                rewardedVideoAdapter = new RewardedVideoAdapter();
            }
            // Rewarded video uses the same single shared listener, set before the adapter's init.
            IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);
            rewardedVideoAdapter.init(item, callback);
            // Stored under the unit id so rewarded events carrying that instance id reach this
            // adapter.
            rewardedVideoAdapters.put(item.getAdUnitId(), rewardedVideoAdapter);
        }
        return false;
    }

    @Override
    public boolean isLoaded(AdConfigItemBean item) {
        // A format other than "2" or "4", or a unit never passed to initAd, reports not loaded.
        if (TextUtils.equals(item.getAdFormat(), "2")) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(item.getAdUnitId());
            return interstitialAdapter != null && interstitialAdapter.isLoaded();
        } else if (TextUtils.equals(item.getAdFormat(), "4")) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(item.getAdUnitId());
            return rewardedVideoAdapter != null && rewardedVideoAdapter.isLoaded();
        }
        return false;
    }

    @Override
    public boolean show(AdConfigItemBean item, Callback callback) {
        // With no adapter for the unit, show returns false without touching the SDK; otherwise the
        // adapter's own show decides and gets this call's callback.
        if (TextUtils.equals(item.getAdFormat(), "2")) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(item.getAdUnitId());
            return interstitialAdapter != null && interstitialAdapter.show(callback);
        } else if (TextUtils.equals(item.getAdFormat(), "4")) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(item.getAdUnitId());
            return rewardedVideoAdapter != null && rewardedVideoAdapter.show(callback);
        }
        return false;
    }

    @Override
    public void removeCallback(AdConfigItemBean item, Callback callback) {
        // Detaches the callback only from an existing adapter; unknown formats or units are
        // ignored.
        if (TextUtils.equals(item.getAdFormat(), "2")) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(item.getAdUnitId());
            if (interstitialAdapter != null) {
                interstitialAdapter.removeCallback(item, callback);
            }
        } else if (TextUtils.equals(item.getAdFormat(), "4")) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(item.getAdUnitId());
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.removeCallback(item, callback);
            }
        }
    }

    @Override
    public void onPause() {
        // The base class handles its part first, then the SDK is told the app's main activity
        // paused.
        super.onPause();
        IronSource.onPause(App.get().mainActivity);
    }

    @Override
    public void onResume() {
        // Mirrors onPause: base class first, then the SDK resumes with the main activity.
        super.onResume();
        IronSource.onResume(App.get().mainActivity);
    }

    // 将插屏回调转发给对应 instanceId 的适配器
    private ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {

        // Every interstitial event looks up the adapter by instance id and passes the event with
        // unchanged arguments to that adapter's listener; an id with no stored adapter is dropped
        // silently.
        @Override
        public void onInterstitialAdReady(String instanceId) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(instanceId);
            if (interstitialAdapter != null) {
                interstitialAdapter.getListener().onInterstitialAdReady(instanceId);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(instanceId);
            if (interstitialAdapter != null) {
                interstitialAdapter.getListener().onInterstitialAdLoadFailed(instanceId, error);
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(instanceId);
            if (interstitialAdapter != null) {
                interstitialAdapter.getListener().onInterstitialAdOpened(instanceId);
            }
        }

        @Override
        public void onInterstitialAdClosed(String instanceId) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(instanceId);
            if (interstitialAdapter != null) {
                interstitialAdapter.getListener().onInterstitialAdClosed(instanceId);
            }
        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(instanceId);
            if (interstitialAdapter != null) {
                interstitialAdapter.getListener().onInterstitialAdShowFailed(instanceId, error);
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            InterstitialAdapter interstitialAdapter = interstitialAdapters.get(instanceId);
            if (interstitialAdapter != null) {
                interstitialAdapter.getListener().onInterstitialAdClicked(instanceId);
            }
        }
    };

    // 将激励视频回调转发给对应 instanceId 的适配器
    private ISDemandOnlyRewardedVideoListener rewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {
        // Rewarded events follow the same pattern: look up by instance id, forward unchanged, drop
        // ids with no adapter.
        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdOpened(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdClosed(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdRewarded(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdClicked(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdLoadSuccess(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdLoadFailed(instanceId, error);
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            RewardedVideoAdapter rewardedVideoAdapter = rewardedVideoAdapters.get(instanceId);
            if (rewardedVideoAdapter != null) {
                rewardedVideoAdapter.getListener().onRewardedVideoAdShowFailed(instanceId, error);
            }
        }
    };

    /** Nothing waits for the permission agreement: the SDK is set up per ad in initAd(). */
    @Override
    public void permissionAgreeInit() {
    }

    /** The SDK keeps no resources of ours to free. */
    @Override
    public void release() {
    }

    /** Route setup: nothing to do, the SDK starts with the first initAd(). */
    @Override
    public void init(android.content.Context context) {
    }
}
