/*
 * Shows a native ad as an interstitial. load() creates a fresh native helper from the subclass,
 * converts the interstitial param to a native one, and relays the native request, failure and load
 * callbacks as interstitial callbacks. show() adds a clickable full-size layer to the activity's
 * content view and has the native helper render into it; the render listener turns show, click,
 * close and render failure into interstitial callbacks. mShownLayer holds that layer so close(),
 * destroyAd() and the close or fail callbacks can take it off the screen again.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

/**
 * An interstitial made of a native ad: the app's native view fills the screen over the activity
 * until it is closed.
 */
public abstract class BaseNativeInterstitialHelper extends BaseInterstitialHelper {
    /**
     * Native helper of the current load; replaced on each load() and set to null by destroyAd().
     */
    private BaseNativeHelper mHelper;
    private AdParam.Native mNativeParam;
    private ViewGroup mShownLayer;

    public BaseNativeInterstitialHelper(Context context) {
        super(context);
    }

    /** The network's native helper that loads and renders the ad. */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        // A previous native helper is destroyed before the new one replaces it, so only one native
        // helper is alive per interstitial helper.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        // The native helper gets this helper as parent and the same placement id and ad unit as
        // this interstitial.
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType providerType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int code, String msg) {
                callbackRequestFail(param, listener, code, msg);
            }

            @Override
            public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
                // The loaded native beans are passed on as the interstitial's ad list.
                callbackInterstitialLoad(param, listener, adInfo.getAdNativeList());
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public boolean show(Activity activity, AdNativeBean adNativeBean) {
        if (activity == null || mHelper == null || !mHelper.isLoaded()) {
            return false;
        }
        // With no bean given, the first bean of the native helper's list is shown; isLoaded() was
        // checked just above.
        AdNativeBean bean = adNativeBean != null ? adNativeBean : mHelper.getAdNativeBeanList().get(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        // Clickable so taps on empty parts of the layer are consumed and do not reach the
        // activity's views beneath it.
        FrameLayout layer = new FrameLayout(activity);
        layer.setClickable(true);
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mShownLayer = layer;
        return mHelper.show(activity, mNativeParam, layer, bean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                callbackInterstitialShow(mParam, mListener, bean);
            }

            @Override
            public void onAdClick() {
                callbackInterstitialClick(mParam, mListener);
            }

            @Override
            public void onAdClose() {
                // The layer comes off first, then the shown bean leaves the list, so a later
                // show() without a bean takes the next one.
                removeLayer();
                if (mHelper != null) {
                    mHelper.getAdNativeBeanList().remove(bean);
                }
                callbackInterstitialClose(mParam, mListener, true);
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                // On render failure the layer is removed so an empty full-screen layer does not
                // stay over the activity.
                removeLayer();
                callbackRenderFail(mParam, mListener, code, msg, bean);
            }
        });
    }

    private void removeLayer() {
        // The layer is removed from whatever parent holds it; the field is cleared afterwards, so
        // a second call finds nothing to remove.
        if (mShownLayer != null && mShownLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mShownLayer.getParent()).removeView(mShownLayer);
        }
        mShownLayer = null;
    }

    @Override
    public void close(Context context, boolean notDoCallback) {
        // Removes the layer and closes the native helper; no interstitial close callback is sent
        // from here.
        removeLayer();
        if (mHelper != null) {
            mHelper.close();
        }
    }

    @Override
    protected void destroyAd() {
        // Unlike close(), this also destroys the native helper and drops it, so isLoaded() is
        // false until the next load().
        removeLayer();
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
    }
}
