/*
 * Base for floating-banner helpers: load stores the param and listener, and show attaches an
 * optional event listener to that listener before delegating to the subclass show. destroyAd drops
 * the listener, close does nothing here, and isLoaded returns false unless a subclass overrides
 * it.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public abstract class BaseFloatingBannerHelper extends BaseHelper {

    protected AdParam.FloatingBanner mParam;
    protected IAdListener.FloatingBannerListener mListener;

    public BaseFloatingBannerHelper(Context context) {
        super(context);
    }

    /**
     * The debug log prints identity hashes so you can match which listener object receives the
     * event listener.
     */
    public boolean show(Activity activity, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper show mListener " + System.identityHashCode(mListener) + ",baseAdEventListener:" + System.identityHashCode(baseAdEventListener));
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adNativeBean);
    }

    public abstract boolean show(Activity activity, AdNativeBean adNativeBean);

    public IAdListener.FloatingBannerListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.FloatingBanner param, IAdListener.FloatingBannerListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    @Override
    protected void destroyAd() {
        // After this, getListener returns null and show skips attaching an event listener until
        // load runs again.
        mListener = null;
    }

    public void close(Context context, boolean notDoCallback) {

    }

    @Override
    public boolean isLoaded() {
        // A subclass that can hold a ready ad must override this to report it.
        return false;
    }


}
