/*
 * Base for interstitial helpers: load stores the param and the listener, and show attaches an
 * optional event listener to the stored listener before delegating to the subclass show. The
 * listener used in show is the one from the most recent load.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public abstract class BaseInterstitialHelper extends BaseHelper {

    protected AdParam.Interstitial mParam;
    protected IAdListener.InterstitialListener mListener;

    public BaseInterstitialHelper(Context context) {
        super(context);
    }

    public boolean show(Activity activity, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            // Identity hashes in the debug log tie this show to the listener recorded by load.
            LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper show mListener " + System.identityHashCode(mListener) + ",baseAdEventListener:" + System.identityHashCode(baseAdEventListener));
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adNativeBean);
    }

    public abstract boolean show(Activity activity, AdNativeBean adNativeBean);

    public IAdListener.InterstitialListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        super.load(param);
        mParam = param;
        // Logged before the assignment, so it shows the identity of the listener this load is
        // about to replace, or of null on first load.
        LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper load mListener " + System.identityHashCode(mListener));
        mListener = listener;
    }

    /**
     * Empty here; closing is left to subclasses.
     */
    public void close(Context context, boolean notDoCallback) {

    }

}
