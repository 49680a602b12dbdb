/*
 * init orders the placement's units and calls loadNext, which walks mIndex through mWaterfall,
 * builds each unit's param and starts loadAd with its own LoadListener. A unit failure moves to
 * the next unit; a fill stores the ad in AdCacheManager and reports to mCallbackListener on the UI
 * thread. mHasReturnResult allows at most one result per request. show, isLoaded and
 * getAvailableBAdInfo read the placement's cache for this scene, not this request's own result.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs one request's waterfall: the ad units are tried one after another, highest priority (then
 * price) first, until one fills. A filled ad goes into the ad cache; showing takes the best cached
 * ad of the placement. When every unit fails the caller gets a no-fill error.
 */
public abstract class BaseMediationManager<PARAM extends AdParam.Base> {
    protected static final String TAG = "SDK";
    /** Default cache time of a filled ad when its unit names none, in minutes. */
    private static final int DEFAULT_CACHE_MINUTES = 30;

    /**
     * Filters params by type with isInstance, both for a unit's built param and for a cached ad.
     */
    protected final Class<PARAM> mParamClass;
    protected final Context mApplicationContext;
    protected String mPlacementId;
    protected String mRequestId;
    protected String mScene;
    protected AdPlacement mAdPlacement;
    protected LoadParams mLoadParams;
    /**
     * Comma-joined ids of the waterfall in order, e.g. "a,b,c"; recorded in each fill's tracking
     * info.
     */
    protected String mAdUnitString = "";
    /**
     * Index of the unit being tried, 0 for the first.
     */
    protected int mCurrentHierarchyLevel;
    protected boolean mIsRefresh;
    protected volatile boolean mHasTotalTimeout;
    protected volatile boolean mHasReturnResult;
    protected volatile boolean mCancelReturnResult;

    private com.ralbetec.jalnoren.ad.strategy.common.LoadListener mCallbackListener;
    private final List<AdPlacement.AdUnit> mWaterfall = new ArrayList<>();
    /**
     * Every param sent to a network, guarded by the list's own lock, so destroy can release all of
     * them.
     */
    private final List<PARAM> mRequestedParams = new ArrayList<>();
    /**
     * Starts at -1 so the first loadNext moves it to 0.
     */
    private volatile int mIndex = -1;
    private volatile boolean mFinishLoad;
    /**
     * Param of the last successful show; close, pause and resume act on it and do nothing while it
     * is null.
     */
    private PARAM mShownParam;

    public BaseMediationManager(Class<PARAM> paramClass, Context context) {
        mParamClass = paramClass;
        mApplicationContext = context.getApplicationContext();
    }

    public void setCallbackListener(com.ralbetec.jalnoren.ad.strategy.common.LoadListener listener) {
        mCallbackListener = listener;
    }

    /**
     * Starts the request: cache-bidding and waterfall units first by priority, then bidding units
     * by price.
     */
    public void init(String placementId, String requestId, AdPlacement adPlacement, LoadParams loadParams, String scene,
                     List<AdPlacement.AdUnit> biddingAdUnitList, List<AdPlacement.AdUnit> cacheBiddingAdUnitList) {
        mPlacementId = placementId;
        mRequestId = requestId;
        mAdPlacement = adPlacement;
        mLoadParams = loadParams;
        mScene = scene;
        // True only for a banner param flagged as refresh.
        mIsRefresh = loadParams != null && loadParams.getParam() instanceof AdParam.Banner && ((AdParam.Banner) loadParams.getParam()).isRefresh();
        // Copies keep the caller's lists unsorted. Cache-bidding units go first by descending
        // priority, then bidding units by descending price; priorities 1, 3, 2 give 3, 2, 1, and
        // ties keep their input order since the sort is stable.
        List<AdPlacement.AdUnit> ordered = new ArrayList<>(cacheBiddingAdUnitList);
        Collections.sort(ordered, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        List<AdPlacement.AdUnit> bidding = new ArrayList<>(biddingAdUnitList);
        Collections.sort(bidding, (a, b) -> Float.compare(b.getPrice(), a.getPrice()));
        ordered.addAll(bidding);
        mWaterfall.clear();
        StringBuilder units = new StringBuilder();
        for (AdPlacement.AdUnit unit : ordered) {
            if (unit == null) continue;
            mWaterfall.add(unit);
            AdLimitManager.getInstance(mApplicationContext).watchUnit(placementId, unit.getUnitId());
            if (units.length() > 0) units.append(',');
            units.append(unit.getUnitId());
        }
        mAdUnitString = units.toString();
        loadNext();
    }

    private void loadNext() {
        // A cancelled or timed-out request stops without any fail callback.
        if (mCancelReturnResult || mHasTotalTimeout) {
            mFinishLoad = true;
            return;
        }
        mIndex++;
        mCurrentHierarchyLevel = mIndex;
        // Running past the last unit is a no-fill: with two units the third call sees index 2 and
        // reports 401; an empty waterfall reports it on the first call.
        if (mIndex >= mWaterfall.size()) {
            mFinishLoad = true;
            AdFailManager.getInstance(mApplicationContext).saveForPlacementRequestFail(mPlacementId);
            callbackFail(ErrorCode.getErrorCode("401"));
            return;
        }
        AdPlacement.AdUnit unit = mWaterfall.get(mIndex);
        AdParam.Base base = AdBusinessUtils.getParamFromAdUnit(mPlacementId, mLoadParams.getParam(), unit);
        // A unit whose param is null or of another type is skipped without a unit failure being
        // recorded.
        if (!mParamClass.isInstance(base)) {
            LogUtil.eP(mPlacementId, TAG, () -> "unit " + unit.getUnitId() + " has no usable param");
            loadNext();
            return;
        }
        PARAM param = mParamClass.cast(base);
        synchronized (mRequestedParams) {
            mRequestedParams.add(param);
        }
        Context context = mLoadParams.getContext() != null ? mLoadParams.getContext() : mApplicationContext;
        // The network's helper learns its unit before the request, so its callbacks carry it.
        BaseHelper helper = JalnoRenAd.getInstance().getBaseHelper(context, param);
        if (helper != null) {
            helper.setPlacementId(mPlacementId);
            helper.setAdUnit(unit);
        }
        // Each unit gets its own LoadListener, so its mDone flag only filters repeat callbacks for
        // that unit.
        loadAd(context, param, new LoadListener(unit, param));
    }

    /** Sends the request for one unit; subclasses call the ad network and report to the listener. */
    public void loadAd(Context context, AdParam.Base param, LoadListener listener) {
        LogUtil.iP(mPlacementId, TAG, () -> "loadAd " + param.getAdProviderType() + " " + param.getAdUnitId());
    }

    protected abstract boolean isLoaded(PARAM param);

    protected abstract void close(Context context, PARAM param);

    public abstract void destroy(Context context, PARAM param);

    protected abstract boolean show(Activity activity, PARAM param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean);

    /** Shows the best cached ad of the placement; false when none is ready. */
    public boolean show(Activity activity, BaseAdEventListener adEventListener) {
        AdCacheBean cache = AdCacheManager.getInstance().getCacheFromPlacementId(mPlacementId, false, mScene);
        // Nothing cached for this placement and scene, or a cached ad of another type, means
        // nothing is shown.
        if (cache == null || !mParamClass.isInstance(cache.getParam())) {
            LogUtil.eP(mPlacementId, TAG, () -> "show: no cached ad");
            return false;
        }
        PARAM param = mParamClass.cast(cache.getParam());
        List<AdNativeBean> beans = cache.getAdObjectList();
        // Only the first bean of the cached list is passed to show; null when the list is null or
        // empty.
        AdNativeBean bean = beans == null || beans.isEmpty() ? null : beans.get(0);
        AdPlacement.AdUnit unit = cache.getBaseHelper() != null ? cache.getBaseHelper().getAdUnit() : null;
        // The tracking entry must exist before show(): a network may report the impression
        // synchronously, and the show callback looks the entry up.
        if (unit != null) {
            AdCacheManager.getInstance().saveAdCacheBeanForTrackingInfo(mPlacementId, mScene, unit.getUnitId(), unit.getHybridType(), bean, cache);
        }
        boolean shown = show(activity, param, adEventListener, bean);
        if (unit != null) {
            // A shown ad leaves the cache so it is not shown again; on failure only the tracking
            // entry made above is removed and the ad stays cached.
            if (shown) {
                AdCacheManager.getInstance().removeCacheForce(mPlacementId, mScene, unit.getUnitId(), unit.getHybridType());
            } else {
                AdCacheManager.getInstance().getTrackingInfoAndRemove(mPlacementId, mScene, unit.getUnitId(), unit.getHybridType(), bean);
            }
        }
        if (shown) {
            // Updated only on success, so a failed show leaves close, pause and resume aimed at
            // the earlier shown ad.
            mShownParam = param;
        }
        return shown;
    }

    public boolean isLoaded(boolean isRecordTrack) {
        AdCacheBean cache = AdCacheManager.getInstance().getCacheFromPlacementId(mPlacementId, false, mScene);
        return cache != null && mParamClass.isInstance(cache.getParam()) && isLoaded(mParamClass.cast(cache.getParam()));
    }

    public BAdInfo getAvailableBAdInfo() {
        AdCacheBean cache = AdCacheManager.getInstance().getCacheFromPlacementId(mPlacementId, false, mScene);
        if (cache == null || cache.getBaseHelper() == null) {
            return null;
        }
        return new BAdInfo(cache.getBaseHelper().getAdUnit(), cache.getAdObjectList());
    }

    /**
     * Set when a unit fills, when the waterfall runs out, or when loadNext finds the request
     * cancelled or timed out.
     */
    public boolean hasFinishLoad() {
        return mFinishLoad;
    }

    /** A newer request replaced this one: its results are no longer passed on. */
    public void notifyCancelReturnResult() {
        // Units still loading may fill and be cached, but their result is not reported and no
        // further unit is tried.
        mCancelReturnResult = true;
    }

    public void close(Context context) {
        if (mShownParam != null) close(context, mShownParam);
    }

    /** Closes the shown ad (a native ad names the bean it showed). */
    public void close(Context context, AdNativeBean shownBean) {
        close(context);
    }

    public void destroy(Context context) {
        List<PARAM> params;
        synchronized (mRequestedParams) {
            // Copied and cleared under the lock, then destroyed outside it, so each param is
            // destroyed once even if destroy runs twice.
            params = new ArrayList<>(mRequestedParams);
            mRequestedParams.clear();
        }
        for (PARAM param : params) destroy(context, param);
    }

    /** Drops this request's ads (after a timeout the request is given up). */
    public void release() {
        // Cancelling first keeps any later fill from being reported; such a fill is still added to
        // the cache by onLoad.
        mCancelReturnResult = true;
        destroy(mApplicationContext);
    }

    public void pause(Activity activity) {
        if (mShownParam != null) JalnoRenAd.getInstance().pause(activity, mShownParam);
    }

    public void resume(Activity activity) {
        if (mShownParam != null) JalnoRenAd.getInstance().resume(activity, mShownParam);
    }

    private void callbackFail(AdError adError) {
        // Ensures at most one result per request and none after cancelling.
        if (mHasReturnResult || mCancelReturnResult) return;
        mHasReturnResult = true;
        com.ralbetec.jalnoren.ad.strategy.common.LoadListener l = mCallbackListener;
        if (l != null) ThreadHelper.postUiThread(() -> l.onFail(adError));
    }

    /** One unit's load result. */
    public class LoadListener {
        private final AdPlacement.AdUnit mUnit;
        private final PARAM mParam;
        /**
         * Whichever of onLoad and onFail arrives first wins; later calls on this listener return
         * at once.
         */
        private boolean mDone;

        LoadListener(AdPlacement.AdUnit unit, PARAM param) {
            mUnit = unit;
            mParam = param;
        }

        public void onLoad(AdParam.Base param, List<AdNativeBean> data) {
            synchronized (this) {
                if (mDone) return;
                mDone = true;
            }
            // A fill ends the waterfall: only onFail calls loadNext.
            mFinishLoad = true;
            BaseHelper helper = JalnoRenAd.getInstance().getBaseHelper(mApplicationContext, mParam);
            if (helper != null) {
                // Tracking info is set on the helper before caching, with the request id, unit
                // list, level, refresh flag and fill time.
                helper.setTrackingInfo(TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, mAdPlacement, mUnit,
                        mAdUnitString, mCurrentHierarchyLevel, mIsRefresh, System.currentTimeMillis(), mUnit.getAppId()));
                // Cache lifetime is the unit's cache time in minutes, else 30; e.g. 0 gives 30 ×
                // 60,000 = 1,800,000 ms, and 5 gives 300,000 ms. With no helper the ad is not
                // cached but is still reported.
                int minutes = mUnit.getCacheTime() > 0 ? mUnit.getCacheTime() : DEFAULT_CACHE_MINUTES;
                AdCacheManager.getInstance().addCache(mPlacementId, mScene, helper, mParam, mUnit, minutes * 60_000L,
                        data == null ? new ArrayList<>() : data);
            }
            // The cache is filled before this check, so a late or cancelled fill is kept for
            // showing though never reported.
            if (mHasReturnResult || mCancelReturnResult) return;
            mHasReturnResult = true;
            com.ralbetec.jalnoren.ad.strategy.common.LoadListener l = mCallbackListener;
            if (l != null) ThreadHelper.postUiThread(() -> l.onLoad(mParam, mUnit, data));
        }

        public void onFail(AdError adError) {
            synchronized (this) {
                if (mDone) return;
                mDone = true;
            }
            LogUtil.iP(mPlacementId, TAG, () -> "unit " + mUnit.getUnitId() + " failed: " + adError);
            // The unit's failure is recorded, then the next unit is tried.
            AdFailManager.getInstance(mApplicationContext).saveForSourceRequestFail(mPlacementId, mUnit.getUnitId());
            loadNext();
        }
    }
}
