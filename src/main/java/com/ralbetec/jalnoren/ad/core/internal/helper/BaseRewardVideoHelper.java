/*
 * Base for reward video helpers. load() stores the request param and listener after passing the
 * param to BaseHelper. show() with an event listener hands that event listener to the stored
 * listener, then delegates to the subclass's show(Activity, AdNativeBean). load() must therefore
 * run before show() for events to reach the listener.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

public abstract class BaseRewardVideoHelper extends BaseHelper {

    protected AdParam.RewardVideo mParam;
    protected IAdListener.RewardVideoListener mListener;

    public BaseRewardVideoHelper(Context context) {
        super(context);
    }

    /**
     * Before any load(), mListener is null, so the event listener is dropped, yet the show still
     * goes ahead.
     */
    public boolean show(Activity activity, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adNativeBean);
    }

    public abstract boolean show(Activity activity, AdNativeBean adNativeBean);

    public IAdListener.RewardVideoListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    /**
     * Empty here, so a close on a helper that does not override it has no effect.
     */
    public void close(Context context, boolean notDoCallback) {

    }
}
