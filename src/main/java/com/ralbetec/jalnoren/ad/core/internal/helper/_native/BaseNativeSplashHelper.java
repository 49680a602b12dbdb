/*
 * Turns a native-ad delegate into a splash ad. load checks the splash parameters, builds the
 * delegate and passes its load events on as splash callbacks. show, or an immediate show after
 * loading, attaches the loaded native ad to a container and maps its show, render, click, skip and
 * close events to splash callbacks. Both load and getBiddingPrice build the delegate through
 * buildHelper, and mC2SBidding lets the next load reuse the delegate a bidding call made. The
 * timeout is merged from request, native and ad-audio values, and a UI-thread show timeout reports
 * a render failure if no show arrives.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeSplashHelper extends BaseSplashHelper {

    /**
     * Native-form copy of the parameters last given to buildHelper; addSplashView attaches the ad
     * only when both this and mHelper are set.
     */
    private AdParam.Native mNativeParam;
    protected BaseNativeHelper mHelper;

    /**
     * Countdown taken from a loaded ad's audio time; zero means no ad-supplied value, and the
     * merge in addSplashView then keeps the request timeout.
     */
    private int mTimeOut;
    /**
     * Set by getBiddingPrice and cleared by the next load, so only that one load keeps the helper
     * built for bidding.
     */
    private boolean mC2SBidding = false;
    /**
     * Set once the native view reports a show; destroyAd emits its own close callback only when
     * this is true.
     */
    private volatile boolean mShowInvokedCallback = false;
    /**
     * Kept so onAdShow, destroyAd and destroyAdBeforeLoad can cancel the pending show timeout.
     */
    private Runnable mShowTimeoutRunnable;

    public BaseNativeSplashHelper(Context context) {
        super(context);
    }

    /**
     * Called by buildHelper whenever a new delegate is needed; it must not return null, because
     * buildHelper uses the result immediately.
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public void load(final Context context, final AdParam.Splash splashParam, final IAdListener.SplashListener splashListener) {
        super.load(context, splashParam, splashListener);
        final String placementId = splashParam.getAdUnitId();
        final ViewGroup container = splashParam.getContainer();
        boolean showAfterLoaded = splashParam.isShowAfterLoaded();
        boolean pIdIsEmpty = TextUtils.isEmpty(placementId);
        // With showAfterLoaded the ad is attached right after loading, so a container is required
        // up front; otherwise only a placement id is needed and the container comes later through
        // show.
        if (showAfterLoaded) {
            if (pIdIsEmpty || container == null) {
                callbackRequestFail(splashParam, splashListener, 50000);
                return;
            }
        } else {
            if (pIdIsEmpty) {
                callbackRequestFail(splashParam, splashListener, 50001);
                return;
            }
        }
        // Cleared so a show reported for an earlier load cannot make destroyAd emit a close for
        // this one.
        mShowInvokedCallback = false;
        // Reuses the helper only when a bidding call came just before and created one; any other
        // load builds a fresh helper, destroying the old one.
        if (!mC2SBidding || mHelper == null) {
            buildHelper(context, splashParam);
        }
        mC2SBidding = false;
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {

            @Override
            public int getAdFormat() {
                return 1;
            }

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(splashParam, splashListener);
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo bAdInfo) {
                List<AdNativeBean> adNativeBeanListForLoad = bAdInfo.getAdNativeBeanListForLoad();
                if (adNativeBeanListForLoad == null || adNativeBeanListForLoad.size() == 0) {
                    // 没有配置, 没有广告,都按没广告处理, 加载失败
                    callbackRequestFail(splashParam, splashListener, 50005);
                    return;
                }
                // 缓存倒计时
                if (adProviderType == AdProviderType.WEMEDIA) {
                    // Only the first bean's audio time is used, and a zero value leaves the
                    // previous mTimeOut in place.
                    AdNativeBean adNativeBeanCache = adNativeBeanListForLoad.get(0);
                    AdNativeContentBean content = adNativeBeanCache.getContent();
                    if (content != null && content.getAudioTime() != 0) {
                        setTimeOutFromAd(content.getAudioTime());
                    }
                }
                // The load is reported before the ad is attached, so the listener sees it even if
                // the immediate show then fails.
                callbackSplashLoad(splashParam, splashListener, adNativeBeanListForLoad);
                if (splashParam.isShowAfterLoaded() && mHelper != null) {
                    // The request's container is used, but the activity is looked up at this
                    // moment rather than taken from the load context.
                    Activity currentActivity = UIUtil.getCurrentActivity();
                    addSplashView(mNativeParam.getPlacementId(), currentActivity, container, adNativeBeanListForLoad.get(0));
                }
            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo bAdInfo) {

            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {

            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {

            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String msg) {
                callbackRequestFail(splashParam, splashListener, code, msg);
            }

            @Override
            public void onFail(AdProviderType adProviderType, int code, String msg) {

            }

            @Override
            public void onFailAll(int code, String msg) {
                if (splashListener != null) {
                    splashListener.onFailAll(code, msg);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int code, String msg) {
                callbackRenderFail(splashParam, splashListener, code, msg, bAdInfo.getAdNativeBean());
            }

            @Override
            public void setAdEventListener(BaseAdEventListener listener) {
                AdEventBinder.bind(this, listener);
            }
        });
        LogUtil.iP_debug(splashParam.getPlacementId(), () -> "BaseNativeSplashHelper load:" + System.identityHashCode(mListener)
                + ",param:" + System.identityHashCode(mParam) + ",helper:"
                + System.identityHashCode(BaseNativeSplashHelper.this));
    }

    @Override
    public boolean show(final Activity activity, final ViewGroup container, AdNativeBean adNativeBean) {
        // A true result from the limit check aborts the show and returns false.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // native开屏, 开屏不传aditem 只传容器
        if (adNativeBean == null) {
            // Falls back to the first bean the delegate loaded; if that list is null or empty the
            // bean stays null and addSplashView still runs.
            if (mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
                adNativeBean = mHelper.getAdNativeBeanList().get(0);
            }
        }
        // Re-arms the close guard for this display, so onAdClose can deliver a close callback
        // again.
        mCloseInvokedCallback = false;
        addSplashView(mParam.getPlacementId(), activity, container, adNativeBean);
        return true;
    }

    private void addSplashView(final String placementId, final Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        LogUtil.iP_debug(placementId, () -> "BaseNativeSplashHelper addSplashView:" + System.identityHashCode(mListener)
                + ",param:" + System.identityHashCode(mParam) + ",helper:"
                + System.identityHashCode(BaseNativeSplashHelper.this));
        // Without a delegate or native parameters nothing is attached, yet the timeout, skip view
        // and show timeout below are still set up.
        if (mHelper != null && mNativeParam != null) {
            // Cleared before each attach and set again after a show or render failure; the
            // show-timeout runnable goes through the same guard.
            mShowOrRenderFailInvokedCallback = false;
            // Raises the request timeout to at least the native timeout before the merge below,
            // e.g. request 3000 and native 5000 give 5000.
            mParam.setTimeOut(Math.max(mParam.getTimeOut(), mNativeParam.getTimeOut()));
            mHelper.show(activity, mNativeParam, container, adNativeBean, new ArrayList<>(), new ISplashNativeViewListener() {
                @Override
                public void onAdShow() {
                    // 显示时,移除超时、失败
                    LogUtil.iP_debug(placementId, () -> "BaseNativeSplashHelper addSplashView onAdShow:" + System.identityHashCode(mListener)
                            + ",param:" + System.identityHashCode(mParam) + ",helper:"
                            + System.identityHashCode(BaseNativeSplashHelper.this));
                    // Cancelling here stops the pending show timeout from reporting a render
                    // failure after the ad is already visible.
                    removeShowTimeoutRunnable();
                    runWhenShowOrRenderFailNotInvokedCallback(() -> callbackSplashShow(mParam, mListener, adNativeBean));
                    // Set after the callback, so a later destroyAd reports a close for this shown
                    // ad.
                    mShowInvokedCallback = true;
                }

                @Override
                public void onAdRenderFail(int errorCode, final String errorMsg) {
                    // Only this error code goes through the show/render-fail guard and can be
                    // suppressed; any other code is always reported, and the flag is set in both
                    // cases.
                    if (errorCode == 50006) {
                        runWhenShowOrRenderFailNotInvokedCallback(() -> {
                            LogUtil.iP(getPlacementId(), () -> "BaseNativeSplashHelper addSplashView onAdRenderFail");
                            callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                        });
                    } else {
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeSplashHelper addSplashView onAdRenderFail");
                        callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                    }
                    mShowOrRenderFailInvokedCallback = true;
                }

                @Override
                public void onAdClose() {
                    // The close is guarded so that onAdClose and destroyAd do not both report it;
                    // the countdown is destroyed and the skip view dropped only inside that
                    // guarded block.
                    runWhenCloseNotInvokedCallback(() -> {
                        callbackSplashClose(mParam, mListener);
                        if (mCountDownManager != null) {
                            mCountDownManager.destroy();
                        }
                        if (mParam != null) {
                            mParam.setSkipView(null);
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    callbackSplashClick(mParam, mListener);
                }

                @Override
                public void onEventCallBack(int eventId) {
                }

                @Override
                public void onTimeOver() {
                    // Time-over and skip each report their own event and then call the close
                    // callback directly, not through the close guard used in onAdClose.
                    callbackSplashTimeOver(mParam, mListener);
                    callbackSplashClose(mParam, mListener);
                }

                @Override
                public void onSkip() {
                    callbackSplashSkip(mParam, mListener);
                    callbackSplashClose(mParam, mListener);
                }
            });
        }
        int timeOut;
        // 有可能来自广告配置页和广告code流程两边, 这里可以做去最大或最小timeout处理
        if (mTimeOut == 0) {
            timeOut = mParam.getTimeOut();
        } else {
            // 根据广告类型选择 超时时间
            if (mParam.getTimeOut() == 0) {
                timeOut = mTimeOut;
            } else {
                // adNativeBean may be null here; its provider type is then treated as unknown.
                // This line is only reached when both timeouts are non-zero.
                AdProviderType adProviderType = adNativeBean != null ? adNativeBean.getAdProviderType() : null;
                // 自有,文章取最大
                if (AdProviderType.OWN.equals(adProviderType) || AdProviderType.WEMEDIA.equals(adProviderType)) {
                    timeOut = Math.max(mTimeOut, mParam.getTimeOut());
                } else {
                    // 其他取最小
                    timeOut = Math.min(mTimeOut, mParam.getTimeOut());
                }
            }
        }
        // The merged value is stored back so addSkipView and postShowTimeout read it; the skip
        // view is added even when no ad was attached above.
        mParam.setTimeOut(timeOut);
        addSkipView(container, mParam, mListener);
        postShowTimeout(adNativeBean);
    }

    protected void removeShowTimeoutRunnable() {
        // Does nothing until postShowTimeout has created a runnable; removing an already-run or
        // already-removed runnable has no further effect here.
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    private void postShowTimeout(final AdNativeBean adNativeBean) {
        // A runnable is created on every attach so it can be cancelled, but it is posted only when
        // the ad was not shown straight after loading.
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                runWhenShowOrRenderFailNotInvokedCallback(() -> {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeSplashHelper ShowTimeout");
                    // The error code comes from getShowError, based on the container reference the
                    // base class holds.
                    callbackRenderFail(mParam, mListener, getShowError(mBaseSplashContainerSoftReference), "", adNativeBean);
                });
            }
        };
        if (!mParam.isShowAfterLoaded()) {
            // Waits the larger of the show timeout and the merged timeout, e.g. 4000 and 3000 give
            // 4000.
            int showTimeOut = mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut();
            ThreadHelper.postUiThread(mShowTimeoutRunnable, showTimeOut);
        }
    }

    @Override
    protected void destroyAd() {
        // The delegate is destroyed and dropped and the show timeout cancelled before any close
        // handling.
        super.destroyAd();
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;
        removeShowTimeoutRunnable();

        if (mCloseInvokedCallback) { // 已经响应了关闭, 不要再响应关闭了
            mListener = null;
            return;
        }
        // Inside the guarded block a close is emitted only if a show was reported, and the
        // listener is cleared there too.
        runWhenCloseNotInvokedCallback(() -> {
            if (mParam != null && mShowInvokedCallback) {
                callbackSplashClose(mParam, mListener);
                if (mCountDownManager != null) {
                    mCountDownManager.destroy();
                }
                if (mParam != null) {
                    mParam.setSkipView(null);
                }
            }
            mListener = null;
        });
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // Before a load only the show timeout needs cancelling; the delegate is left as it is.
        removeShowTimeoutRunnable();
    }

    @Override
    public void close(Context context, boolean isAlive) {
        // The delegate is closed first, then the base close runs.
        if (mHelper != null) {
            mHelper.close();
        }
        super.close(context, isAlive);
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
    }

    @Override
    public void pauseNoDelivery() {
        // Pauses only the base splash state; unlike pause, the delegate is not paused.
        super.pause();
    }

    @Override
    public void resumeNoDelivery() {
        // Resumes only the base splash state, leaving the delegate untouched.
        super.resume();
    }

    @Override
    public boolean isLoaded() {
        // Loaded state comes entirely from the delegate, so this is false before any load or
        // bidding call and after destroyAd.
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void setBiddingPrice(float price) {
        // The price is dropped when no delegate exists yet.
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult adBiddingResult) {
        // The bidding result is likewise dropped when no delegate exists.
        if (mHelper != null) {
            mHelper.setBiddingResult(adBiddingResult);
        }
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        AdParam.Base param = c2sGetPriceParam.getParam();
        Context context = c2sGetPriceParam.getContext();
        // Each bidding call builds a fresh delegate, destroying any earlier one, and marks it for
        // reuse by the next load.
        mC2SBidding = true;
        buildHelper(context, param);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(c2sGetPriceParam);
        }
        return super.getBiddingPrice(c2sGetPriceParam);
    }

    private void buildHelper(final Context context, AdParam.Base param) {
        // The previous delegate is destroyed before being replaced, so this helper keeps at most
        // one delegate alive.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        // The new delegate takes its placement id and ad unit from this helper, while native
        // parameters are converted from whichever parameters were passed, splash or bidding.
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
    }

    /**
     * Called from onLoad for WEMEDIA ads; addSplashView reads it in its timeout merge, so it must
     * be set before the ad is attached.
     */
    public void setTimeOutFromAd(int timeOut) {
        this.mTimeOut = timeOut;
    }
}
