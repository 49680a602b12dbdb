/*
 * Shared base for splash ad helpers: load stores the param and listener and resets the once-flag,
 * and show records the container through a soft reference before the subclass renders. addSkipView
 * creates the countdown manager, which pause and resume forward to and which destroyAd and close
 * tear down together with the skip view. Container clearing always goes through removeAllViews,
 * which posts to the UI thread.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class BaseSplashHelper extends BaseHelper {

    protected AdParam.Splash mParam;
    protected IAdListener.SplashListener mListener;
    protected SoftReference<ViewGroup> mBaseSplashContainerSoftReference;
    /*倒计时管理类*/
    protected CountDownManager mCountDownManager;
    /*是否执行过脚手架的展示或者渲染失败的回调*/
    protected volatile boolean mShowOrRenderFailInvokedCallback = false;

    public BaseSplashHelper(Context context) {
        super(context);
    }

    /**
     * The container is recorded before the subclass show, so close and destroyAd can clear
     * whatever was rendered into it.
     */
    public boolean show(Activity activity, ViewGroup parentView, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        mBaseSplashContainerSoftReference = new SoftReference<>(parentView);
        return show(activity, parentView, adNativeBean);
    }

    public abstract boolean show(Activity activity, ViewGroup parentView, AdNativeBean adNativeBean);

    public IAdListener.SplashListener getListener() {
        return mListener;
    }

    /**
     * Resetting the flag allows one show or render-fail report per load.
     */
    public void load(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        super.load(param);
        //重置属性
        mShowOrRenderFailInvokedCallback = false;
        mParam = param;
        mListener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        LogUtil.iP(getPlacementId(), () -> "BaseSplashHelper pause");
        if (mCountDownManager != null) {
            mCountDownManager.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        LogUtil.iP(getPlacementId(), () -> "BaseSplashHelper resume");
        if (mCountDownManager != null) {
            mCountDownManager.resume();
        }
    }

    @Override
    protected void destroyAd() {
        //销毁倒计时并移除跳过按钮与View
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
            mCountDownManager = null;
        }
        if (mParam != null) {
            mParam.setSkipView(null);
        }
        removeAllViews();
    }

    /**
     * With notDoCallback true, the container is cleared and the countdown only paused, with no
     * close callback and the skip view kept on the param.
     */
    public void close(Context context, boolean notDoCallback) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                //移除ContainerView
                removeAllViews();
                pause();
                //判断是否进行回调
                if (!notDoCallback) {
                    callbackSplashClose(mParam, mListener);
                    //销毁倒计时
                    if (mCountDownManager != null) {
                        mCountDownManager.destroy();
                    }
                    if (mParam != null) {
                        mParam.setSkipView(null);
                    }
                }
            }
        });
    }

    /**
     * 添加倒计时关闭广告的View
     */
    protected void addSkipView(ViewGroup parentView, AdParam.Splash param, IAdListener.SplashListener listener) {
        // Any earlier countdown is destroyed first, so at most one manager created here stays live
        // per helper.
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
        }
        mCountDownManager = new CountDownManager();
        mCountDownManager.addSkipViewForSplash(parentView, param, BaseSplashHelper.this, listener);
    }

    /**
     * 移除View
     */
    public void removeAllViews() {
        // Does nothing if the container was already cleared or reclaimed; nulling the reference
        // makes repeat calls no-ops.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //移除ContainerView
                    if (mBaseSplashContainerSoftReference != null && mBaseSplashContainerSoftReference.get() != null) {
                        mBaseSplashContainerSoftReference.get().removeAllViews();
                        mBaseSplashContainerSoftReference = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 只有没有执行展示或渲染失败的回调，才进执行runnable
     */
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable) {
        // The flag is set before the block runs, so a nested call from within it is skipped.
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
