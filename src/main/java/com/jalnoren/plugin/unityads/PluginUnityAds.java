/*
 * Serves Unity Ads items of format "2" and "4" through one adapter per ad unit id, held in a
 * single map. initAd validates the item, initializes the SDK with the item's app id and the shared
 * listener, then initializes and stores the adapter; isLoaded, show and removeCallback find the
 * adapter by unit id. SDK events arrive with a placement id and are forwarded to the adapter
 * stored under that id, so unit ids serve as placement ids.
 */
package com.jalnoren.plugin.unityads;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IAdvertising;
import com.jalnoren.plugin.unityads.adapter.UnityAdsAdapter;
import com.jalnoren.utils.CountryUtil;
import com.jalnoren.utils.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：unityAds相关
 */
public class PluginUnityAds extends BasePlugin implements IAdvertising {

    private static final String TAG = "UnityAds";
    /**
     * One map for both formats, keyed by ad unit id; initAd adds or replaces entries and nothing
     * in this class removes them.
     */
    private Map<String, UnityAdsAdapter> unityAdsAdapters = new HashMap<>();

    @Override
    public boolean checkAd(AdConfigItemBean item) {
        // Accepts formats "2" and "4" only; a null format fails the check.
        return TextUtils.equals(item.getAdFormat(), "2")
                || TextUtils.equals(item.getAdFormat(), "4");
    }

    @Override
    public boolean initAd(AdConfigItemBean item, Callback callback) {
        if (!checkAd(item)) {
            callback.loadFailure(item, "无对应广告类型:" + item.getAdFormat());
            return false;
        }
        // A null or empty app id or unit id ends init with a failure and a key-status event; no
        // adapter is created and the SDK is not initialized.
        if (TextUtils.isEmpty(item.getAdAppId()) || TextUtils.isEmpty(item.getAdUnitId())) {
            callback.loadFailure(item, "ID is empty");
            callback.sendUmAdKey(item, "key为空");
            return false;
        }
        callback.sendUmAdKey(item, "正常");
        UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(item.getAdUnitId());
        if (unityAdsAdapter == null) {
            unityAdsAdapter = new UnityAdsAdapter();
        }
        // The SDK is initialized on each valid initAd, with this item's app id, before the
        // adapter's own init.
        initUnityAds(item.getAdAppId());
        unityAdsAdapter.init(item, callback);
        unityAdsAdapters.put(item.getAdUnitId(), unityAdsAdapter);
        // True marks a started init; each failure path above returns false.
        return true;
    }

    @Override
    public boolean isLoaded(AdConfigItemBean item) {
        // A unit never initialized reports not loaded, and show below returns false without
        // touching the SDK.
        UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(item.getAdUnitId());
        if (unityAdsAdapter == null) {
            return false;
        }
        return unityAdsAdapter.isLoaded();
    }

    @Override
    public boolean show(AdConfigItemBean item, Callback callback) {
        UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(item.getAdUnitId());
        if (unityAdsAdapter == null) {
            return false;
        }
        return unityAdsAdapter.show(callback);
    }

    @Override
    public void removeCallback(AdConfigItemBean item, Callback callback) {
        UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(item.getAdUnitId());
        if (unityAdsAdapter != null) {
            unityAdsAdapter.removeCallback(item, callback);
        }
    }

    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        // Each event is logged, then forwarded only when an adapter is stored under the placement
        // id and has a listener; otherwise it is dropped.
        @Override
        public void onUnityAdsReady(String placementId) {
            LogUtil.d(TAG, "onUnityAdsReady " + placementId);
            UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(placementId);
            if (unityAdsAdapter == null || unityAdsAdapter.getListener() == null) {
                return;
            }
            unityAdsAdapter.getListener().onUnityAdsReady(placementId);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            LogUtil.d(TAG, "onUnityAdsStart " + placementId);
            UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(placementId);
            if (unityAdsAdapter == null || unityAdsAdapter.getListener() == null) {
                return;
            }
            unityAdsAdapter.getListener().onUnityAdsStart(placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            LogUtil.d(TAG, "onUnityAdsFinish " + placementId);
            UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(placementId);
            if (unityAdsAdapter == null || unityAdsAdapter.getListener() == null) {
                return;
            }
            unityAdsAdapter.getListener().onUnityAdsFinish(placementId, result);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            LogUtil.d(TAG, "onUnityAdsError " + message);
            UnityAdsAdapter unityAdsAdapter = unityAdsAdapters.get(message);
            if (unityAdsAdapter == null || unityAdsAdapter.getListener() == null) {
                return;
            }
            unityAdsAdapter.getListener().onUnityAdsError(error, message);
        }
    };

    /**
     * 初始化 unityAds
     */
    private void initUnityAds(String adAppId) {
        // In Europe or the US, as CountryUtil reports it, the consent flag is committed through
        // MetaData before initialize is called.
        if (CountryUtil.isEuropeOrUS()) {
            MetaData gdprMetaData = new MetaData(App.get());
            gdprMetaData.set("gdpr.consent", true);
            gdprMetaData.commit();
        }
        // Arguments after the listener: test mode off, per-placement load mode on.
        UnityAds.initialize(App.get().mainActivity, adAppId, unityAdsListener, false, true);
    }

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
