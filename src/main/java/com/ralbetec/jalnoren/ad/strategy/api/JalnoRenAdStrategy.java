/*
 * Static entry points between the app and the ad SDK. init sets up the core SDK with the app's
 * config and creates the network manager; getAds asks AdPlacementRequestManager for placement
 * config and turns any result into per-placement maps, posting every listener call to the UI
 * thread. getLastAds builds the same maps synchronously from stored or bundled config, and
 * getBPlacementConfig parses one cached placement. sendDataWhenExit and onBackground flush
 * collected stats on a worker thread.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdStatManager;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;

import java.util.Map;

/**
 * The app's entry to the ad strategy: init, placement config, stats at exit.
 */
public class JalnoRenAdStrategy {

    /**
     * Called once the exit flush finishes, or at once on the caller's thread when the SDK has no
     * context yet.
     */
    public interface ISendDataCallback {
        void onFinish();
    }

    public static void init(Application application, AdConfig adConfig) {
        JalnoRenAd.getInstance().init(application, adConfig);
        // Called only to create the network manager at start; the instance is not kept.
        NetManager.getInstance();
    }

    /** Asks the server for the newest config; falls back to the stored or built-in one. */
    public static void getAds(Context context, BAdConfigsListener listener) {
        // The application context keeps an Activity from being held by the manager.
        final AdPlacementRequestManager manager = AdPlacementRequestManager.getInstance(context.getApplicationContext());
        manager.getAds(new AdPlacementRequestManager.PlacementLoadListener() {
            @Override
            public void onSpUpdated() {
                if (listener != null) ThreadHelper.postUiThread(listener::onSpUpdated);
            }

            @Override
            public void success(AdAllPlacement adAllPlacement) {
                deliver(manager, adAllPlacement, listener);
            }

            // A late success is delivered exactly like a timely one, so the app cannot tell them
            // apart.
            @Override
            public void overTimeSuccess(AdAllPlacement adAllPlacement) {
                deliver(manager, adAllPlacement, listener);
            }

            @Override
            public void fail(AdError adError) {
                if (listener != null) ThreadHelper.postUiThread(() -> listener.onFail(adError));
            }
        }, JalnoRenAd.getInstance().getAdConfig().getThirdAnalyticsEventRecorder());
    }

    /** The config stored by the last request, else the built-in one; no network. */
    public static void getLastAds(Context context, BAdConfigsListener listener) {
        // Unlike getAds, this calls the listener on the caller's thread.
        AdPlacementRequestManager manager = AdPlacementRequestManager.getInstance(context.getApplicationContext());
        AdAllPlacement all = manager.getAdAllPlacementFromSP();
        if (all == null) {
            all = manager.getAdAllPlacementFromAssets();
        }
        if (all == null) {
            if (listener != null) listener.onFail(new AdError(String.valueOf(AdError.CODE_GET_AD_FAIL), AdError.MESSAGE_GET_AD_FAIL));
            return;
        }
        // first maps placement keys to app-side configs, second to the placements.
        Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> pair = manager.getAvailablePlacementIdList(all);
        if (listener != null) listener.success(pair.first, pair.second);
    }

    private static void deliver(AdPlacementRequestManager manager, AdAllPlacement all, BAdConfigsListener listener) {
        // The maps are built on the callback's thread; only the listener call is posted to the UI
        // thread.
        Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> pair = manager.getAvailablePlacementIdList(all);
        if (listener != null) ThreadHelper.postUiThread(() -> listener.success(pair.first, pair.second));
    }

    /** The config of a placement in the loaded config; null when there is none. */
    public static BPlacementConfig getBPlacementConfig(String placementId) {
        Context context = JalnoRenAd.getInstance().getContext();
        // Null before the SDK has a context, for a null id, or when the placement is not cached;
        // otherwise a new config is parsed on every call.
        if (context == null || placementId == null) return null;
        AdPlacement placement = AdPlacementRequestManager.getInstance(context).getAdPlacementInCache(placementId);
        return placement == null ? null : new BPlacementConfig(placement);
    }

    /** Stores and uploads the collected ad events; the callback runs when done. */
    public static void sendDataWhenExit(Context context, ISendDataCallback callback) {
        if (JalnoRenAd.getInstance().getContext() == null) {
            if (callback != null) callback.onFinish();
            return;
        }
        // The flush runs on a worker thread and the callback runs when flush signals it is done.
        ThreadHelper.postWorkThread(() -> AdStatManager.getInstance().flush(() -> {
            if (callback != null) callback.onFinish();
        }));
    }

    public static void onBackground() {
        if (JalnoRenAd.getInstance().getContext() != null) {
            // Same flush with no completion callback.
            ThreadHelper.postWorkThread(() -> AdStatManager.getInstance().flush(null));
        }
    }

    /** Events are sent when the app leaves; coming back needs nothing. */
    public static void onForeground() {
    }
}
