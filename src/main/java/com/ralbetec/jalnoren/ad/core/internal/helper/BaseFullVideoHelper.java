/*
 * Base for full-screen video helpers. load keeps the param and listener after BaseHelper's load.
 * When show is given an event listener, it attaches that listener to the kept one before the
 * subclass shows the ad.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

public abstract class BaseFullVideoHelper extends BaseHelper {

    protected AdParam.FullVideo mParam;
    protected IAdListener.FullVideoListener mListener;

    public BaseFullVideoHelper(Context context) {
        super(context);
    }

    public boolean show(Activity activity, BaseAdEventListener baseAdEventListener) {
        // Attached only when load has set a listener. Before load, the event listener is dropped
        // and show still runs.
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity);
    }

    public abstract boolean show(Activity activity);

    public IAdListener.FullVideoListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.FullVideo param, IAdListener.FullVideoListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    /**
     * Does nothing here; subclasses override it.
     */
    public void close(Context context, boolean notDoCallback) {

    }
}
