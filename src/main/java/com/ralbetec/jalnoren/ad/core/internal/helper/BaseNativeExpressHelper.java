package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;

/**
 * A network's template-rendered (native express) ad, which the banner, splash and video-patch
 * wrappers place in their container.
 */
public abstract class BaseNativeExpressHelper extends BaseHelper {

    protected AdParam.NativeExpress mParam;
    protected IAdListener.NativeExpressListener mListener;
    /**
     * Volatile, so a set on one thread is seen by isLoaded on another.
     */
    private volatile boolean mLoaded;

    public BaseNativeExpressHelper(Context context) {
        super(context);
    }

    public void load(Context context, AdParam.NativeExpress param, IAdListener.NativeExpressListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
        // Each load clears the flag, and it stays false until setLoaded(true) is called.
        mLoaded = false;
    }

    public IAdListener.NativeExpressListener getListener() {
        return mListener;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    @Override
    public boolean isLoaded() {
        return mLoaded;
    }

    /** True when the network loads first and renders only on show(). */
    public boolean loadShowSplit() {
        return false;
    }

    /** Renders a loaded ad when loading and showing are split; false when it cannot. */
    public boolean show() {
        // The base version renders nothing and only reports whether a load completed.
        return mLoaded;
    }

    public void close(Context context) {
        // After close the ad counts as not loaded until it is loaded again.
        mLoaded = false;
    }
}
