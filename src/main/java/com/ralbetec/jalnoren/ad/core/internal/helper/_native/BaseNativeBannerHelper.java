/*
 * Serves a banner ad by delegating to a native-ad helper supplied by getNativeHelper, and renders
 * one native bean as the banner. load builds that delegate, unless a bidding price request already
 * built one. It converts the banner param to a native param and turns the delegate's load results
 * into banner callbacks. Showing, either through show or automatically after load, renders through
 * the delegate. A view listener maps click, close, show and render failure to banner callbacks,
 * and a show timeout is armed. Bidding price, bidding result, pause and resume are forwarded to
 * the delegate.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

import java.util.List;

public abstract class BaseNativeBannerHelper extends BaseBannerHelper {

    /**
     * Native form of the param last passed to buildHelper. addBannerView does nothing until it is
     * set.
     */
    private AdParam.Native mNativeParam;

    protected BaseNativeHelper mHelper;

    /**
     * Set by getBiddingPrice so that the next load reuses the delegate built for bidding. load
     * always clears it, so only one load reuses that delegate.
     */
    private boolean mC2SBidding = false;

    public BaseNativeBannerHelper(Context context) {
        super(context);
    }

    /**
     * Requires buildHelper to have run. It resets the flag checked by the show-or-render-fail
     * guards before rendering. The show timeout is posted after show is called, and onAdShow
     * cancels it.
     */
    private void addBannerView(Activity activity, final ViewGroup container, final AdNativeBean adNativeBean) {
        if (mHelper != null && mNativeParam != null) {
            mShowOrRenderFailInvokedCallback = false;
            mHelper.show(activity, mNativeParam, container, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
                @Override
                public void onAdClick() {
                    callbackBannerClick(mParam, mListener);
                }

                @Override
                public void onAdClose() {
                    runWhenCloseNotInvokedCallback(() -> {
                        if (mParam != null) {
                            callbackBannerClose(mParam, mListener, true);
                        }
                    });
                }

                @Override
                public void onAdRenderFail(int code, String msg) {
                    // Code 50006 goes through the guard, while every other code is reported
                    // directly. Either way the flag is set afterwards, so a later onAdShow passes
                    // through the same guard.
                    if (code == 50006) {
                        runWhenShowOrRenderFailNotInvokedCallback(() -> {
                            LogUtil.iP(getPlacementId(), ()->"BaseNativeBannerHelper addBannerView onAdRenderFail");
                            callbackRenderFail(mParam, mListener, code, msg, adNativeBean);
                        });
                    } else {
                        LogUtil.iP(getPlacementId(), ()->"BaseNativeBannerHelper addBannerView onAdRenderFail");
                        callbackRenderFail(mParam, mListener, code, msg, adNativeBean);
                    }
                    mShowOrRenderFailInvokedCallback = true;
                }

                @Override
                public void onAdShow() {
                    // The pending show timeout is cancelled first, so it cannot fire after a real
                    // show.
                    removeShowTimeoutRunnable();
                    runWhenShowOrRenderFailNotInvokedCallback(()->callbackBannerShow(mParam, mListener, adNativeBean));
                }

                @Override
                public void onEventCallBack(int what) { }
            });
            postShowTimeout(adNativeBean);
        }
    }

    /**
     * Destroys any earlier delegate before replacing it. The new one takes its parent, placement
     * id and ad unit from this helper.
     */
    private void buildHelper(Context context, AdParam.Base param) {
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
    }

    @Override
    protected void destroyAd() {
        super.destroyAd();
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;
        mListener = null;
    }

    /**
     * 当未加载广告时，则销毁广告对象等
     */
    @Override
    protected void destroyAdBeforeLoad() {
        // Calls the superclass destroyAd rather than this one, so the delegate and listener
        // survive.
        super.destroyAd();
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam param) {
        AdParam.Base param1 = param.getParam();
        Context context = param.getContext();
        // Set before building, so that the following load keeps this delegate instead of
        // rebuilding it.
        mC2SBidding = true;
        buildHelper(context, param1);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(param);
        } else {
            return super.getBiddingPrice(param);
        }
    }

    /**
     * 获取真正的NativeHelper
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public boolean isLoaded() {
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void load(final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(context, param, listener);
        String adUnitId = param.getAdUnitId();
        final ViewGroup container = param.getContainer();
        // An empty ad unit id fails with 50001 before any delegate is built.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }

        // Builds a new delegate unless a bidding call left one in place.
        if (!mC2SBidding || mHelper == null) {
            buildHelper(context, param);
        }
        mC2SBidding = false;
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {

            @Override
            public int getAdFormat() {
                return 0;
            }

            @Override
            public void onLoad(AdProviderType adProviderType, final BAdInfo adInfo) {
                List<AdNativeBean> adNativeBeans = adInfo.getAdNativeBeanListForLoad();
                // A load with no beans is reported as request failure 50005 instead of a load.
                if (adNativeBeans == null || adNativeBeans.size() == 0) {
                    callbackRequestFail(param, listener, 50005);
                    return;
                }
                callbackBannerLoad(param, listener, adNativeBeans);
                // Auto-show renders the first loaded bean in the current activity.
                if (param.isShowAfterLoaded()) {
                    addBannerView(UIUtil.getCurrentActivity(), container, adNativeBeans.get(0));
                }
            }

            @Override
            public void onFailAll(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMessage);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, final BAdInfo adInfo, final int errorCode, final String errorMessage) {
                AdNativeBean obj = adInfo.getAdNativeBean();
                callbackRenderFail(param, listener, errorCode, errorMessage, obj);
            }

            // Click, fail, show and close from the load listener are ignored here. For rendered
            // banners these events arrive through the view listener in addBannerView.
            @Override
            public void onClick(AdProviderType adProviderType, final BAdInfo adInfo) {

            }

            @Override
            public void onFail(AdProviderType adProviderType, final int errorCode, final String errorMessage) {

            }

            @Override
            public void onShow(AdProviderType adProviderType, final BAdInfo adInfo) {

            }

            @Override
            public void onClose(AdProviderType adProviderType, final BAdInfo adInfo) {

            }

            @Override
            public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
                // AdEventBinder binds the event listener to this anonymous native listener.
                AdEventBinder.bindAdEventListener(this, baseAdEventListener);
            }

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage) {
                callbackRequestFail(param, listener, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
    }

    @Override
    public void pauseNoDelivery() {
        // Pauses only this helper, not the delegate, unlike pause.
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
    }

    @Override
    public void resumeNoDelivery() {
        // Resumes only this helper, not the delegate, unlike resume.
        super.resume();
    }

    @Override
    public void setBiddingPrice(float price) {
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult adBiddingResult) {
        if (mHelper != null) {
            mHelper.setBiddingResult(adBiddingResult);
        }
    }

    @Override
    public boolean show(final Activity activity, final ViewGroup container, AdNativeBean adNativeBean) {

        // A true result from checkShowLimitWithContainer blocks the show, and false is returned
        // without rendering.
        boolean isShowLimit = checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean);
        if (isShowLimit) {
            return false;
        }

        // With no bean given and nothing loaded in the delegate, addBannerView receives null.
        if (adNativeBean == null) {
            //如果没有传素材的情况下又调用了横幅的show方法,则取加载成功返回第一个进行填充
            if (mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
                adNativeBean = mHelper.getAdNativeBeanList().get(0);
            }
        }
        // Returns true once the limit check passes. Whether the banner actually showed is reported
        // through the callbacks.
        addBannerView(activity, container, adNativeBean);
        return true;
    }
}
