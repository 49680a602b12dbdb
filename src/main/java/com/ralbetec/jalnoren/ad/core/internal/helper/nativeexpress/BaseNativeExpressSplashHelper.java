/*
 * Shows a splash ad built from a template native ad. Load checks the ad unit id, and also the
 * container when the ad is to show right after loading, then configures a subclass-made helper and
 * maps its events onto the splash listener. With load and show split, onLoad reports the splash as
 * loaded, and show later asks the helper to show before attaching. Otherwise onLoad shows at once,
 * and onRenderSuccess reports the load and attaches when the params ask to show after loading.
 * Attaching centers the view, adds the skip view and may post a show timeout, whose render-failure
 * report runs through the same guard as onShow. destroyAd cancels that timeout.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * @description: 自渲染 Splash Helper 公共类
 */
public abstract class BaseNativeExpressSplashHelper extends BaseSplashHelper {
    /**
     * NativeExpress 组件
     */
    private BaseNativeExpressHelper mHelper;
    /**
     * 自渲染参数
     */
    private AdParam.NativeExpress mNativeExpressParam;
    /**
     * 自渲染模板广告 View
     */
    private View mNativeExpressADView;
    /**
     * 展示超时
     */
    private Runnable mShowTimeoutRunnable;

    public BaseNativeExpressSplashHelper(Context context) {
        super(context);
    }

    @Override
    public void load(final Context context, final AdParam.Splash param, final IAdListener.SplashListener listener) {
        super.load(context, param, listener);
        final String pid = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        // The local isLoaded holds the show-after-loaded flag, not a load state. When showing
        // right after load, a missing id or a null container fails with 50000. Otherwise only an
        // empty id fails, with 50001.
        final boolean isLoaded = param.isShowAfterLoaded();
        if (isLoaded) {
            if (TextUtils.isEmpty(pid) || container == null) {
                callbackRequestFail(param, listener, 50000);
                return;
            }
        } else {
            if (TextUtils.isEmpty(pid)) {
                callbackRequestFail(param, listener, 50001);
                return;
            }
        }

        // Every load creates a fresh helper and gives it this splash's placement, ad unit, refresh
        // flag and tracking info before its own load is called.
        mHelper = getNativeExpressHelper(context);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mHelper.setRefresh(isRefresh());
        mHelper.setTrackingInfo(getTrackingInfo());

        mNativeExpressParam = AdBusinessUtils.convertBaseToNativeExpress(param);
        mHelper.load(context, mNativeExpressParam, new IAdListener.NativeExpressListener() {

            @Override
            public void onLoad(AdProviderType adProviderType, Object nativeExpressADView) {
                // A null ad object is reported as a request failure with code 50005, and no view
                // is kept.
                if (nativeExpressADView == null) {
                    callbackRequestFail(param, listener, 50005);
                    return;
                }

                mNativeExpressADView = getExpressAdViewFromObject(nativeExpressADView);
                if (mHelper != null) {
                    // With the split, the splash is reported loaded now and waits for show().
                    // Without it the helper shows immediately, and the loaded report waits for
                    // onRenderSuccess.
                    if (mHelper.loadShowSplit()) {
                        callbackSplashLoad(param, listener);
                    } else {
                        mHelper.show();
                    }
                }
            }

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onClose(AdProviderType adProviderType, Object nativeExpressADView) {
                // Unlike show and render failure, close is reported directly without a guard.
                callbackSplashClose(param, listener);
            }

            @Override
            public void onClick(AdProviderType adProviderType, Object nativeExpressADView) {
                callbackSplashClick(param, listener);
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String message) {
                callbackRequestFail(param, listener, errorCode, message);
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String message) {

            }

            @Override
            public void onShow(AdProviderType adProviderType, Object nativeExpressADView) {
                // Show, render failure and the show timeout all report through the same
                // show-or-render-fail guard.
                runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        callbackSplashShow(param, listener);
                    }
                });
            }

            @Override
            public void onRenderSuccess(AdProviderType adProviderType, Object nativeExpressADView) {
                // Only the unsplit path reports the load here, since the split path did so in
                // onLoad. Attaching uses the container that load checked for null when showing
                // after loading.
                if (mHelper != null && !mHelper.loadShowSplit()) {
                    callbackSplashLoad(param, listener);
                    if (param.isShowAfterLoaded() && mHelper != null) {
                        addSplashView(container, mNativeExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo baInfo, int errorCode, String message) {
                // The render failure goes through the same guard as onShow and the show timeout.
                runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        callbackRenderFail(param, listener, errorCode, message);
                    }
                });
            }

            @Override
            public void onFailAll(int errorCode, String message) {
                // onFailAll goes straight to the caller's listener without any base class
                // callback.
                if (listener != null) {
                    listener.onFailAll(errorCode, message);
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                AdEventBinder.bind(this, adEventListener);
            }
        });
    }

    /**
     * Converts the object the helper passes to onLoad into the View placed in the splash
     * container.
     */
    public abstract View getExpressAdViewFromObject(Object nativeExpressADView);

    /**
     * Called once per load. It must not return null, because load configures the result right
     * away.
     */
    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    @Override
    public boolean isLoaded() {
        // Returns true while a helper exists and onLoad produced a view. The helper's own loaded
        // state is not consulted, so clearing it in addSplashView does not change this result.
        return mHelper != null && mNativeExpressADView != null;
    }

    @Override
    public void setBiddingPrice(float price) {
        // Bidding price and result are forwarded to the helper. Before the first load, or after
        // destroyAd, they are dropped.
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult result) {
        if (mHelper != null) {
            mHelper.setBiddingResult(result);
        }
    }

    @Override
    public boolean show(final Activity activity, final ViewGroup viewContainer, AdNativeBean adNativeBean) {
        // If the base class's show-limit check returns true for this container, show returns false
        // without touching the helper.
        if (checkShowLimitWithContainer(activity, mParam, mListener, viewContainer, adNativeBean)) {
            return false;
        }

        // On the split path, the helper's show must succeed before attaching. On the unsplit path
        // the helper already showed in onLoad.
        if (mHelper != null && mHelper.loadShowSplit()) {
            if (!mHelper.show()) {
                return false;
            }
        }

        addSplashView(viewContainer, mNativeExpressADView);

        return true;
    }

    /**
     * 自渲染 view 贴在开屏容器上
     *
     * @param container          当前的容器
     * @param mNativeExpressADView 广告布局
     */
    private void addSplashView(ViewGroup container, View mNativeExpressADView) {
        // The helper's loaded state is cleared before the view is attached.
        if (mHelper != null) {
            mHelper.setLoaded(false);
        }

        try {
            // The container must be non-null, since the adds below dereference it. Its existing
            // children are removed, and exceptions from that removal are printed and ignored.
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ViewGroup.MarginLayoutParams layoutParams;
        // The ad view keeps its wrap_content size and is centered, using the params class each
        // container type expects. Any other ViewGroup gets its default params.
        if (container instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(mNativeExpressADView, layoutParams);
        } else if (container instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            container.addView(mNativeExpressADView, layoutParams);
        } else if (container instanceof LinearLayout) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            container.addView(mNativeExpressADView, layoutParams);
        } else {
            container.addView(mNativeExpressADView);
        }

        // The skip view is added after the ad view, so it is drawn on top of it.
        addSkipView(container, mParam, mListener);

        // The timeout is armed only after the ad view and skip view are in place.
        postShowTimeout();
    }

    private void postShowTimeout() {
        // Each call replaces the stored runnable, and destroyAd removes only the latest one.
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        // When it fires, the timeout logs and then reports a render failure built
                        // by getShowError from the splash container reference.
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeExpressSplashHelper ShowTimeout");
                        callbackRenderFail(mParam, mListener, getShowError(mBaseSplashContainerSoftReference));
                    }
                });
            }
        };

        if (!mParam.isShowAfterLoaded()) {
            // The timeout is posted only when the ad is not shown right after loading. The delay
            // is the larger of the show timeout and the load timeout: for example, 5000 and 3000
            // give 5000, and equal values give the load timeout.
            ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
        }
    }

    @Override
    protected void destroyAd() {
        // Clearing the view and destroying the helper make isLoaded false. The posted timeout is
        // removed from the UI thread so it cannot report after destruction.
        super.destroyAd();
        mNativeExpressADView = null;
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

}
