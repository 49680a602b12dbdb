/*
 * Turns ad-provider events into SDK callbacks for every ad format. A subclass reports request,
 * load, show, click, close, skip, reward and failure events through the callback methods. Each one
 * checks the param, reads its provider type and ad unit id, and hands the dispatch to
 * ThreadHelper.postUiThread. Dispatch informs the listener passed in. For request, load, show,
 * click and failure events it also informs the global AllAdListener taken from the JalnoRenAd ad
 * config. Two maps keyed by AdParam.Base link the events: the request map holds the time each
 * request was made so a later load can report its duration, and the info map holds the BAdInfo
 * built at load so later show, click and close events reuse it. load() clears the one-shot show
 * and close gates before a new ad, and the checkShowLimit methods vet activity, container and
 * loaded state before a show.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public abstract class BaseHelper {
    /**
     * Log tag shared with subclasses; the callback log lines pair it with mPlacementId so output
     * can be grouped per placement.
     */
    protected static final String TAG = "Core";
    /**
     * Holds the application context taken in the constructor; isScreenOn uses it to reach the
     * PowerManager, and being protected it is read directly by subclasses.
     */
    protected Context mContext;
    /**
     * Placement id used only as the first argument of the log calls and stack prints in this
     * class; it has no effect on which listener is called.
     */
    private String mPlacementId;
    /**
     * Ad unit copied into each BAdInfo and passed to each global-listener call; it is read when
     * the posted dispatch runs, not when the callback method is called.
     */
    private AdPlacement.AdUnit mAdUnit;
    //记录每个请求发起的时间
    private Map<AdParam.Base, Long> mRequestMap = new HashMap<>();
    //每个请求加载成功后对应的广告信息
    private Map<AdParam.Base, BAdInfo> mBAdInfoMap = new HashMap<>();
    /**
     * Tracking info held for subclasses and callers; nothing in this class reads it besides its
     * getter.
     */
    private AdTrackInfo mTrackingInfo;
    /**
     * 是否invoke过onClose callback
     */
    protected volatile boolean mCloseInvokedCallback = false;
    /**
     * 是否invoke过onShow callback
     */
    private volatile boolean mShowInvokedCallback = false;
    //是否是刷新广告
    private boolean isRefresh;

    /**
     * Keeps only the application context of what is passed in, so the helper does not hold onto an
     * Activity given here; a null context throws at this line.
     */
    public BaseHelper(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Provider-specific teardown, reached through destroy(), which adds nothing before or after
     * it, so any cleanup a helper needs must live in its override.
     */
    protected abstract void destroyAd();

    public void destroy() {
        destroyAd();
    }

    /**
     * Empty by default, like resume and the NoDelivery pair below; a subclass overrides only the
     * ones its provider needs.
     */
    public void pause() {

    }

    public void resume() {

    }

    public void pauseNoDelivery() {
    }

    public void resumeNoDelivery() {
    }

    /**
     * Refresh flag is plain state set through setRefresh; nothing in this class changes its
     * behaviour based on it.
     */
    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    /**
     * 加载广告前调用，子类可在此销毁之前的广告
     */
    protected void destroyAdBeforeLoad() {

    }

    /**
     * Ad unit used to build each BAdInfo; null if setAdUnit was never called, in which case
     * BAdInfo receives null.
     */
    public AdPlacement.AdUnit getAdUnit() {
        return mAdUnit;
    }

    /**
     * Set this before dispatching callbacks. The posted runnables read the ad unit when they run,
     * so a change made between a post and its run alters what that dispatch reports.
     */
    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        this.mAdUnit = adUnit;
    }

    /**
     * Placement id only labels log lines and stack prints; setting it late leaves earlier logs
     * tagged with null.
     */
    public void setPlacementId(String placementId) {
        this.mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * Each subclass reports whether its provider ad is ready. The checkShowLimit methods call it
     * after their activity and container checks and raise render failure 50017 when it returns
     * false.
     */
    public abstract boolean isLoaded();

    /**
     * Bidding hooks default to doing nothing; a helper whose provider supports bidding overrides
     * them.
     */
    public void setBiddingPrice(float price) {

    }

    /**
     * The default returns false without touching param; an override decides both the return value
     * and what it writes into param.
     */
    public boolean getBiddingPrice(IC2sGetPriceParam param) {
        return false;
    }

    /**
     * The default ignores the bidding result.
     */
    public void setBiddingResult(AdBiddingResult biddingResult) {

    }

    /**
     * Picks an error code for a failed show when no container is involved. Screen off gives 50023;
     * otherwise an app in background, per the ad config, gives 50024; otherwise 50006. The screen
     * check comes first, so a backgrounded app with the screen off still gets 50023.
     */
    protected int getShowError() {
        if (!isScreenOn()) {
            return 50023;
        }
        if (JalnoRenAd.getInstance().getAdConfig().isInBackground()) {
            return 50024;
        }
        return 50006;
    }

    /**
     * Container-aware variant. The screen and background checks apply only when the container is
     * still referenced and VISIBLE. A null reference, a cleared reference, or an INVISIBLE or GONE
     * container yields 50026 without checking the screen. Example: a GONE container with the
     * screen off returns 50026, not 50023.
     */
    protected int getShowError(SoftReference<ViewGroup> reference) {
        // All three conditions must hold to reach the screen and background checks; the null
        // checks come first so a missing reference or a collected view short-circuits to 50026.
        if (reference != null && reference.get() != null && reference.get().getVisibility() == View.VISIBLE) {
            //容器可见时，再判断是否是，1：熄屏 2：后台
            if (!isScreenOn()) {
                return 50023;
            }
            if (JalnoRenAd.getInstance().getAdConfig().isInBackground()) {
                return 50024;
            }
            return 50006;
        }
        //容器不存在或不可见
        return 50026;
    }

    /**
     * 判断是否是屏幕是否在点亮状态
     */
    private boolean isScreenOn() {
        // Defaults to true, so an unavailable PowerManager or a thrown exception counts as screen
        // on. getShowError then goes on to the background and fallback codes instead of 50023.
        boolean isScreenOn = true;
        try {
            // getSystemService returns Object, hence the cast; the null check covers contexts
            // where the service is unavailable.
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                isScreenOn = powerManager.isScreenOn();
            }
        } catch (Exception e) {
            // Failures are only printed; the method still returns the default true.
            e.printStackTrace();
        }
        return isScreenOn;
    }

    public AdTrackInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    public void setTrackingInfo(AdTrackInfo trackingInfo) {
        this.mTrackingInfo = trackingInfo;
    }

    /**
     * Lookup without a native bean: returns the stored BAdInfo for param, or a fresh one when none
     * is stored.
     */
    private BAdInfo getBAdInfo(AdParam.Base param) {
        return getBAdInfo(param, null);
    }

    /**
     * 根据param,获取BAdInfo
     *
     * @param adNativeBean 不为空时设置到BAdInfo中
     */
    private BAdInfo getBAdInfo(AdParam.Base param, AdNativeBean adNativeBean) {
        // The stored entry is the one put by a load callback for an equal param; HashMap lookup
        // relies on AdParam.Base's equals and hashCode.
        BAdInfo adInfo = mBAdInfoMap.get(param);
        // With no stored entry, a new BAdInfo is built from the current ad unit but not put into
        // the map. Fields later set on it, such as manual close or the native bean, last only for
        // that one dispatch. Example: a show before any load gets a temporary BAdInfo each time.
        if (adInfo == null) {
            adInfo = new BAdInfo(getAdUnit());
        }
        // A non-null bean is written into the stored BAdInfo, so a later click or close for the
        // same param sees the bean last shown; null leaves the existing bean as it is.
        if (adNativeBean != null) {
            adInfo.setAdNativeBean(adNativeBean);
        }
        return adInfo;
    }

    /**
     * 执行所有广告监听接口
     * onRequestFail
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    private void onRequestFailInAllListener(AdParam.Base param, int errorCode, String errorMsg) {
        // Failure path for the global listener. It drops the request timestamp, so a later load
        // for the same param reports duration 0 rather than time since this failed attempt. It
        // then forwards the code and message as given, including a null message.
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (mRequestMap.containsKey(param)) {
            mRequestMap.remove(param);
        }
        if (allAdListener != null) {
            allAdListener.onRequestFail(param, getAdUnit(), errorCode, errorMsg);
        }
    }

    /**
     * 执行所有广告监听接口
     * onRenderFail
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    private void onRenderFailInAllListener(AdParam.Base param, int errorCode, String errorMsg) {
        // Same timestamp cleanup as the request-fail path, but reports onRenderFail to the global
        // listener.
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (mRequestMap.containsKey(param)) {
            mRequestMap.remove(param);
        }
        if (allAdListener != null) {
            allAdListener.onRenderFail(param, getAdUnit(), errorCode, errorMsg);
        }
    }

    /**
     * 执行所有广告监听接口
     * onLoad
     */
    private void onLoadInAllListener(AdParam.Base param, BAdInfo bAdInfo) {
        // Works out how long the request took and reports it, with the loaded ad list, to the
        // global listener.
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        // Duration stays 0 when no request time exists for param, for example when callbackRequest
        // was never called for it or a failure already removed the entry.
        long requestDuration = 0L;
        if (mRequestMap.containsKey(param)) {
            // Example: a request recorded at 1000 ms and a load dispatched at 1450 ms gives 450.
            // The entry is then removed, so a repeated load callback for the same param reports 0.
            requestDuration = System.currentTimeMillis() - mRequestMap.get(param);
            mRequestMap.remove(param);
        }
        if (allAdListener != null) {
            allAdListener.onLoad(param, getAdUnit(), bAdInfo.getAdNativeList(), requestDuration);
        }
    }

    /**
     * 执行所有广告监听接口
     * onRequest
     */
    private void onRequestInAllListener(AdParam.Base param) {
        // Notifies the global listener, then records the current time for param. A second request
        // with an equal param overwrites the earlier time, so duration is measured from the latest
        // request.
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onRequest(param, getAdUnit());
        }
        //记录向广告商发起时间
        mRequestMap.put(param, System.currentTimeMillis());
    }

    /**
     * 执行所有广告监听接口
     * onShow
     */
    private void onShowInAllListener(AdParam.Base param) {
        // Show and click only notify the global listener, passing param and ad unit but no
        // BAdInfo; they neither read nor change the request map.
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onShow(param, getAdUnit());
        }
    }

    /**
     * 执行所有广告监听接口
     * onClick
     */
    private void onClickInAllListener(AdParam.Base param) {
        // Like the show hook, passes only param and ad unit.
        IAdListener.AllAdListener allAdListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        if (allAdListener != null) {
            allAdListener.onClick(param, getAdUnit());
        }
    }

    /**
     * 广告请求
     *
     * @param listener 广告监听类
     * @param param    广告平台参数
     */
    protected final void callbackRequest(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener) {
        // Despite @NonNull, a null param is logged with a stack trace and dropped. Neither
        // listener hears of the request and no start time is recorded. Every callback method below
        // repeats this guard.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }

        // Provider type, unit id and class name are read on the calling thread before the post, so
        // the log and the listener use the values current at call time.
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        final String className = this.getClass().getSimpleName();
        // Dispatch is handed to ThreadHelper.postUiThread, as in every callback below; listener
        // work happens inside the posted runnable, not in the calling method.
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName()
                        + ": 开始请求了, Helper:" + className + ", param:" + param + ",listener:" + (listener != null ?
                        listener.toString() : ""));
                // The null check stays even though the parameter is @NonNull, because the
                // annotation is not enforced at run time; with a null listener only the global
                // listener is told.
                if (listener != null) {
                    listener.onRequest(providerType);
                }
                // Runs after the format listener, so the recorded start time excludes however long
                // listener.onRequest takes.
                onRequestInAllListener(param);
            }
        });
    }

    /**
     * 广告请求失败
     *
     * @param listener  广告监听类
     * @param param     广告平台参数
     * @param errorCode 错误码
     */
    protected final void callbackRequestFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int errorCode) {
        // Message comes from CoreErrorCode for the code; use the four-argument form to pass a
        // provider's own message.
        callbackRequestFail(param, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
    }

    /**
     * 广告请求失败
     *
     * @param listener  广告监听类
     * @param param     广告平台参数
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    protected final void callbackRequestFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int errorCode, String errorMsg) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.eP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求广告失败了," +
                        "错误码：" + errorCode + ",错误信息：" + errorMsg + ", param:" + param + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    // The listener gets the specific onRequestFail and then the generic onFail
                    // with the same code. A null message becomes an empty string for it, while the
                    // global listener below gets the message as given.
                    listener.onRequestFail(providerType, errorCode, errorMsg != null ? errorMsg : "");
                    listener.onFail(providerType, errorCode, errorMsg != null ? errorMsg : "");
                }
                // Clears the request timestamp after the listener runs, so a load for the same
                // param afterwards reports duration 0.
                onRequestFailInAllListener(param, errorCode, errorMsg);
            }
        });
    }

    /**
     * 广告渲染失败
     *
     * @param listener  广告监听类
     * @param param     广告商参数
     * @param errorCode 错误码
     */
    protected final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int errorCode) {
        // Passes an empty message, which the five-argument form replaces with CoreErrorCode's
        // text, and attaches no native bean.
        callbackRenderFail(param, listener, errorCode, "", null);
    }

    /**
     * 广告渲染失败
     *
     * @param listener  广告监听类
     * @param param     广告商参数
     * @param errorCode 错误码
     */
    protected final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int errorCode, String errorMsg) {
        callbackRenderFail(param, listener, errorCode, errorMsg, null);
    }

    /**
     * 广告渲染失败
     *
     * @param listener  广告监听类
     * @param param     广告商参数
     * @param errorCode 错误码
     */
    protected final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int errorCode, String errorMsg, AdNativeBean bean) {
        // An empty or null errorMsg falls back to the CoreErrorCode text; the same resolved text
        // goes to the log, the listener and both global hooks.
        final String finalErrorMsg = TextUtils.isEmpty(errorMsg) ? CoreErrorCode.getErrorMessage(errorCode) : errorMsg;
        // Every render failure prints a stack trace tagged with the placement id, showing which
        // code path raised it.
        StackTraceUtil.printStack(getPlacementId());

        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.eP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName()
                        + ": 广告渲染失败了,错误码：" + errorCode + ",错误信息：" + finalErrorMsg + ", param:" + param + ",listener:" + (listener != null ?
                        listener.toString() : ""));
                if (listener != null) {
                    // When a bean is given, it is written into the stored BAdInfo for param before
                    // the listener sees it, so the failing creative is reported and kept for later
                    // events.
                    BAdInfo adInfo = getBAdInfo(param, bean);
                    listener.onRenderFail(providerType, adInfo, errorCode, finalErrorMsg != null ? finalErrorMsg : "");
                    listener.onFail(providerType, errorCode, finalErrorMsg != null ? finalErrorMsg : "");
                }
                // The global listener sees onRenderFail and then onRequestFail. The first removes
                // the request timestamp and the second finds none, so a later load for this param
                // reports duration 0.
                onRenderFailInAllListener(param, errorCode, finalErrorMsg);
                onRequestFailInAllListener(param, errorCode, finalErrorMsg);
            }
        });
    }

    //----------------------Banner START-----------------------

    /**
     * 广告loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Shorthand for a load with no native ads; the BAdInfo then holds an empty list rather
        // than null.
        callbackBannerLoad(param, listener, new ArrayList<AdNativeBean>());
    }

    /**
     * @param adList 加载到的广告列表
     */
    protected final void callbackBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                // A fresh BAdInfo replaces any stored one for param, so a second load for an equal
                // param discards the bean set by earlier show callbacks.
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                // Stored before either listener runs, so show or click callbacks posted after this
                // one find the loaded info. The global listener is told before the format
                // listener, the reverse of the show and click order.
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    /**
     * Banner广告展示
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Without a bean the stored BAdInfo is passed as is, keeping any bean set by an earlier
        // show.
        callbackBannerShow(param, listener, null);
    }

    /**
     * Show writes the bean into the looked-up info, then tells the format listener and, even when
     * the listener is null, the global show hook.
     */
    protected final void callbackBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, AdNativeBean bean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, bean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * Banner广告点击
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Click looks up info without a bean, so the listener sees whatever bean the last show or
        // render failure stored for param.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * Banner广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Banner close defaults to manualClose=false. The floating banner, interstitial and reward
        // video shorthands pass true, so pick the overload explicitly when the distinction
        // matters.
        callbackBannerClose(param, listener, false);
    }

    /**
     * Banner广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    protected void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, boolean manualClose) {
        // Close callbacks are not final, so subclasses may override them. They report only to the
        // format listener and call no global-listener hook.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    // The flag is set on the stored BAdInfo and stays set for later events on the
                    // same param; with no stored info it goes onto a throwaway object.
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    //----------------------Banner END-----------------------

    //----------------------FloatingBanner START-----------------------

    /**
     * FloatingBanner loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFloatingBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Same load path as the banner: an empty list by default, the info stored in the map, and
        // the global listener told first.
        callbackFloatingBannerLoad(param, listener, new ArrayList<AdNativeBean>());
    }

    protected final void callbackFloatingBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                // Replaces the stored info for param, as in the banner load.
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    /**
     * FloatingBanner广告展示
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFloatingBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        callbackFloatingBannerShow(param, listener, null);
    }

    /**
     * Mirrors banner show: a non-null bean updates the stored info before the listener and the
     * global show hook run.
     */
    protected final void callbackFloatingBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * FloatingBanner广告点击
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFloatingBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Mirrors banner click; the info is looked up without a bean.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * FloatingBanner广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public void callbackFloatingBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Unlike banner close, the two-argument floating banner close reports manualClose=true.
        callbackFloatingBannerClose(param, listener, true);
    }

    /**
     * FloatingBanner广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    public void callbackFloatingBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, boolean manualClose) {
        // Public and non-final, so code outside subclasses can also raise this close; only the
        // format listener hears it.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    //----------------------FloatingBanner END-----------------------

    //----------------------INTERSTITIAL START-----------------------

    /**
     * Interstitial广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // The two-argument interstitial close reports manualClose=true.
        callbackInterstitialClose(param, listener, true);
    }

    /**
     * Interstitial广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, boolean manualClose) {
        // Only the interstitial listener is told of the close; manualClose is set on the looked-up
        // BAdInfo first.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    /**
     * Interstitial loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackInterstitialLoad(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // The list is empty unless the subclass passes the provider's ads through the
        // three-argument form.
        callbackInterstitialLoad(param, listener, new ArrayList<AdNativeBean>());
    }

    /**
     * Interstitial load follows the banner order: store the info, tell the global listener with
     * the request duration, then the interstitial listener.
     */
    protected final void callbackInterstitialLoad(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    /**
     * Interstitial广告展示，adNativeBean 为 null
     */
    protected final void callbackInterstitialShow(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        callbackInterstitialShow(param, listener, null);
    }

    /**
     * A given bean is written into the stored info before the listener sees it; the global show
     * hook runs whether or not a listener was given.
     */
    protected final void callbackInterstitialShow(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener,
                                                  AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * @param param 广告商参数
     */
    protected final void callbackInterstitialClick(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // Interstitial click mirrors banner click and also reaches the global listener.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }
    //----------------------INTERSTITIAL END-----------------------

    //----------------------FULL_VIDEO START-----------------------

    /**
     * FullVideo loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFullVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Full video load takes no ad list. The stored BAdInfo holds an empty list, and the
        // listener's onLoad gets only the provider type, not a BAdInfo.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                // The empty info still goes into the map, so later cached, show, click and close
                // events for this param find stored info instead of a temporary one.
                BAdInfo adInfo = new BAdInfo(getAdUnit(), new ArrayList<>());
                mBAdInfoMap.put(param, adInfo);
                // The global listener gets an empty ad list together with the measured request
                // duration.
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType);
                }
            }
        });
    }

    /**
     * FullVideo视频已缓存
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFullVideoCached(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Cached reaches only the full video listener; the global listener has no hook for it and
        // the request map is untouched.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 视频已缓存, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onVideoCached(providerType, adInfo);
                }
            }
        });
    }

    /**
     * FullVideo广告展示
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFullVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    // Passing null leaves the stored info's bean unchanged; this is the same
                    // lookup as getBAdInfo(param).
                    BAdInfo adInfo = getBAdInfo(param, null);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * FullVideo广告点击
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFullVideoClick(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Full video click reaches both the format listener and the global click hook.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * FullVideo广告跳过
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFullVideoSkip(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Skip reaches only the full video listener's onSkip and sets no close flag.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onSkip(providerType, adInfo);
                }
            }
        });
    }

    /**
     * FullVideo广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackFullVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Full video close defaults to manualClose=false.
        callbackFullVideoClose(param, listener, false);
    }

    /**
     * FullVideo广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    protected final void callbackFullVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener, boolean manualClose) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }
    //----------------------FULL_VIDEO END-----------------------

    //----------------------REWARD_VIDEO START-----------------------

    /**
     * RewardVideo广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Reward video close defaults to manualClose=true, matching the interstitial rather than
        // the full video.
        callbackRewardVideoClose(param, listener, true);
    }

    /**
     * RewardVideo广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, boolean manualClose) {
        // Public and overridable; reports the close to the reward video listener only.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    /**
     * RewardVideo loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public final void callbackRewardVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Unlike most load shorthands this one is public, so it can be called from outside helper
        // subclasses; the list defaults to empty.
        callbackRewardVideoLoad(param, listener, new ArrayList<AdNativeBean>());
    }

    /**
     * Stores the info, tells the global listener with the duration, then the reward video
     * listener, as for the other formats.
     */
    public final void callbackRewardVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    /**
     * RewardVideo视频已缓存
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public final void callbackRewardVideoCached(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Reward video cached reaches only its own listener, using the info stored at load.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 视频已缓存, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onVideoCached(providerType, adInfo);
                }
            }
        });
    }

    public final void callbackRewardVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        callbackRewardVideoShow(param, listener, null);
    }

    /**
     * Show with an optional bean; null keeps the stored bean, and the global show hook runs either
     * way.
     */
    public final void callbackRewardVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * RewardVideo广告点击
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public final void callbackRewardVideoClick(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Click reaches the reward video listener and the global click hook.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * RewardVideo播放完成
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public final void callbackRewardVideoComplete(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Completion goes only to the reward video listener and is separate from the reward
        // itself, which has its own callback below.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 播放完成, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onVideoComplete(providerType, adInfo);
                }
            }
        });
    }

    /**
     * RewardVideo播放跳过
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public final void callbackRewardVideoSkip(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Skip reaches only onSkip of the reward video listener.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 播放跳过, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onSkip(providerType, adInfo);
                }
            }
        });
    }

    /**
     * RewardVideo激励授予
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public final void callbackRewardVideoVerify(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // The reward grant goes to onReward of the reward video listener only, since the global
        // listener has no reward hook. It is not tied in order to completion or close, so the
        // listener cannot rely on a sequence between them.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 激励授予, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onReward(providerType, adInfo);
                }
            }
        });
    }

    //----------------------REWARD_VIDEO END-----------------------

    //----------------------VIDEO PATCH START-----------------------

    /**
     * VideoPatch广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // Video patch close defaults to manualClose=false.
        callbackVideoPatchClose(param, listener, false);
    }

    /**
     * VideoPatch广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, boolean manualClose) {
        // Overridable close; informs only the video patch listener.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    /**
     * VideoPatch loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackVideoPatchLoad(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        callbackVideoPatchLoad(param, listener, new ArrayList<>());
    }

    /**
     * Same load order as the other formats: store the info, tell the global listener with the
     * duration, then the video patch listener.
     */
    protected final void callbackVideoPatchLoad(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    protected final void callbackVideoPatchShow(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        callbackVideoPatchShow(param, listener, null);
    }

    /**
     * Show updates the stored bean when one is given, then reaches the format listener and the
     * global show hook.
     */
    protected final void callbackVideoPatchShow(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * @param param 广告商参数
     */
    protected final void callbackVideoPatchClick(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // Click reaches the video patch listener and the global click hook.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * VideoPatch广告跳过
     *
     * @param param 广告商参数
     */
    public final void callbackVideoPatchSkip(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // Skip reaches only the video patch listener.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 跳过了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onSkip(providerType, adInfo);
                }
            }
        });
    }
    //----------------------VIDEO PATCH END-----------------------

    //----------------------SPLASH START-----------------------

    /**
     * Splash广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Splash close defaults to manualClose=false.
        callbackSplashClose(param, listener, false);
    }

    /**
     * Splash广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, boolean manualClose) {
        // Overridable; only the splash listener hears the close.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    /**
     * Splash loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackSplashLoad(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        callbackSplashLoad(param, listener, new ArrayList<AdNativeBean>());
    }

    /**
     * Splash load follows the shared order: store the info, tell the global listener with the
     * duration, then the splash listener.
     */
    protected final void callbackSplashLoad(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, List<AdNativeBean> adList) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    protected final void callbackSplashShow(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        callbackSplashShow(param, listener, null);
    }

    /**
     * An optional bean updates the stored info; the global show hook runs even without a listener.
     */
    protected final void callbackSplashShow(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * @param param 广告商参数
     */
    protected final void callbackSplashClick(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Click reaches the splash listener and the global click hook.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * @param param 广告商参数
     */
    public final void callbackSplashSkip(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Skip reaches only the splash listener's onSkip.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 跳过了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onSkip(providerType, adInfo);
                }
            }
        });
    }

    /**
     * @param param 广告商参数
     */
    public final void callbackSplashTimeOver(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Time-over is separate from close and skip: it calls onTimeOver on the splash listener
        // only and changes no stored state.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 超时了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    listener.onTimeOver(providerType, adInfo);
                }
            }
        });
    }
    //----------------------SPLASH END-----------------------

    //----------------------NativeExpress START-----------------------

    /**
     * callback 单广告位广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackNativeExpressClose(@NonNull AdParam.Base param, @Nullable Object o, @NonNull IAdListener.NativeExpressListener listener) {
        // Native express callbacks pass the provider object o, which may be null, straight to the
        // listener instead of a BAdInfo; close reaches only this listener.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    listener.onClose(providerType, o);
                }
            }
        });
    }

    /**
     * callback 单广告位广告loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackNativeExpressLoad(@NonNull AdParam.Base param, @Nullable Object o, @NonNull IAdListener.NativeExpressListener listener) {
        // Load still stores an empty BAdInfo for param and reports an empty list with the request
        // duration to the global listener; the listener itself gets o, not the info.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                // The stored empty info serves getBAdInfo for other callbacks on this param; the
                // native express callbacks below never read it.
                BAdInfo adInfo = new BAdInfo(getAdUnit(), new ArrayList<>());
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, o);
                }
            }
        });
    }

    /**
     * callback 单广告位广告展示
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected final void callbackNativeExpressShow(@NonNull AdParam.Base param, @Nullable Object o, @NonNull IAdListener.NativeExpressListener listener) {
        // Show forwards o, then fires the global show hook, which carries only param and ad unit.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    listener.onShow(providerType, o);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * callback 单广告位广告点击
     *
     * @param param 广告商参数
     */
    protected final void callbackNativeExpressClick(@NonNull AdParam.Base param, @Nullable Object o, @NonNull IAdListener.NativeExpressListener listener) {
        // Click forwards o and fires the global click hook.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    listener.onClick(providerType, o);
                }
                onClickInAllListener(param);
            }
        });
    }

    /**
     * callback 单广告位广告渲染
     *
     * @param param 广告商参数
     */
    protected final void callbackNativeExpressRenderSuccess(@NonNull AdParam.Base param, @Nullable Object o, @NonNull IAdListener.NativeExpressListener listener) {
        // Render success has no counterpart in the global listener and touches neither map.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 渲染成功, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    listener.onRenderSuccess(providerType, o);
                }
            }
        });
    }
    //----------------------NativeExpress END-----------------------

    //----------------------Native序列广告 START-----------------------

    /**
     * 序列广告广告关闭
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        // Native close defaults to manualClose=false.
        callbackNativeClose(param, listener, false);
    }

    /**
     * 序列广告广告关闭
     *
     * @param listener    广告监听类
     * @param param       广告商参数
     * @param manualClose 是否为手动关闭，true 手动关闭，false 自动关闭
     */
    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, boolean manualClose) {
        // Overridable; only the native listener hears the close.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 关闭了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param);
                    adInfo.setManualClose(manualClose);
                    listener.onClose(providerType, adInfo);
                }
            }
        });
    }

    /**
     * 序列广告广告loaded
     *
     * @param listener 广告监听类
     * @param param    广告商参数
     */
    protected void callbackNativeLoad(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, @NonNull List<AdNativeBean> adList) {
        // Not final, unlike the other load callbacks, so a subclass may override it. adList has no
        // empty default here, and its size goes into the log line.
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 请求成功了, 请求到" + adList.size() + "个广告, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                // A new BAdInfo replaces the stored one, so native ads from an earlier load of an
                // equal param are no longer reachable through the map.
                BAdInfo adInfo = new BAdInfo(getAdUnit(), adList);
                mBAdInfoMap.put(param, adInfo);
                onLoadInAllListener(param, adInfo);
                if (listener != null) {
                    listener.onLoad(providerType, adInfo);
                }
            }
        });
    }

    protected final void callbackNativeShow(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        callbackNativeShow(param, listener, null);
    }

    /**
     * Show with an optional bean that, when given, becomes the stored bean before both listeners
     * are told.
     */
    protected final void callbackNativeShow(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 展示了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onShow(providerType, adInfo);
                }
                onShowInAllListener(param);
            }
        });
    }

    /**
     * @param param 广告商参数
     */
    protected final void callbackNativeClick(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        // A no-bean click keeps the stored bean. The three-argument form lets a native click name
        // the ad that was clicked, which then becomes the stored bean.
        callbackNativeClick(param, listener, null);
    }

    protected final void callbackNativeClick(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, AdNativeBean adNativeBean) {
        if (param == null) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        final AdProviderType providerType = param.getAdProviderType();
        final String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.iP(mPlacementId, TAG, () -> providerType + " " + adUnitId + " " + BaseHelper.this.getClass().getSimpleName() + ": 点击了, param:" + param
                        + ",listener:" + (listener != null ? listener.toString() : ""));
                if (listener != null) {
                    BAdInfo adInfo = getBAdInfo(param, adNativeBean);
                    listener.onClick(providerType, adInfo);
                }
                onClickInAllListener(param);
            }
        });
    }
    //----------------------Native序列广告 END-----------------------

    /**
     * 展示限制
     */
    protected boolean checkShowLimit(Activity activity, AdParam.Base param, IAdListener.BaseListener listener, AdNativeBean bean) {
        // Returns true when the show must be abandoned, after a render failure has already been
        // reported. The checks run in order: activity null (50018), activity destroyed (50028), ad
        // not loaded (50017), and the first hit wins. Example: a destroyed activity with an
        // unloaded ad reports only 50028.
        if (activity == null) {
            // The empty message lets callbackRenderFail substitute the CoreErrorCode text.
            callbackRenderFail(param, listener, 50018, "", bean);
            return true;
        }
        if (activity.isDestroyed()) {
            // The message for 50028 is built by CoreErrorCode from the activity's class name.
            callbackRenderFail(param, listener, 50028, CoreErrorCode.getErrorMessage(50028, activity.getLocalClassName()), bean);
            return true;
        }
        if (!isLoaded()) {
            callbackRenderFail(param, listener, 50017, "", bean);
            return true;
        }
        return false;
    }

    /**
     * 容器为空即可（适用于adView为null的，直接new view添加的）
     */
    protected boolean checkShowLimitForNative(AdParam.Base param, IAdListener.BaseListener listener, ViewGroup container, AdNativeBean bean) {
        // Native views built on the fly need a container rather than an activity. Returns true
        // after reporting a render failure, or false when the show may go ahead.
        if (container == null) {
            // A null container is tolerated only for a WEMEDIA bean. The method returns false at
            // once and skips the isLoaded check, so such a bean proceeds even if the helper
            // reports not loaded.
            if (bean != null && bean.getAdProviderType() == AdProviderType.WEMEDIA) {
                LogUtil.iP(mPlacementId, () -> "checkShowLimitForNative maybe isBaseNativeViewMode=false, container=null");
                return false;
            }
            // Any other null container, including one with a null bean, fails with 50019.
            callbackRenderFail(param, listener, 50019, "", bean);
            return true;
        }
        if (!isLoaded()) {
            callbackRenderFail(param, listener, 50017, "", bean);
            return true;
        }
        return false;
    }

    /**
     * 展示限制
     */
    protected boolean checkShowLimitWithContainer(Activity activity, AdParam.Base param, IAdListener.BaseListener listener, ViewGroup container, AdNativeBean bean) {
        // Combines both checks in one ordered chain: activity null 50018, destroyed 50028,
        // container null 50019 unless the bean is WEMEDIA, not loaded 50017. Each branch sets the
        // code and a single call at the end reports it.
        int errorCode;
        // Stays empty except for 50028, so callbackRenderFail fills in the CoreErrorCode text for
        // the other codes.
        String errorMessage = "";
        if (activity == null) {
            errorCode = 50018;
        } else if (activity.isDestroyed()) {
            errorCode = 50028;
            errorMessage = CoreErrorCode.getErrorMessage(50028, activity.getLocalClassName());
        } else if (container == null) {
            // The WEMEDIA exemption returns before the isLoaded branch, as in
            // checkShowLimitForNative, but only once the activity has passed its checks.
            if (bean != null && bean.getAdProviderType() == AdProviderType.WEMEDIA) {
                LogUtil.iP(mPlacementId, () -> "checkShowLimitWithContainer maybe isBaseNativeViewMode=false, container=null");
                return false;
            }
            errorCode = 50019;
        } else if (!isLoaded()) {
            errorCode = 50017;
        } else {
            // Every check passed; no callback is sent.
            return false;
        }
        callbackRenderFail(param, listener, errorCode, errorMessage, bean);
        return true;
    }

    /**
     * 仅在未触发过关闭回调时执行runnable
     */
    public void runWhenCloseNotInvokedCallback(Runnable runnable) {
        // Once-only gate for close. The first call sets the flag and runs the runnable; later
        // calls do nothing until load() clears the flag. The flag is set even when runnable is
        // null, so such a call still uses up the one close.
        if (!mCloseInvokedCallback) {
            mCloseInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 仅在未触发过展示回调时执行runnable
     */
    protected void runWhenShowNotInvokedCallback(Runnable runnable) {
        // Same once-only gate for show, also reset by load(). It is protected while the close gate
        // is public, so code outside subclasses can use only the close gate.
        if (!mShowInvokedCallback) {
            mShowInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * 重置回调状态，并在加载前销毁旧广告
     */
    protected void load(AdParam.Base param) {
        // Clearing both gates lets the new ad report its own show and close, and
        // destroyAdBeforeLoad runs only after the reset. Nothing here clears the request or info
        // maps, so entries from earlier requests remain.
        mCloseInvokedCallback = false;
        mShowInvokedCallback = false;
        destroyAdBeforeLoad();
    }

}
