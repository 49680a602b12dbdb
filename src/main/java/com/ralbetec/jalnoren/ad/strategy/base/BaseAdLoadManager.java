/*
 * Acts as the per-placement, per-scene entry point that runs limit checks, picks the ad sources to
 * request and hands them to a format-specific mediation manager. The public loadAd fills and
 * stores the parameters on a worker thread, then rejects the request if a load is already running
 * and tells earlier managers to drop their results. enterWaterfallList then checks placement caps
 * and per-source caps and splits the remaining sources by bidding type before creating and
 * initialising a new manager. The current manager and a map keyed by request id are shared with
 * isLoaded, isLoading, pause, resume and destroy. Subclasses give the manager type and signal the
 * outcome back through setLoaded and setLoadFail.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement.AdUnit;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.FailBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean.AdSourceImpressionInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.common.AdStatusException;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager.Key;
import com.ralbetec.jalnoren.ad.strategy.manager.AdEventManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillInterstitialBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.AdFillVideoPatchBean;
import com.ralbetec.jalnoren.ad.strategy.server.bean.ConfigConverter;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.SDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:广告加载Manager
 *
 * @param <PARAM> 广告参数对象
 */
public abstract class BaseAdLoadManager<PARAM extends AdParam.Base> {
    protected static final String TAG = "SDK";
    private static final String TAG_BIDDING = "Bidding";
    //混合广告管理类
    protected BaseMediationManager<PARAM> mMediaionManager;
    //广告加载中
    protected boolean mIsLoading;
    //广告加载失败时间
    private long mLoadFailStartTime;
    //广告加载失败时间间隔的标识
    private boolean mIsInLoadFailInterval;
    //请求id（唯一标识，loadAd时生成）
    protected String mRequestId = "";
    //历史的mediationManager，加载新的广告之前，会通知它们取消返回结果
    protected ConcurrentHashMap<String, BaseMediationManager<PARAM>> mHistoryMediationManager = new ConcurrentHashMap<>(5);
    //展示出去的混合广告管理类
    private BaseMediationManager<PARAM> mMediaionManagerAfterShow;
    //广告位ID
    protected String mPlacementId;
    //场景
    protected String mScene;
    //上下文
    protected Context mApplicationContext;


    /**
     * An Activity context is swapped for its application context so the manager does not hold a
     * reference to a screen; any other context is kept exactly as passed.
     */
    public BaseAdLoadManager(Context context, String placementId, String scene) {
        this.mApplicationContext = context instanceof Activity ? context.getApplicationContext() : context;
        this.mPlacementId = placementId;
        this.mScene = scene;
    }

    /**
     * 设置展示出去的mediationManager
     *
     * @param mediationManagerAfterShow manager
     */
    public void setMediaionManagerAfterShow(BaseMediationManager mediationManagerAfterShow) {
        // Takes a raw BaseMediationManager, so the generic parameter is not checked here. Only
        // close reads this reference, and close clears it afterwards.
        this.mMediaionManagerAfterShow = mediationManagerAfterShow;
    }

    /**
     * 移除已经请求完成的mediationManager
     *
     * @param requestId 请求Id
     */
    public void removeMediationManager(String requestId) {
        // When the removed id equals mRequestId, isLoading can no longer find that manager and
        // falls back on mIsLoading alone.
        mHistoryMediationManager.remove(requestId);
    }

    /**
     * 获取BaseMediationManager的实现类
     *
     * @param loadParams 加载参数
     * @return 广告对象父类
     */
    public abstract BaseMediationManager createFormatMediationManager(final LoadParams loadParams);

    /**
     * 销毁
     */
    public void destroy(Context context) {
        // The shared registries are cleared for this placement and scene before the managers are
        // destroyed, so later lookups for them return nothing.
        AdPlacementManager.getInstance().removeAdParam(mPlacementId, mScene);
        AdPlacementManager.getInstance().removeAdManager(mPlacementId, mScene);
        AdPlacementManager.getInstance().removeAdPlacement(mPlacementId, mScene);
        AdCacheManager.getInstance().clearCache(mPlacementId, mScene);

        try {
            if (mMediaionManager != null) {
                mMediaionManager.destroy(context);
            }
            // enterWaterfallList stores mMediaionManager in the history map under mRequestId.
            // Removing that entry first keeps the loop below from destroying the current manager a
            // second time.
            if (mHistoryMediationManager.containsKey(mRequestId)) {
                mHistoryMediationManager.remove(mRequestId);
            }

            for (BaseMediationManager<PARAM> mediationManager : mHistoryMediationManager.values()) {
                if (mediationManager != null) {
                    mediationManager.destroy(context);
                }
            }
            // After destroy the map is empty. The try block catches an exception from any single
            // destroy call, so clear may not be reached in that case.
            mHistoryMediationManager.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取可用的广告info
     */
    public BAdInfo getAvailableBAdInfo() {
        // Stays null until the first load gets through enterWaterfallList, so callers receive null
        // before any request has started.
        if (null == mMediaionManager) {
            return null;
        }
        return mMediaionManager.getAvailableBAdInfo();
    }

    /**
     * 是否可以播放
     */
    public boolean isLoaded(boolean isRecordTrack) {
        if (mMediaionManager == null) {
            return false;
        }

        // The cache entry for this placement and scene is checked against caps and intervals
        // before the manager is asked. This lets a cached ad report "not loaded" once a placement
        // limit has been reached.
        AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, this.mScene);
        if (checkLimitForIsLoaded(adCacheBean)) {
            if (isRecordTrack) {
                AdTrackInfo adTrackInfo = null;
                if (adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getTrackingInfo() != null) {
                    adTrackInfo = adCacheBean.getBaseHelper().getTrackingInfo();
                    AdError adError = ErrorCode.getErrorCode("315");
                    adTrackInfo.setAdError(adError);
                }
                // Records event 105 with error "315" on the cached tracking info. When the cache
                // has no tracking info, a null AdTrackInfo is passed on as is.
                AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(105, adTrackInfo);
            }

            return false;
        }

        // Only reached when no placement limit is hit or no tracking info is cached; the manager
        // then decides readiness itself.
        return mMediaionManager.isLoaded(isRecordTrack);
    }

    /**
     * 广告是否加载中，mIsLoading为false时，再通过requestId对应的mediationManager进行校验
     */
    public boolean isLoading() {
        // mIsLoading is set in enterWaterfallList when at least one bidding list is non-empty, and
        // cleared by setLoaded or setLoadFail.
        if (mIsLoading) {
            LogUtil.iP(mPlacementId, TAG, () -> "isLoading mIsLoading true");
            return true;
        }

        // The initial empty request id means no load has reached enterWaterfallList yet, so
        // nothing can be in progress.
        if (TextUtils.isEmpty(mRequestId)) {
            return false;
        }

        // A manager still registered under the current request id that has not finished loading
        // also counts as loading, even when mIsLoading has already been reset.
        BaseMediationManager<PARAM> mediationManager = mHistoryMediationManager.get(mRequestId);
        if (mediationManager != null && !mediationManager.hasFinishLoad()) {
            LogUtil.iP(mPlacementId, TAG, () -> "isLoading mediationManager.hasFinishLoad() false, mRequestId:" + mRequestId);
            return true;
        }

        return false;
    }

    /**
     * 加载广告
     *
     * @param context     上下文
     * @param adPlacement 广告位
     * @param outParam    广告参数
     * @param listener    加载监听
     * @param isPreload   是否预加载
     */
    public void loadAd(Context context, AdPlacement adPlacement, PARAM outParam, LoadListener listener, boolean isPreload) {
        // Source filtering runs here on the caller's thread and edits the given placement's unit
        // list in place, before any parameters are built.
        limiteThirdAd(adPlacement);

        // A null context falls back to the application context captured in the constructor.
        if (context == null) {
            context = mApplicationContext;
        }

        // LoadParams bundles the context, placement, parameters, listener and preload flag, and
        // travels through every later step and callback.
        loadAd(context, new LoadParams(context, adPlacement, outParam, listener, isPreload));
    }

    /**
     * 加载广告
     *
     * @param context    上下文
     * @param loadParams 加载参数
     */
    public void loadAd(final Context context, final LoadParams loadParams) {
        // The network check runs on the calling thread. When it fails, only the listener is told,
        // on the UI thread, with error "201": no tracking info is built and no fail event is sent.
        if (!NetworkUtils.isNetActive()) {
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    AdError adError = ErrorCode.getErrorCode("201");
                    onCallbackInternalError(loadParams, adError);
                }
            });
            return;
        }
        // Everything from here runs on a worker thread, so listener callbacks are posted back to
        // the UI thread by onCallbackFail.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                // A fresh request id is made for every call, including calls that are rejected
                // below, and it tags the tracking info for this attempt.
                String requestId = SDKUtil.createRequestId();
                AdPlacement adPlacement = loadParams.getAdPlacement();
                // Tracking info is still built when the placement or placement id is missing, so
                // the failure (error "401", reason 18) is reported with the request id.
                if (adPlacement == null || mPlacementId == null) {
                    AdTrackInfo adTrackInfo = TrackingInfoUtil.getTrackingInfoBeforeEnterWaterfallList(requestId, mPlacementId, adPlacement, false, loadParams.isPreload());
                    AdError adError = ErrorCode.getErrorCode("401");
                    adTrackInfo.setReason(18);
                    onCallbackFail(adTrackInfo, new AdStatusException(adError), loadParams);
                    return;
                }
                LogUtil.iP(mPlacementId, TAG, () -> "loadAd:" + "\n" + JsonUtil.getJsonFormatStringFromObject(adPlacement.toJson()));
                AdParam.Base outParam = loadParams.getParam();
                // Each load starts the parameter object with a new synchronized destination list,
                // replacing any list left from an earlier load.
                outParam.setDestParamList(Collections.synchronizedList(new ArrayList<>()));
                //填充outParam部分字段
                getParamFromAdPlacement(outParam, adPlacement);

                //保存到广告配置管理类
                AdPlacementManager.getInstance().addAdPlacement(mPlacementId, mScene, adPlacement);
                // The placement and parameters are stored before the loading check, so a load
                // rejected as a duplicate still replaces what later lookups by placement and scene
                // return.
                AdPlacementManager.getInstance().addAdParam(mPlacementId, mScene, outParam);

                // The hook receives the new id while mRequestId still holds the previous request's
                // id.
                onCreateRequestId(requestId);

                //生成广告追踪信息
                AdTrackInfo adTrackInfo = TrackingInfoUtil.getTrackingInfoBeforeEnterWaterfallList(requestId, mPlacementId, adPlacement, false, loadParams.isPreload());

                //正在加载中，则回调失败
                if (isLoading()) {
                    // isLoading checks mRequestId, which still points at the previous request at
                    // this stage. A second loadAd made while the first is in flight therefore
                    // fails with "305" and reason 14.
                    AdError adError = ErrorCode.getErrorCode("305");
                    adTrackInfo.setReason(14);
                    onCallbackFail(adTrackInfo, new AdStatusException(adError), loadParams);
                    return;
                }

                // Every earlier manager is told to stop returning results before a new one is
                // created. enterWaterfallList then clears the map, leaving only the new manager.
                if (mHistoryMediationManager != null && !mHistoryMediationManager.isEmpty()) {
                    for (BaseMediationManager<PARAM> mediationManager : mHistoryMediationManager.values()) {
                        LogUtil.iP(mPlacementId, TAG, () -> "BaseAdManager loadAd mHistoryMediationManager mediationManager:" + System.identityHashCode(mediationManager));
                        mediationManager.notifyCancelReturnResult();
                    }
                }
                //进入manager请求流程
                enterWaterfallList(context, mPlacementId, requestId, adPlacement, adTrackInfo, loadParams);
            }
        });
    }

    /**
     * 流程中的回调错误的方法
     *
     * @param loadParams 加载参数
     * @param adError    错误信息
     */
    public void onCallbackInternalError(final LoadParams loadParams, final AdError adError) {
        // The failure is dropped without notice when no listener was supplied. Both callers run
        // this on the UI thread.
        if (loadParams.getListener() != null) {
            loadParams.getListener().onFail(adError);
        }
    }

    /**
     * 生成请求id时回调
     */
    public void onCreateRequestId(String requestId) {
    }

    /**
     * 删除ad缓存
     */
    public void clearCache() {
        // Only the cache entry is removed; the managers, stored placement and stored parameters
        // stay as they are, unlike in destroy.
        AdCacheManager.getInstance().clearCache(mPlacementId, mScene);
    }

    /**
     * 关闭广告，执行一些关闭相关的操作
     */
    public void close(Context context) {
        // close acts on the manager recorded at show time, not the current loading manager,
        // because a newer load may have replaced mMediaionManager in the meantime.
        if (this.mMediaionManagerAfterShow == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "close mMediaionGroupManagerAfterShow is null");
            return;
        }
        mMediaionManagerAfterShow.close(context);
        // Clearing the reference makes a second close log an error and return instead of closing
        // twice.
        this.mMediaionManagerAfterShow = null;
    }

    /**
     * 关闭广告（带原生广告信息）
     */
    public void close(Context context, AdNativeBean nativeAdInfo) {
        // Same flow as close(Context), passing the native ad info to the shown manager.
        if (this.mMediaionManagerAfterShow == null) {
            LogUtil.eP(mPlacementId, TAG, () -> "close adNativeBean mMediaionManagerAfterShow is null");
            return;
        }
        mMediaionManagerAfterShow.close(context, nativeAdInfo);
        this.mMediaionManagerAfterShow = null;
    }

    /**
     * 暂停广告
     *
     * @param activity
     */
    public void pause(Activity activity) {
        // Pause and resume go to the current manager and do nothing before the first load has
        // created one.
        if (mMediaionManager == null) {
            return;
        }
        mMediaionManager.pause(activity);
    }

    /**
     * 恢复广告
     *
     * @param activity
     */
    public void resume(Activity activity) {
        if (mMediaionManager == null) {
            return;
        }
        mMediaionManager.resume(activity);
    }

    /**
     * 检查广告加载是否超过限制，在isLoaded的时候使用
     *
     * @param adCacheBean 广告缓存
     * @return true 代表超过限制
     */
    public boolean checkLimitForIsLoaded(AdCacheBean adCacheBean) {
        // Without a cached ad or its tracking info there is nothing to charge a limit to, so the
        // check reports "not over limit".
        if (adCacheBean == null || adCacheBean.getBaseHelper() == null || adCacheBean.getBaseHelper().getTrackingInfo() == null) {
            return false;
        }

        AdTrackInfo adTrackInfo = adCacheBean.getBaseHelper().getTrackingInfo();
        try {
            //广告配置数据对象
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, this.mScene);
            //广告展示信息
            PlacementImpressionBean placementImpressionBean = AdLimitManager.getInstance(mApplicationContext).getPlacementImpressionInfoFromCache(this.mPlacementId);
            //广告失败信息
            FailBean failBean = AdFailManager.getInstance(mApplicationContext).getFailBeanWithPlacementIdFromCache(this.mPlacementId);

            // Passes true for the show-interval flag, so the interval is always checked on this
            // path whatever the preload state of the cached request.
            checkLimitForAdPlacement(this.mPlacementId, adPlacement, placementImpressionBean, failBean, adTrackInfo, true);

            // Reaching this line means checkLimitForAdPlacement threw nothing.
            return false;
        } catch (AdStatusException statusReason) {
            AdError adError = statusReason.adError;
            //加载失败
            AdEventManager.onSdkLoadFail(adTrackInfo, adError);

            //清空缓存
            if (!"304".equals(adError.getCode())) {
                // A show-interval rejection ("304") keeps the cached ad so it can be shown once
                // the interval passes. Any cap error drops the cache.
                AdCacheManager.getInstance().clearCache(mPlacementId, this.mScene);
            }
            return true;
        } catch (Throwable throwable) {
            // Any other throwable also counts as over the limit, but sends no fail event and
            // leaves the cache in place.
            return true;
        }
    }

    /**
     * 检查广告位加载是否超过限制，超过限制时抛出AdStatusException
     *
     * @param placementId          广告位id
     * @param adPlacement          广告位配置
     * @param impressionBean       代表广告展示配置信息
     * @param failBean             当前广告位Id的加载失败信息
     * @param adTrackInfo          代表广告跟踪信息
     * @param isCheckShowInterval  是否校验展示间隔
     */
    private void checkLimitForAdPlacement(String placementId,
                                          AdPlacement adPlacement,
                                          PlacementImpressionBean impressionBean,
                                          FailBean failBean,
                                          AdTrackInfo adTrackInfo,
                                          boolean isCheckShowInterval) {
        // A cap of zero or less turns off its check below. For example, capsByDay 0 never blocks,
        // while capsByDay 5 with dayShowCount 5 throws "303" with reason 11.
        int capsByDay = adPlacement.getCapsByDay();
        int capsByHour = adPlacement.getCapsByHour();
        int requestFailureLimitHour = adPlacement.getRequestFailureLimitHour();
        // Counts default to zero when no impression or fail data exists, so a placement with no
        // history passes every cap with a positive limit.
        int hourShowCount = 0;
        int dayShowCount = 0;
        int hourRequestFailCount = 0;
        if (impressionBean != null) {
            hourShowCount = impressionBean.hourShowCount;
            dayShowCount = impressionBean.dayShowCount;
        }

        if (failBean != null) {
            hourRequestFailCount = failBean.hourPlacementRequestCount;
        }
        // Checks run in a fixed order: day cap, hour cap, hourly request failures, then show
        // interval. The first one hit sets the reason and throws, so only one reason is recorded.
        if (capsByDay > 0 && dayShowCount >= capsByDay) {
            LogUtil.e(() -> "placement show day cap error");
            adTrackInfo.setReason(11);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement show day cap error"));
        }

        if (capsByHour > 0 && hourShowCount >= capsByHour) {
            LogUtil.e(() -> "placement show hour cap error");
            adTrackInfo.setReason(12);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement show hour cap error"));
        }

        // Example: requestFailureLimitHour 3 with hourPlacementRequestCount 3 throws "303" with
        // reason 19.
        if (requestFailureLimitHour > 0 && hourRequestFailCount >= requestFailureLimitHour) {
            LogUtil.e(() -> "placement requestFail hour cap error");
            adTrackInfo.setReason(19);
            throw new AdStatusException(ErrorCode.getErrorCode("303", "placement requestFail hour cap error"));
        }

        // From the load path the flag is false, so the interval is checked only for non-preload
        // requests; a preload can still fetch during the interval.
        boolean checkShowInterval = isCheckShowInterval || !adTrackInfo.isPreLoad();
        //检验是否在展示间隔中
        if (checkShowInterval && AdShowIntervalManager.getInstance().isPlacementInShowInterval(mApplicationContext, placementId, adPlacement.getShowIntervalLimitMs())) {
            // Uses code "304" rather than "303", which checkLimitForIsLoaded reads to keep the
            // cached ad.
            LogUtil.e(() -> "placement showInterval error");
            adTrackInfo.setReason(13);
            throw new AdStatusException(ErrorCode.getErrorCode("304", "placement showInterval error"));
        }
    }

    /**
     * 进入流程，根据广告位配置，创建mediationManager
     *
     * @param context     上下文
     * @param placementId 广告位ID
     * @param requestId   请求ID
     * @param adPlacement 广告配置
     * @param adTrackInfo 广告追踪信息
     * @param loadParams  广告加载参数
     */
    private void enterWaterfallList(Context context, String placementId, String requestId, AdPlacement adPlacement, AdTrackInfo adTrackInfo, LoadParams loadParams) {
        // 获取要请求的广告源
        CopyOnWriteArrayList<AdUnit> waterfallList = adPlacement.getAdUnitList();
        // Declared outside the try so the catch block can log the show and failure counts read
        // before the exception. They stay null if checkHasAdSource throws first.
        PlacementImpressionBean impressionBean = null;
        FailBean failBean = null;
        List<AdUnit> afterLevelLimits;
        try {
            //第一部分检查，整体重是否有广告源
            checkHasAdSource(waterfallList, adTrackInfo);

            //获取广告展示、请求信息
            impressionBean = AdLimitManager.getInstance(context).getPlacementImpressionInfo(placementId);
            //广告失败信息
            failBean = AdFailManager.getInstance(context).getFailBeanWithPlacementId(placementId);
            //校验开发者请求次数限制、间隔限制
            checkLimitForAdPlacement(placementId, adPlacement, impressionBean, failBean, adTrackInfo, false);

            // Filled by checkRequestLimitForAdUnit with the sources that passed every per-source
            // limit, in waterfall order.
            afterLevelLimits = new ArrayList<>(); // 通过前置分层限制检查的广告源（将过滤达到限制的广告源）
            List<AdUnit> requestLimitAdUnitList = new ArrayList<>(); // 达到请求限制的广告源（将进行请求失败回调）

            //第二部分检查，能请求的广告源，通过次数限制的
            checkRequestLimitForAdUnit(adPlacement, waterfallList, afterLevelLimits, requestLimitAdUnitList, impressionBean, adTrackInfo);
        } catch (AdStatusException adStatusException) {
            // Counts default to zero for the log when the beans were never fetched or are null.
            int hourShowCount = 0;
            int dayShowCount = 0;
            int hourRequestFailCount = 0;
            //广告展示、请求信息
            if (impressionBean != null) {
                hourShowCount = impressionBean.hourShowCount;
                dayShowCount = impressionBean.dayShowCount;
            }

            if (failBean != null) {
                hourRequestFailCount = failBean.hourPlacementRequestCount;
            }
            // The exception's reason field is passed to the cap log alongside the counts, then the
            // failure goes to the listener and the event manager.
            CommonSDKUtil.adPacementLogWhenCap(placementId, adTrackInfo, adStatusException.reason, adPlacement, hourShowCount, dayShowCount, hourRequestFailCount);
            onCallbackFail(adTrackInfo, adStatusException, loadParams);
            return;
        } catch (Throwable throwable) {
            // Unexpected errors are wrapped by onCallbackFail into error "100" carrying the stack
            // trace text.
            onCallbackFail(adTrackInfo, throwable, loadParams);
            return;
        }

        // Every source was rejected by its own limits (each already reported as a source failure),
        // so the whole load fails with "505" and reason 16.
        if (afterLevelLimits.size() == 0) {
            AdError adError = ErrorCode.getErrorCode("505");
            adTrackInfo.setReason(16);
            onCallbackFail(adTrackInfo, adError, loadParams);
            return;
        }

        // Tracking is marked as loading and event 101 is recorded only once at least one source is
        // eligible.
        adTrackInfo.setLoad(true);
        AdTrackManager.getInstance(mApplicationContext).addAdTrackInfo(101, adTrackInfo);

        // Sources are split by bidding type: 0 and 1 go to the cache list with win and C2S flags
        // cleared; 2 goes to the bidding list. Other values are left out of both lists.
        List<AdUnit> biddingAdUnitList = new ArrayList<>();
        List<AdUnit> cacheBiddingAdUnitList = new ArrayList<>();
        for (AdUnit adUnit : afterLevelLimits) {
            if (adUnit == null) {
                continue;
            }

            // Example: eligible sources with types 0, 2 and 3 give one cache source and one
            // bidding source, and the type 3 source is not passed to the manager.
            switch (adUnit.getBiddingType()) {
                case 1:
                    adUnit.setBiddingWin(false);
                    adUnit.setC2sBidingType(false);
                    cacheBiddingAdUnitList.add(adUnit);
                    break;
                case 0:
                    adUnit.setBiddingWin(false);
                    adUnit.setC2sBidingType(false);
                    cacheBiddingAdUnitList.add(adUnit);
                    break;
                case 2:
                    adUnit.setHasSendBiddingResult(false);
                    adUnit.setBiddingWin(false);
                    // C2S mode depends on the parameter class, provider type and hybrid type. The
                    // bidding flags are reset because the same AdUnit objects are reused across
                    // loads.
                    if (AdBusinessUtils.isPriceC2SMode(loadParams.getParam().getClass(), adUnit.getAdProviderType(), adUnit.getHybridType())) {
                        adUnit.setC2sBidingType(true);
                    } else {
                        adUnit.setC2sBidingType(false);
                    }
                    biddingAdUnitList.add(adUnit);
                    break;
                default:
                    break;
            }
        }

        int cacheBiddingSize = cacheBiddingAdUnitList.size();
        int biddingSize = biddingAdUnitList.size();

        // If no source lands in either list, mIsLoading stays false, yet the manager below is
        // still created and initialised with two empty lists.
        if (cacheBiddingSize > 0 || biddingSize > 0) {
            mIsLoading = true;
        }

        // The request id is written onto the placement and every non-null unit in its full list,
        // including units filtered out above.
        adPlacement.setRequestId(requestId);
        if (adPlacement.getAdUnitList() != null) {
            for (AdUnit unit : adPlacement.getAdUnitList()) {
                if (null != unit) {
                    unit.setRequestId(requestId);
                }
            }
        }

        // The subclass factory builds the format-specific manager. It becomes current before init,
        // so isLoading and the history map see it right away.
        mMediaionManager = createFormatMediationManager(loadParams);
        this.mRequestId = requestId;
        // The map is cleared before the new entry is added, so at most one manager, the current
        // one, stays in history after a load starts.
        mHistoryMediationManager.clear();
        mHistoryMediationManager.put(requestId, mMediaionManager);

        // 初始化当前的adplacement
        mMediaionManager.init(placementId, requestId, adPlacement, loadParams, mScene, biddingAdUnitList, cacheBiddingAdUnitList);
    }

    /**
     * 回调加载失败信息，包含数据追踪
     */
    private void onCallbackFail(AdTrackInfo adTrackInfo, Throwable throwable, LoadParams loadParams) {
        // An AdStatusException already carries its own AdError; any other throwable becomes code
        // "100" with its stack trace text.
        AdError adError;
        if (throwable instanceof AdStatusException) {
            adError = ((AdStatusException) throwable).adError;
        } else {
            adError = ErrorCode.getErrorCode("100", "100", StackTraceUtil.getString(throwable));
        }

        onCallbackFail(adTrackInfo, adError, loadParams);
    }

    /**
     * 回调加载失败信息，包含数据追踪
     */
    private void onCallbackFail(final AdTrackInfo adTrackInfo, final AdError adError, final LoadParams loadParams) {
        // The fail event below runs on the calling thread without waiting for the posted listener
        // callback.
        StackTraceUtil.printStack(mPlacementId);

        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                onCallbackInternalError(loadParams, adError);
            }
        });
        // Tracking is marked as not loading before the SDK load-fail event records it.
        adTrackInfo.setLoad(false);

        //加载失败
        AdEventManager.onSdkLoadFail(adTrackInfo, adError);
    }

    /**
     * 获取广告位自定义配置信息
     *
     * @param outParam
     * @param adPlacement
     */
    private void getParamFromAdPlacement(AdParam.Base outParam, AdPlacement adPlacement) {
        // Does nothing when either argument is null, leaving the parameter's current values in
        // place.
        if (outParam == null || adPlacement == null) {
            return;
        }

        //初始化混合广告预加载
        if (!outParam.isPreLoadNextApiPriority()) {
            // A value set earlier through the API takes priority and is not overwritten by the
            // placement's preload flag.
            outParam.setPreLoadNext(adPlacement.isPreLoad());
        }
        //是否显示poster logo
        outParam.setShowLogo(adPlacement.isShowLogo());

        // Format-specific settings are parsed from the placement's config value and applied to the
        // parameter object.
        parseConfigValue(outParam, adPlacement);
    }


    /**
     * 第二部分检查，能请求的广告源是否通过次数限制
     * @param adPlacement
     * @param waterfallList
     * @param preLevelLimitFilterWaterfallList
     * @param requestLimitAdUnitList
     * @param impressionBean
     * @param adTrackInfo
     */
    private void checkRequestLimitForAdUnit(AdPlacement adPlacement,
                                            List<AdUnit> waterfallList,
                                            List<AdUnit> preLevelLimitFilterWaterfallList,
                                            List<AdUnit> requestLimitAdUnitList,
                                            PlacementImpressionBean impressionBean,
                                            AdTrackInfo adTrackInfo) {
        // Each unit ends up in exactly one of the two lists. Limited units are reported as source
        // failures inside isRequestLimit.
        for (AdUnit adUnit : waterfallList) {
            if (isRequestLimit(adPlacement, adTrackInfo.getPlacementId(), adTrackInfo, impressionBean, adUnit)) {
                requestLimitAdUnitList.add(adUnit); // 达到限制
            } else {
                preLevelLimitFilterWaterfallList.add(adUnit); // 未达到限制
            }
        }
    }

    /**
     * 是否达到请求限制 true 达到 false 未达到
     *
     * @param adPlacement
     * @param placementId
     * @param adTrackInfo
     * @param placementImpressionBean
     * @param adUnit
     * @return return 为true 则不会进行该广告源的请求
     */
    private boolean isRequestLimit(AdPlacement adPlacement, String placementId, AdTrackInfo adTrackInfo, PlacementImpressionBean placementImpressionBean, AdUnit adUnit) {
        //设置广告位 + 广告源的展示请求信息
        TrackingInfoUtil.fillTrackingInfoInIsRequestLimit(adPlacement, adTrackInfo, adUnit);

        // Defaults of zero mean a source with no impression or fail history passes every cap that
        // has a positive limit.
        int capsByDay = 0;
        int capsByHour = 0;
        int hourRequestFailCount = 0;
        int hourShowFailCount = 0;
        int dayShowCount = 0;
        int hourShowCount = 0;
        long showTime = 0;
        AdSourceImpressionInfo adSourceImpressionInfo = null;
        //查询广告源展示信息
        if (placementImpressionBean != null) {
            // Impression counts and last show time are looked up per unit id in the placement's
            // impression data.
            adSourceImpressionInfo = placementImpressionBean.getAdSourceImpressInfo(adUnit.getUnitId());
        }

        if (adSourceImpressionInfo != null) {
            hourShowCount = adSourceImpressionInfo.hourShowCount;
            dayShowCount = adSourceImpressionInfo.dayShowCount;
            showTime = adSourceImpressionInfo.showTime;
        }

        // Failure counts are fetched per placement and unit id through the SDK's global context
        // rather than this manager's context.
        FailBean failBean = AdFailManager.getInstance(JalnoRenAd.getInstance().getContext()).getFailBeanWithPlacementIdAndAdSourceId(placementId, adUnit.getUnitId());
        if (failBean != null) {
            hourRequestFailCount = failBean.hourSourceRequestCount;
            hourShowFailCount = failBean.hourSourceShowCount;
        }

        // failReason values used below: 1 bad source, 2 day cap, 3 hour cap, 7 request failures, 8
        // show failures, 4 interval, 6 own-ad limits.
        int failReason = -1;
        AdError adError = null;
        //校验广告源类型和unitId
        if (adUnit.getAdProviderType() != null && ((adUnit.getAdProviderType() == AdProviderType.OWN || adUnit.getAdProviderType() == AdProviderType.WEMEDIA) || !TextUtils.isEmpty(adUnit.getUnitId()))) {
            // A source passes this gate when it has a provider type and is OWN or WEMEDIA or has a
            // non-empty unit id. Only then are its own day and hour caps used.
            capsByDay = adUnit.capsByDay;
            capsByHour = adUnit.capsByHour;
        } else {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "adProviderType or unitId is null", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("300");
            failReason = 1;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        // Example: capsByDay 10 and dayShowCount 10 rejects with "303" and reason 2. The first
        // check that fails returns, so later checks are skipped.
        if (capsByDay > 0 && dayShowCount >= capsByDay) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByDay", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByDay");
            failReason = 2;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        if (capsByHour > 0 && hourShowCount >= capsByHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByHour");
            failReason = 3;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        // Failure limits of zero or less are off. For example, requestFailureLimitHour 2 with
        // hourSourceRequestCount 2 rejects with reason 7.
        if (adUnit.requestFailureLimitHour > 0 && hourRequestFailCount >= adUnit.requestFailureLimitHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour RequestFailure", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByHour RequestFailure");
            failReason = 7;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        if (adUnit.showFailureLimitHour > 0 && hourShowFailCount >= adUnit.showFailureLimitHour) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit Out of capsByHour ShowFailure", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "adUnit Out of capsByHour ShowFailure");
            failReason = 8;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        // AdUnit 间隔校验
        if (showTime > 0 && System.currentTimeMillis() - showTime < adUnit.getShowIntervalMs()) {
            // Pacing from the unit's last show time. Example: shown 10000 ms ago with
            // getShowIntervalMs 30000 gives 10000 < 30000, so it is rejected with "304", reason 4.
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit in showInterval pacing", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("304", "adUnit in showInterval pacing");
            failReason = 4;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        //校验广告源间隔限制
        boolean checkShowInterval = adTrackInfo.isPreLoad() || !AdShowIntervalManager.getInstance().isAdUnitInShowInterval(mApplicationContext, placementId, adUnit);
        // Preload skips the show-interval manager check entirely; otherwise a source still inside
        // its interval is rejected with "304", reason 4.
        if (!checkShowInterval) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "AdUnit In ShowInterval", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("304", "AdUnit In ShowInterval");
            failReason = 4;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        //自有广告展示限制
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) &&
                OwnAdLimitManager.getInstance().isOwnAdInShowLimit(mApplicationContext, placementId, adUnit)) {
            // The three OWN-only checks (show limit, daily limit, click limit) share reason 6 and
            // differ only in the error message.
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ShowInLimit", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ShowInLimit");
            failReason = 6;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        //自有广告天次数限制
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) &&
                OwnAdLimitManager.getInstance().isOwnAdShowDailyInLimit(mApplicationContext, placementId, adUnit)) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ShowDailyInLimit", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ShowDailyInLimit");
            failReason = 6;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        //自有广告点击限制
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType()) &&
                OwnAdLimitManager.getInstance().isOwnAdInClickLimit(mApplicationContext, placementId, adUnit)) {
            CommonSDKUtil.adUnitLogWhenCap(placementId, adTrackInfo, "OwnAdLimitManager Out of ClickInLimit", adUnit, hourShowCount, dayShowCount, hourRequestFailCount, hourShowFailCount);
            adError = ErrorCode.getErrorCode("303", "OwnAdLimitManager Out of ClickInLimit");
            failReason = 6;
            AdEventManager.onAdsourceLoadFail(adTrackInfo, adUnit, -1, failReason, adError, 0);
            return true;
        }

        //自有广告
        if (AdProviderType.OWN.equals(adUnit.getAdProviderType())) {
            // Runs only for OWN sources that passed every check, just before the source is
            // accepted.
            OwnAdLimitManager.getInstance().chooseOwnAdInRecommend(mApplicationContext, placementId, adUnit);
        }

        // Reaching here means no limit applies, so the caller adds the source to the list to
        // request.
        return false;
    }


    /**
     * 广告配置解析
     *
     * @param outParam
     * @param adPlacement
     */
    private void parseConfigValue(AdParam.Base outParam, AdPlacement adPlacement) {
        try {
            // Formats 0, 1, 2 and 6 copy settings onto the parameter object. Formats 3, 4, 5 and 7
            // only run their converter, and any other format does nothing.
            switch (adPlacement.getFormat()) {
                case 0:
                    AdFillBannerBean adFillBannerBean = ConfigConverter.getAdFillBannerBean(adPlacement.getConfigValue());
                    if (adFillBannerBean == null) {
                        return;
                    }
                    // The cast relies on the parameter matching the placement format. A mismatch
                    // throws ClassCastException, which the outer catch prints, and values set
                    // before it stay.
                    AdParam.Banner outParamBanner = (AdParam.Banner) outParam;
                    // The refresh flag is true only when the placement's auto-refresh interval is
                    // exactly zero.
                    outParamBanner.setRefresh(adPlacement.getAutoRefreshIntervalMs() == 0);
                    List<AdUnit> adUnitList = adPlacement.getAdUnitList();
                    if (adUnitList == null || adUnitList.isEmpty()) {
                        return;
                    }
                    for (AdUnit adUnit : adUnitList) {
                        if (adUnit == null) {
                            continue;
                        }
                        // A positive placement interval is copied onto every non-null unit; zero
                        // or negative leaves each unit's own value.
                        if (adPlacement.getAutoRefreshIntervalMs() > 0) {
                            adUnit.setRefreshInterval(adPlacement.getAutoRefreshIntervalMs());
                        }

                        // Config values are seconds and are turned into milliseconds:
                        // highPriceAutoRefresh 30 gives 30000. Prices are set even when the
                        // refresh value is zero.
                        int highPriceAutoRefresh = adFillBannerBean.highPriceAutoRefresh * 1000;
                        if (highPriceAutoRefresh > 0) {
                            adUnit.setHighPriceAutoRefresh(highPriceAutoRefresh);
                        }
                        adUnit.setHighPrice(adFillBannerBean.highPrice);

                        int midPriceAutoRefresh = adFillBannerBean.midPriceAutoRefresh * 1000;
                        if (midPriceAutoRefresh > 0) {
                            adUnit.setMidPriceAutoRefresh(midPriceAutoRefresh);
                        }

                        adUnit.setMidPrice(adFillBannerBean.midPrice);
                    }
                    break;
                case 1:
                    AdFillSplashBean adFillSplashBean = ConfigConverter.getAdFillSplashBean(adPlacement.getConfigValue());
                    if (adFillSplashBean == null) {
                        return;
                    }
                    AdParam.Splash outParamSplash = (AdParam.Splash) outParam;
                    // Example: showTime 5 gives a 5000 ms timeout. Zero or negative keeps the
                    // parameter's existing timeout.
                    int timeout = adFillSplashBean.showTime * 1000;
                    if (timeout > 0) {
                        outParamSplash.setTimeOut(timeout);
                    }

                    // Integer flags in the config map to booleans by equality with 1; any other
                    // value, including 0, gives false.
                    boolean huaweiNativeFullScreenSplashClick = adFillSplashBean.isFullScreenClick == 1;
                    outParamSplash.setHuaweiNativeFullScreenClick(huaweiNativeFullScreenSplashClick);
                    break;
                case 2:
                    AdFillInterstitialBean adFillInterstitialBean = ConfigConverter.getAdFillInterstitialBean(adPlacement.getConfigValue());
                    if (adFillInterstitialBean == null) {
                        return;
                    }
                    AdParam.Interstitial outParamInterstitial = (AdParam.Interstitial) outParam;
                    // Timeout is seconds times 1000 and applies only when positive; closeType 1
                    // turns on auto close.
                    int showTime = adFillInterstitialBean.showTime;
                    if (showTime > 0) {
                        outParamInterstitial.setTimeOut(showTime * 1000);
                    }
                    outParamInterstitial.setAutoClose(adFillInterstitialBean.closeType == 1);

                    boolean huaweiNativeFullScreenInterstitialClick = adFillInterstitialBean.isFullViewClick == 1;
                    outParamInterstitial.setHuaweiNativeFullScreenClick(huaweiNativeFullScreenInterstitialClick);
                    break;

                case 3:
                    // The converter result is not applied to the parameter for this format.
                    ConfigConverter.getAdFillFullVideoBean(adPlacement.getConfigValue());
                    break;

                case 4:
                    ConfigConverter.getAdFillRewardedVideoBean(adPlacement.getConfigValue());
                    break;
                case 5:
                    ConfigConverter.getAdFillNativeBean(adPlacement.getConfigValue());
                    break;
                case 7:
                    ConfigConverter.getAdFillFloatingBannerBean(adPlacement.getConfigValue());
                    break;


                case 6:
                    // A null converter result returns early and leaves the video-patch parameters
                    // unchanged.
                    AdFillVideoPatchBean adFillVideoPatchBean = ConfigConverter.getAdFillVideoPatchBean(adPlacement.getConfigValue());
                    if (adFillVideoPatchBean == null) {
                        return;
                    }
                    // Picture and video show times are set only when positive, in milliseconds; 3
                    // seconds becomes 3000.
                    AdParam.VideoPatch videoPatch = (AdParam.VideoPatch) outParam;
                    int picShowTime = adFillVideoPatchBean.picShowTime;
                    if (picShowTime > 0) {
                        videoPatch.setPicShowTime(picShowTime * 1000);
                    }

                    videoPatch.setPicIsSkip(adFillVideoPatchBean.picIsSkip == 1);
                    int videoShowTime = adFillVideoPatchBean.videoShowTime;
                    if (videoShowTime > 0) {
                        videoPatch.setVideoShowTime(videoShowTime * 1000);
                    }

                    videoPatch.setVideoIsSkip(adFillVideoPatchBean.videoIsSkip == 1);
                    videoPatch.setMute(adFillVideoPatchBean.isSound == 1);
                    // Unlike the show times, the skip button time is set without a positive check,
                    // so 0 gives 0 ms.
                    videoPatch.setSkipShowTime(adFillVideoPatchBean.skipButtonTime * 1000);


                    boolean huaweiNativeFullScreenInterstitialClick2 = adFillVideoPatchBean.isFullViewClick == 1;
                    videoPatch.setHuaweiNativeFullScreenClick(huaweiNativeFullScreenInterstitialClick2);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse or cast failure is printed and swallowed, so loading goes on with the
            // parameters as they stand.
            e.printStackTrace();
        }
    }

    /**
     * 加载失败，记录失败开始时间并重置加载状态
     */
    public void setLoadFail(AdError adError) {
        // Called by subclasses when a load fails; it ends the loading flag checked by isLoading.
        AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, mScene);
        // The fail start time is recorded once per failure streak and only when a placement is
        // stored; repeated failures keep the first time until setLoaded resets it.
        if (!mIsInLoadFailInterval && adPlacement != null) {
            mIsInLoadFailInterval = true;
            mLoadFailStartTime = System.currentTimeMillis();
        }
        // mIsLoading is reset even when no placement is stored.
        mIsLoading = false;
    }

    /**
     * 加载完成
     */
    public void setLoaded() {
        // A successful load ends the failure streak and clears the loading flag.
        mIsInLoadFailInterval = false;
        mLoadFailStartTime = 0;
        mIsLoading = false;
    }

    /**
     * 广告位只有被聚合的平台广告填充时，返回 true，表示需要增加聚合平台广告的特殊处理
     */
    public boolean isWeMediaSuccessAndOtherFail() {
        try {
            // Returns true only when the placement contains a WEMEDIA source, is not a single
            // WEMEDIA source, and the only cached entry came from a WEMEDIA source.
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(mPlacementId, this.mScene);
            if (adPlacement == null) {
                return false;
            }

            CopyOnWriteArrayList<AdUnit> adUnits = adPlacement.getAdUnitList();
            if (adUnits == null || adUnits.isEmpty()) {
                return false;
            }

            /*
             * 如果只有一个广告源,并且广告源是聚合平台广告,直接返回false,不需要进行特殊处理
             */
            if (adUnits.size() == 1) {
                // Example: a placement with just one WEMEDIA unit returns false here; [OWN,
                // WEMEDIA] goes on to the cache checks.
                AdProviderType adProviderType = adUnits.get(0).getAdProviderType();
                if (AdProviderType.WEMEDIA.equals(adProviderType)) {
                    return false;
                }
            }

            // A single non-null WEMEDIA unit is enough; the loop stops at the first one.
            boolean isContainWeMedia = false;

            List<AdUnit> adUnitsList = adPlacement.getAdUnitList();
            for (AdUnit adUnit : adUnitsList) {
                if (adUnit == null || adUnit.getAdProviderType() == null) {
                    continue;
                }
                AdProviderType type = adUnit.getAdProviderType();
                if (type == AdProviderType.WEMEDIA) {
                    isContainWeMedia = true;
                    break;
                }
            }

            if (!isContainWeMedia) {
                return false;
            }

            // The cache map must hold exactly one entry, and the current cache for this placement
            // and scene must come from a WEMEDIA unit.
            ConcurrentHashMap<Key, AdCacheBean> adCacheMap = AdCacheManager.getInstance().getCacheAdCacheBeanMap(mPlacementId, mScene);
            if (adCacheMap == null || adCacheMap.isEmpty()) {
                return false;
            }

            AdCacheBean adCacheBean = AdCacheManager.getInstance().getCache(mPlacementId, mScene);

            // Example: units [OWN, WEMEDIA] with one cached entry from the WEMEDIA unit returns
            // true; two cached entries return false.
            return adCacheMap.size() == 1 && adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getAdUnit() != null && AdProviderType.WEMEDIA.equals(adCacheBean.getBaseHelper().getAdUnit().getAdProviderType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Active only when the global config asks to limit third-party ads. It then removes every unit
     * whose provider is neither WEMEDIA nor OWN from the given placement.
     */
    public void limiteThirdAd(AdPlacement adPlacement) {
        if (!JalnoRenAd.getInstance().getAdConfig().isLimitThirdAd() || adPlacement == null || adPlacement.getAdUnitList() == null) {
            return;
        }

        // 去除第三方预算源
        Iterator<AdUnit> iterator = adPlacement.getAdUnitList().iterator();
        // Removals are collected first and applied with removeAll, because the iterator of the
        // CopyOnWriteArrayList returned by getAdUnitList does not support remove.
        List<AdUnit> removes = new ArrayList<>();
        while (iterator.hasNext()) {
            AdUnit unit = iterator.next();
            if (unit == null || unit.getAdProviderType() == null) {
                continue;
            }

            AdProviderType type = unit.getAdProviderType();
            if (AdProviderType.WEMEDIA.equals(type) || AdProviderType.OWN.equals(type)) {
                continue;
            }

            removes.add(unit);
        }

        if (!removes.isEmpty()) {
            // Null units and units with no provider type are kept; later checks in isRequestLimit
            // reject units with no provider type.
            adPlacement.getAdUnitList().removeAll(removes);
        }
    }

    /**
     * 检查广告位是否有可请求的广告源
     * @param adUnitList 广告源列表
     * @param adTrackInfo 广告追踪信息
     * @throws AdStatusException
     */
    private void checkHasAdSource(List<AdUnit> adUnitList, AdTrackInfo adTrackInfo) throws AdStatusException {
        // A null or empty source list fails the load with "504" and reason 15 before any
        // impression or fail data is read.
        if (adUnitList == null || adUnitList.size() == 0) {
            LogUtil.iP(mPlacementId, TAG, () -> "unit list is null");
            adTrackInfo.setReason(15);
            throw new AdStatusException(ErrorCode.getErrorCode("504"));
        }
    }
}
