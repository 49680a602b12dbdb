/*
 * Holds one ad placement's configuration and its load manager, checks whether a show may proceed,
 * and records show statistics. setParam stores the scene, and setAdPlacement dedupes and sorts the
 * placement's ad units and then builds the load manager through the subclass factory with that
 * scene, so setParam must run first for the scene to reach the manager. When the placement request
 * has not returned yet, a weakly held observer re-reads the placement later. Subclass show paths
 * use checkMeetShowLimit, runShowWhenHasNotCallback and the handleAfterShow pair, which post
 * tracking work to a worker thread.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialInfoBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BBaseListener;
import com.ralbetec.jalnoren.ad.strategy.api.StatConst;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdCacheManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdStatManager;
import com.ralbetec.jalnoren.ad.strategy.manager.AdTrackManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.util.CommonSDKUtil;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T is the load manager that does the loading and caching work for this placement; K is the
 * caller's parameter type, which supplies the scene.
 */
public abstract class BBaseAd<T extends BaseAdLoadManager, K extends AdParam.Base> {
    protected static final String TAG = "SDK";
    protected String mPlacementId;
    /**
     * Replaced by setAdPlacement and by the observer's refresh; may be null until a placement is
     * found in the cache.
     */
    protected AdPlacement mAdPlacement;
    /**
     * Created by getAdLoadManager in setAdPlacement; every forwarding method checks it for null,
     * so calls made before a placement is set do nothing.
     */
    protected T mAdLoadManager;

    protected SoftReference<Context> mContextSoftReference;  //展示使用的Context
    //上次展示失败时记录的失败原因
    protected String mFailAppStatReason;
    /**
     * 展示结果是否已经回调
     */
    protected volatile boolean mShowHasCallback = false;
    /**
     * Cleared by close and destroy.
     */
    protected volatile boolean mShowing = false;
    protected K mParam;
    /**
     * Copied from the param in setParam and passed both to the load manager factory and to the
     * tracking cache lookup.
     */
    protected String mScene;

    /**
     * The observer currently registered with the placement request manager, or null when none is
     * registered.
     */
    protected Runnable mPlacementObserver;

    /**
     * On the main thread this returns the runnable's own result. On any other thread the runnable
     * is posted to the UI thread and the method returns false at once, whatever the posted run
     * later returns.
     */
    protected boolean swichToMainThread(RunnableForBoolean runnable) {
        boolean result = false;
        if (ThreadHelper.isMainThread()) {
            result = runnable.run();
        } else {
            LogUtil.eP(mPlacementId, TAG, () -> "show not in mainThread，result is not precise");
            ThreadHelper.postUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
        return result;
    }

    /**
     * The first call runs the runnable and sets the flag; later calls do nothing until
     * setShowHasCallback(false) clears it. A null runnable still sets the flag, which uses up the
     * single callback.
     */
    protected void runShowWhenHasNotCallback(Runnable runnable) {
        if (!mShowHasCallback) {
            mShowHasCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Called from setAdPlacement with the application context, the placement id and the current
     * mScene.
     */
    protected abstract T getAdLoadManager(Context context, String placementId, String scene);

    public void resume(Activity activity) {
        LogUtil.iP(mPlacementId, TAG, () -> "resume," + BBaseAd.this);
        //给SDK的恢复通知回调
        if (mAdLoadManager != null) {
            mAdLoadManager.resume(activity);
        }
    }

    public void pause(Activity activity) {
        LogUtil.iP(mPlacementId, TAG, () -> "pause," + BBaseAd.this);
        //给SDK的暂停通知回调
        if (mAdLoadManager != null) {
            mAdLoadManager.pause(activity);
        }
    }


    /**
     * Only clears the showing flag; the load manager and the observer are left as they are.
     */
    public void close(Context context) {
        LogUtil.iP(mPlacementId, TAG, () -> "close," + BBaseAd.this);
        mShowing = false;
    }


    /**
     * 销毁广告
     *
     * @param context Context
     */
    @Deprecated
    public void destroy(Context context) {
        // Forwards destroy to the load manager, unregisters the observer and drops the context.
        // mAdLoadManager itself is not nulled, so later calls such as isLoaded still reach it.
        LogUtil.iP(mPlacementId, TAG, () -> "destroy," + BBaseAd.this);

        if (mAdLoadManager != null) {
            LogUtil.iP("" + mPlacementId, TAG, () -> "destroy mAdLoadManager:" + mAdLoadManager);
            mAdLoadManager.destroy(context);
        }
        // Unregistering stops the request manager from holding this observer and refreshing this
        // instance later.
        if (mPlacementObserver != null) {
            AdPlacementRequestManager.getInstance(context).deleteObserver(mPlacementObserver);
            mPlacementObserver = null;
        }
        mShowing = false;
        mContextSoftReference = null;
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        LogUtil.iP(mPlacementId, TAG, () -> "clearCache," + BBaseAd.this);
        if (mAdLoadManager != null) {
            mAdLoadManager.clearCache();
        }
    }

    /**
     * 是否加载中
     *
     * @return 是否加载中
     */
    @Keep
    public boolean isLoading() {
        // Reports false when no placement has been set; each call is also logged through apiLog.
        boolean isLoading = false;
        if (mAdLoadManager != null) {
            isLoading = mAdLoadManager.isLoading();
        }
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "is_loading", String.valueOf(isLoading), this);
        return isLoading;
    }

    /**
     * 是否已经加载可以展示
     *
     * @return 是否加载
     */
    @Keep
    public boolean isLoaded() {
        return isLoaded(false);
    }

    /**
     * 加载是否成功，但是其他校验失败
     *
     * @return false
     */
    @Keep
    public boolean isWeMediaSuccessAndOtherFail() {
        // The base implementation always answers false.
        return false;
    }

    /**
     * isShowCall is true when called from checkMeetShowLimit and false from the public isLoaded();
     * the flag is passed through unchanged to the load manager.
     */
    private boolean isLoaded(boolean isShowCall) {
        boolean isLoaded = false;
        if (mAdLoadManager != null) {
            isLoaded = mAdLoadManager.isLoaded(isShowCall);
        }
        CommonSDKUtil.apiLog(mPlacementId, AdFormat.getFormatName(mAdPlacement), "is_loaded", ("isLoaded:" + isLoaded + ",isShowCall:" + isShowCall), this);
        return isLoaded;
    }

    /**
     * 获取可用的广告信息
     *
     * @return 可用的BAdInfo，没有时为null
     */
    @Keep
    public BAdInfo getAvailableBAdInfo() {
        BAdInfo bAdInfo = null;
        if (mAdLoadManager != null) {
            bAdInfo = mAdLoadManager.getAvailableBAdInfo();
        }
        return bAdInfo;
    }

    /**
     * 设置属性
     *
     * @param placementId 策略ID
     */
    @Keep
    public void setAdPlacementId(int placementId) {
        // The int id is turned into the string cache key. A cache miss yields null, and
        // setAdPlacement then only registers the observer.
        AdPlacement adPlacement = AdPlacementRequestManager.getInstance(getApplicationContext()).getAdPlacementInCache(String.valueOf(placementId));
        LogUtil.iP("" + placementId, TAG, () -> "setAdPlacementId adPlacement:" + adPlacement + "," + BBaseAd.this);
        setAdPlacement(adPlacement);
    }

    public int getAdPlacementId() {
        try {
            // A null or non-numeric id yields 0; for example "12a" fails to parse and returns 0.
            return mPlacementId == null ? 0 : Integer.parseInt(mPlacementId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public K getParam() {
        return mParam;
    }

    public Context getApplicationContext() {
        return JalnoRenAd.getInstance().getContext();
    }

    /**
     * 设置属性
     *
     * @param adPlacement 策略
     */
    @Deprecated
    @Keep
    public void setAdPlacement(AdPlacement adPlacement) {
        //adPlacement为null时只注册观察者
        if (adPlacement != null) {
            // Cleanup errors are caught so the placement and load manager are still set even if
            // deduping or sorting throws.
            try {
                //去重
                verifyAdPlacement(adPlacement);
                sortAdPlacement(adPlacement);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdPlacement = adPlacement;
            mPlacementId = adPlacement.getPlacementId();
            // A fresh load manager is built on every call; any previous one is replaced without
            // being destroyed.
            mAdLoadManager = getAdLoadManager(getApplicationContext(), mPlacementId, mScene);
            LogUtil.iP("" + mPlacementId, TAG, () -> "setAdPlacementId mAdLoadManager:" + mAdLoadManager);
        }
        // Runs even for a null placement, so the observer can fill mAdPlacement once the request
        // returns.
        addObserver();
    }

    /**
     * 去除重复的AdUnit
     *
     * @param adPlacement placement
     */
    protected void verifyAdPlacement(AdPlacement adPlacement) {
        // Edits the placement's list in place; a null list is left alone.
        List<AdPlacement.AdUnit> mTemp;
        if ((mTemp = adPlacement.getAdUnitList()) == null) {
            return;
        }
        // LinkedHashSet keeps the first occurrence of each unit, as judged by AdUnit equality, in
        // its original order, e.g. [A, B, A] becomes [A, B].
        Set<AdPlacement.AdUnit> mAdUnitSet = new LinkedHashSet<>(mTemp);
        mTemp.clear();
        mTemp.addAll(mAdUnitSet);
    }

    /**
     * biddingType为2的排在前面，其余根据price进行降序排序
     *
     * @param adPlacement AdPlacement
     */
    protected void sortAdPlacement(AdPlacement adPlacement) {
        // Sorts the shared list in place, so every holder of this placement sees the new order.
        CopyOnWriteArrayList<AdPlacement.AdUnit> mAdUnitList = adPlacement.getAdUnitList();
        if (mAdUnitList == null) {
            return;
        }
        Collections.sort(mAdUnitList, new Comparator<AdPlacement.AdUnit>() {
            @Override
            public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                // A null entry compares equal to anything and keeps its relative position.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // When exactly one unit has bidding type 2, that unit goes first; when both or
                // neither do, price decides.
                if (!(o1.getBiddingType() == 2 && o2.getBiddingType() == 2)) {
                    if (o1.getBiddingType() == 2) {
                        return -1;
                    } else if (o2.getBiddingType() == 2) {
                        return 1;
                    }
                }
                // Descending by price, scaled by 1000 and truncated to int. For 1.5 vs 1.2, 1200 −
                // 1500 = −300, so the 1.5 unit comes first; prices within 0.001 of each other
                // truncate to 0 and count as equal.
                return (int) (o2.getPrice() * 1000 - o1.getPrice() * 1000);
            }
        });
    }

    /**
     * A null context falls back to the SDK's application context. The soft reference lets the
     * context be reclaimed under memory pressure.
     */
    public void setContext(Context context) {
        if (context != null) {
            mContextSoftReference = new SoftReference<>(context);
        } else {
            mContextSoftReference = new SoftReference<>(JalnoRenAd.getInstance().getContext());
        }
    }

    /**
     * 设置自定义参数
     *
     * @param param K 自定义参数
     */
    @Keep
    public void setParam(K param) {
        // The scene is only updated for a non-null param, so passing null keeps the previous
        // scene.
        LogUtil.iP(mPlacementId, TAG, () -> "setParam:" + BBaseAd.this);
        this.mParam = param;
        if (param != null) {
            mScene = param.getScene();
        }
    }

    /**
     * 设置回调标志位
     *
     * @param showHasCallback 已经回调，区别于展示成功/失败
     */
    protected void setShowHasCallback(boolean showHasCallback) {
        mShowHasCallback = showHasCallback;
    }

    /**
     * 将广告展示失败的原因转化为ShowFailReason
     *
     * @param adError 广告渲染错误，在显示广告时使用
     */
    protected void failToAppStatReason(AdError adError) {
        // Maps error codes to a stat reason: 303, 304 and 507 become LIMITED, 501 becomes
        // NOT_FILLED, and any other code becomes OTHER_CALLER_FAULT. For example, the 507 raised
        // when the ad is not loaded is recorded as LIMITED.
        StatConst.ShowFailReason reason;

        switch (adError.getCode()) {
            case "303":
            case "304":
            case "507":
                reason = StatConst.ShowFailReason.LIMITED;
                break;
            case "501":
                reason = StatConst.ShowFailReason.NOT_FILLED;
                break;
            default:
                reason = StatConst.ShowFailReason.OTHER_CALLER_FAULT;
                break;
        }
        mFailAppStatReason = reason.toString();
    }

    /**
     * 获取最后一次展示失败的AppStat原因
     */
    @Nullable
    public String getLastFailAppStatReason() {
        // Null when no failure has been recorded or after cleanAppStatFailReason.
        return mFailAppStatReason;
    }

    /**
     * 清理
     */
    protected void cleanAppStatFailReason() {
        mFailAppStatReason = null;
    }


    /**
     * Checks run in order: null activity (508), destroyed activity (511, carrying the activity
     * class name), then not loaded (507). The first failing check marks its error as a render
     * error, reports it to the listener if there is one, logs it and returns false.
     */
    protected boolean checkMeetShowLimit(Activity activity, BBaseListener baseListener) {
        if (activity == null) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("508");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "activity is null");
            return false;
        } else if (activity.isDestroyed()) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("511", activity.getLocalClassName());
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "activity is destroyed");
            return false;
        }
        if (!isLoaded(true)) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("507");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "isLoaded is false");
            return false;
        }
        return true;
    }

    /**
     * Same order as the two-argument check, with a null container (509) checked between the
     * destroyed-activity check and the load check.
     */
    protected boolean checkMeetShowLimit(Activity activity, ViewGroup container, BBaseListener baseListener) {
        if (activity == null) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("508");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "activity is null");
            return false;
        } else if (activity.isDestroyed()) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("511", activity.getLocalClassName());
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "activity is destroyed");
            return false;
        }
        if (container == null) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("509");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "container is null");
            return false;
        }
        if (!isLoaded(true)) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("507");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "isLoaded is false");
            return false;
        }
        return true;
    }

    /**
     * Same order again, except that a null container is accepted when the native bean's provider
     * is WEMEDIA; it is only logged, and the load check still runs.
     */
    protected boolean checkMeetShowLimit(Activity activity, ViewGroup container, AdNativeBean adNativeBean, BBaseListener baseListener) {

        if (activity == null) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("508");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "activity is null");
            return false;
        } else if (activity.isDestroyed()) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("511", activity.getLocalClassName());
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "activity is destroyed");
            return false;
        } else if (container == null) {
            // A missing bean, or any other provider, fails with 509.
            if (adNativeBean == null || (adNativeBean.getAdProviderType() != AdProviderType.WEMEDIA)) {
                if (baseListener != null) {
                    AdError adError = ErrorCode.getErrorCode("509");
                    adError.setRenderError(true);
                    baseListener.onFail(adError);
                }
                LogUtil.eP(mPlacementId, () -> "container is null");
                return false;
            } else {
                LogUtil.iP(mPlacementId, () -> "maybe isBaseNativeViewMode=false, container=null");
            }
        }
        if (!isLoaded(true)) {
            if (baseListener != null) {
                AdError adError = ErrorCode.getErrorCode("507");
                adError.setRenderError(true);
                baseListener.onFail(adError);
            }
            LogUtil.eP(mPlacementId, () -> "isLoaded is false");
            return false;
        }
        return true;
    }

    /**
     * 展示成功后的统计处理，在工作线程中延迟执行
     *
     * @param adTrackInfo   AdTrackInfo
     * @param mAdUnit       AdUnit
     * @param mBAdInfo      BAdInfo
     * @param bean MaterialInfoBean
     */
    protected void handleAfterShow(AdTrackInfo adTrackInfo, AdPlacement.AdUnit mAdUnit, BAdInfo mBAdInfo, MaterialInfoBean bean) {
        //广告创意ID
        int finalMaterialID = 0;
        // The creative id comes from the native bean content; it stays 0 when any link in the
        // chain is null or the id itself is 0.
        if (mBAdInfo != null && mBAdInfo.getAdNativeBean() != null && mBAdInfo.getAdNativeBean().getContent() != null && mBAdInfo.getAdNativeBean().getContent().getMaterialId() != 0) {
            finalMaterialID = mBAdInfo.getAdNativeBean().getContent().getMaterialId();
        }
        // Effectively final copy so the anonymous Runnable can capture it.
        int finalMaterialID1 = finalMaterialID;
        LogUtil.iP(mPlacementId, () -> "handleAfterShow finalMaterialID ：" + finalMaterialID1);
        // Clickable items are registered right away on the calling thread, before the delayed
        // tracking work.
        if (adTrackInfo != null) {
            AdStatManager.getInstance().addClickableItemsImmediatelyOnShow(adTrackInfo);
        }
        // After a 2000 ms delay on a worker thread, this resets the source's show-fail record,
        // fills the tracking info with the creative id, sets the source data from the ad unit, and
        // stores a track entry of type 5 with the material bean.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                if (adTrackInfo != null) {
                    //展示成功，重置展示失败记录
                    AdFailManager.getInstance(JalnoRenAd.getInstance().getContext()).resetSourceShowFail(adTrackInfo.getPlacementId(), adTrackInfo.getAdUnitId());
                    TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceShow(JalnoRenAd.getInstance().getContext(), adTrackInfo, finalMaterialID1);
                    TrackingInfoUtil.setSourceDataWhenShow(adTrackInfo, mAdUnit);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfo(5, adTrackInfo, bean);
                }
            }
        }, 2000);
    }

    /**
     * 展示失败后的统计处理，在工作线程中执行
     *
     * @param adTrackInfo AdTrackInfo
     * @param mBAdInfo    BAdInfo
     */
    protected void handleAfterShowFail(AdTrackInfo adTrackInfo, BAdInfo mBAdInfo) {
        //广告创意ID
        int finalMaterialID = 0;
        // The creative id is derived the same way as in handleAfterShow.
        if (mBAdInfo != null && mBAdInfo.getAdNativeBean() != null && mBAdInfo.getAdNativeBean().getContent() != null && mBAdInfo.getAdNativeBean().getContent().getMaterialId() != 0) {
            finalMaterialID = mBAdInfo.getAdNativeBean().getContent().getMaterialId();
        }
        int finalMaterialID1 = finalMaterialID;
        // Posted with no delay: it saves a source show failure keyed by format, placement and
        // unit, fills the tracking info, and stores an error entry of type 7.
        ThreadHelper.postWorkThread(new Runnable() {
            @Override
            public void run() {
                if (adTrackInfo != null) {

                    //统计保存此次展示失败
                    AdFailManager.getInstance(JalnoRenAd.getInstance().getContext()).saveForSourceShowFail(adTrackInfo.getFormat(), adTrackInfo.getPlacementId(), adTrackInfo.getAdUnitId());

                    TrackingInfoUtil.fillTrackingInfoInHandleAfterAdSourceShow(JalnoRenAd.getInstance().getContext(), adTrackInfo, finalMaterialID1);
                    AdTrackManager.getInstance(JalnoRenAd.getInstance().getContext()).addAdTrackInfoForError(7, adTrackInfo);
                }
            }
        });

    }

    /**
     * Lets swichToMainThread run a task that returns a boolean.
     */
    public interface RunnableForBoolean {
        boolean run();
    }

    /**
     * Any earlier observer is removed first, so each instance registers at most one. Nothing is
     * registered once the request manager already has a result.
     */
    private void addObserver() {
        AdPlacementRequestManager mAdPlacementRequestManager = AdPlacementRequestManager.getInstance(getApplicationContext());
        if (mPlacementObserver != null) {
            mAdPlacementRequestManager.deleteObserver(mPlacementObserver);
            mPlacementObserver = null;
        }
        if (mAdPlacementRequestManager.isHasReturnResult()) {
            return;
        }
        // The observer holds the ad only weakly, so the registration does not keep the ad object
        // alive.
        mPlacementObserver = new MyRunnable(BBaseAd.this);
        mAdPlacementRequestManager.addObserver(mPlacementObserver);
    }


    /**
     * Re-reads this ad's placement from the cache when the request manager notifies its observers.
     */
    private static class MyRunnable implements Runnable {
        WeakReference<BBaseAd> reference;

        public MyRunnable(BBaseAd mBBaseAd) {
            reference = new WeakReference<>(mBBaseAd);
        }

        @Override
        public void run() {
            // Once the ad has been collected, a notification does nothing.
            if (reference != null && reference.get() != null) {
                BBaseAd mBBaseAd = reference.get();
                // A null mPlacementId becomes the key "null" through String.valueOf.
                AdPlacement adPlacement = AdPlacementRequestManager.getInstance(mBBaseAd.getApplicationContext()).getAdPlacementInCache(String.valueOf(mBBaseAd.mPlacementId));
                if (adPlacement != null) {
                    try {
                        //去重
                        mBBaseAd.verifyAdPlacement(adPlacement);
                        mBBaseAd.sortAdPlacement(adPlacement);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Assigned even when the lookup returned null, which clears the earlier placement;
                // the load manager is not rebuilt here.
                mBBaseAd.mAdPlacement = adPlacement;
                LogUtil.iP("" + mBBaseAd.mPlacementId, TAG, () -> "update mAdPlacement:" + mBBaseAd.mAdPlacement);
            }
        }
    }

    /**
     * 从缓存中获取AdTrack回传需要的数据
     *
     * @param adInfo BAdInfo
     * @return AdTrackInfo
     */
    protected AdTrackInfo getAdTrackInfo(BAdInfo adInfo) {
        // Returns null when the ad info, its unit, the cache entry, its helper or the tracking
        // info is missing.
        AdCacheBean adCacheBeanForTrack = null;
        if (adInfo != null && adInfo.getAdUnit() != null) {
            adCacheBeanForTrack = getAdCacheBeanForTrack(adInfo.getAdUnit().unitId, adInfo.getAdUnit().getHybridType(), adInfo.getAdNativeBean());
        }
        AdTrackInfo adTrackInfo = null;
        if (adCacheBeanForTrack != null && adCacheBeanForTrack.getBaseHelper() != null && adCacheBeanForTrack.getBaseHelper().getTrackingInfo() != null) {
            adTrackInfo = adCacheBeanForTrack.getBaseHelper().getTrackingInfo();
        }
        return adTrackInfo;
    }

    private AdCacheBean getAdCacheBeanForTrack(String unitId, int hybridType, AdNativeBean adNativeBean) {
        // The cache entry is keyed by this instance's placement id and scene together with the
        // unit id, hybrid type and native bean.
        return AdCacheManager.getInstance().getTrackingInfoAndRemove(mPlacementId, mScene, unitId, hybridType, adNativeBean);
    }
}
