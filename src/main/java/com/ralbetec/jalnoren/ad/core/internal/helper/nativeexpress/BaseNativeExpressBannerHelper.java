/*
 * Shows a banner built from a template native ad. Load checks the ad unit id, creates a helper
 * through the subclass, copies placement, ad unit, refresh and tracking settings into it, converts
 * the banner params, and maps the helper's events onto the banner listener. When the helper splits
 * load from show, onLoad reports the banner as loaded, and a later show call asks the helper to
 * show before attaching the view. Otherwise onLoad shows at once, and onRenderSuccess reports the
 * load and, if the params ask for it, attaches the view. Subclasses supply the helper and turn the
 * loaded object into a View.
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
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

/**
 * @description: 自渲染 Banner Helper 公共类
 */
public abstract class BaseNativeExpressBannerHelper extends BaseBannerHelper {
    /**
     * NativeExpress 组件
     */
    protected BaseNativeExpressHelper mHelper;
    /**
     * 自渲染参数
     */
    private AdParam.NativeExpress mNativeExpressParam;
    /**
     * 自渲染模板广告 View
     */
    protected View mNativeExpressADView;

    public BaseNativeExpressBannerHelper(Context context) {
        super(context);
    }

    @Override
    public void load(final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(context, param, listener);
        final String pid = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        // An empty or null ad unit id fails the request with code 50001 before any helper is
        // created or loaded.
        if (TextUtils.isEmpty(pid)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // Every load creates a fresh helper and gives it this banner's placement, ad unit, refresh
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
                // A null ad object is reported as a request failure with code 50005 instead of a
                // load, and no view is kept.
                if (nativeExpressADView == null) {
                    callbackRequestFail(param, listener, 50005);
                    return;
                }

                mNativeExpressADView = getExpressAdViewFromObject(nativeExpressADView);
                if (mHelper != null) {
                    // With load and show split, the ad is reported loaded now and waits for
                    // show(). Without the split it is shown immediately, and the loaded report
                    // waits for onRenderSuccess.
                    if (mHelper.loadShowSplit()) {
                        callbackBannerLoad(param, listener);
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
                // The close report runs inside the base class's close guard and passes true as the
                // third argument to callbackBannerClose.
                runWhenCloseNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (param != null) {
                            callbackBannerClose(param, listener, true);
                        }
                    }
                });
            }

            @Override
            public void onClick(AdProviderType adProviderType, Object nativeExpressADView) {
                callbackBannerClick(param, listener);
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
                // Show is reported through the show-or-render-fail guard, whose flag onRenderFail
                // sets below.
                runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        callbackBannerShowProcess(param, listener);
                    }
                });
            }

            @Override
            public void onRenderSuccess(AdProviderType adProviderType, Object nativeExpressADView) {
                // Only the unsplit path reports the load here, because the split path already did
                // so in onLoad. The view is attached only when the params ask to show after
                // loading and onLoad produced a view.
                if (mHelper != null && !mHelper.loadShowSplit()) {
                    callbackBannerLoad(param, listener);
                    if (param.isShowAfterLoaded() && mNativeExpressADView != null) {
                        addBannerView(container, mNativeExpressADView);
                    }
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo baInfo, int errorCode, String message) {
                callbackRenderFail(param, listener, errorCode, message);
                // The inherited flag is set after the render failure is reported, recording that a
                // show-or-render-fail outcome has been delivered.
                mShowOrRenderFailInvokedCallback = true;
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
                // AdEventBinder binds the given event listener to this anonymous listener.
                AdEventBinder.bind(this, adEventListener);
            }
        });
    }

    /**
     * Converts the object the helper passes to onLoad into the View that is attached to the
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
        // Returns true only while a helper exists, the helper reports itself loaded and a view was
        // produced. addBannerView clears the helper's loaded state, so the banner reads as not
        // loaded once it has been attached.
        return mHelper != null && mHelper.isLoaded() && mNativeExpressADView != null;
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
    public boolean show(final Activity activity, final ViewGroup container, AdNativeBean adNativeBean) {
        // If the base class's show-limit check returns true for this container, show returns false
        // without touching the helper.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }

        // On the split path, the helper's show must succeed before the view is attached. On the
        // unsplit path the helper already showed in onLoad, so only the attach happens here.
        if (mHelper != null && mHelper.loadShowSplit()) {
            if (!mHelper.show()) {
                return false;
            }
        }
        addBannerView(container, mNativeExpressADView);

        return true;
    }

    /**
     * 自渲染 view 贴在 banner 容器上
     *
     * @param container          当前的容器
     * @param mNativeExpressADView 广告布局
     */
    protected void addBannerView(ViewGroup container, View mNativeExpressADView) {
        // Clearing the helper's loaded state makes isLoaded false, so the same ad is not reported
        // ready again after it is attached.
        mHelper.setLoaded(false);

        // A View can have only one parent, so the ad view is detached from any earlier parent
        // before being added. Exceptions during removal are printed and ignored.
        if (mNativeExpressADView != null && mNativeExpressADView.getParent() != null) {
            if (mNativeExpressADView.getParent() instanceof ViewGroup) {
                try {
                    ((ViewGroup) mNativeExpressADView.getParent()).removeView(mNativeExpressADView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (container != null) {
            try {
                // Existing children are removed so that the container holds only this ad view.
                container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewGroup.MarginLayoutParams layoutParams;
            // The ad view keeps its wrap_content size and is centered, using the layout params
            // class each container type expects. Any other ViewGroup gets its default params and
            // no centering.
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
        }

        // postShowTimeout is called only after the attach step.
        postShowTimeout();
    }

    @Override
    public void close(final Context context, boolean recycleDestroyedByClose) {
        // The base close runs first, then the helper is closed. With no helper, only the base
        // close runs.
        super.close(context, recycleDestroyedByClose);
        if (mHelper != null) {
            mHelper.close(context);
        }
    }

    @Override
    protected void destroyAd() {
        super.destroyAd();
        // Clearing the view and helper makes isLoaded false and turns later bidding calls into
        // no-ops. mListener, which show reads, is cleared as well.
        mNativeExpressADView = null;
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        mListener = null;
    }
}
