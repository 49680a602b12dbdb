/*
 * Shared base for banner ad helpers: load stores the param and listener and resets the once-flag,
 * and show records the container through a soft reference before the subclass renders into it.
 * postShowTimeout schedules a task that clears the container and reports a render failure.
 * callbackBannerShowProcess removes that task before reporting display.
 * runWhenShowOrRenderFailNotInvokedCallback lets its block run at most once per load. close,
 * destroyAd and the timeout all clear the container through removeAllViews, which always posts its
 * work to the UI thread.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class BaseBannerHelper extends BaseHelper {

    protected AdParam.Banner mParam;
    protected IAdListener.BannerListener mListener;
    /**
     * A soft reference, so this helper does not keep the host's container alive; it is set by show
     * and cleared once its views are removed.
     */
    protected SoftReference<ViewGroup> mBaseBannerContainerSoftReference;
    /*是否执行过脚手架的展示或者渲染失败的回调*/
    protected volatile boolean mShowOrRenderFailInvokedCallback = false;
    /**
     * Only the most recently built timeout task is kept, so it can be removed later.
     */
    private Runnable mShowTimeoutRunnable;

    public BaseBannerHelper(Context context) {
        super(context);
    }

    /**
     * 执行内部的展示回调处理，并移除展示超时任务
     */
    protected void callbackBannerShowProcess(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        //移除展示超时任务
        removeShowTimeoutRunnable();
        callbackBannerShow(param, listener);
    }

    /**
     * The event listener is attached and the container recorded before the subclass show runs, so
     * a timeout or close during rendering can clear that container.
     */
    public boolean show(Activity activity, ViewGroup parentView, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        mBaseBannerContainerSoftReference = new SoftReference<>(parentView);
        return show(activity, parentView, adNativeBean);
    }

    public abstract boolean show(Activity activity, ViewGroup parentView, AdNativeBean adNativeBean);

    public IAdListener.BannerListener getListener() {
        return mListener;
    }

    /**
     * Clearing the flag lets the show or render-fail path report again for each new load.
     */
    public void load(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        super.load(param);
        //重置属性
        mShowOrRenderFailInvokedCallback = false;
        mParam = param;
        mListener = listener;
    }

    @Override
    protected void destroyAd() {
        // Cancels any pending timeout first, so it cannot report a render failure for an ad being
        // torn down.
        removeShowTimeoutRunnable();
        removeAllViews();
    }

    /**
     * The close callback fires only when notDoCallback is false and a param exists; removeAllViews
     * posts again, so the views are actually cleared in a later UI task.
     */
    public void close(Context context, boolean notDoCallback) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                //移除ContainerView
                removeAllViews();
                pause();
                if (!notDoCallback) {
                    runWhenCloseNotInvokedCallback(() -> {
                        if (mParam != null) {
                            callbackBannerClose(mParam, mListener);
                        }
                    });
                }
            }
        });
    }

    /**
     * 移除View
     */
    public void removeAllViews() {
        // Does nothing if the container was already cleared or reclaimed; nulling the reference
        // makes a second call a no-op.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //移除ContainerView
                    if (mBaseBannerContainerSoftReference != null && mBaseBannerContainerSoftReference.get() != null) {
                        mBaseBannerContainerSoftReference.get().removeAllViews();
                        mBaseBannerContainerSoftReference = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 投递展示超时任务
     */
    protected void postShowTimeout() {
        // With no bean, the timeout reports a render failure without one.
        postShowTimeout(null);
    }

    /**
     * 投递展示超时任务，超时后按渲染失败回调
     */
    protected void postShowTimeout(final AdNativeBean adNativeBean) {
        //检查是否关闭了渲染超时
        if (!JalnoRenAd.getInstance().getAdConfig().isDisableShowNativeTimeout()) {
            //加载后立刻展示则不执行该超时方法
            mShowTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the once-flag has already been set, the timeout does nothing.
                    runWhenShowOrRenderFailNotInvokedCallback(() -> {
                        LogUtil.iP(getPlacementId(), () -> "BaseBannerHelper ShowTimeout");
                        removeAllViews();
                        if (adNativeBean == null) {
                            callbackRenderFail(mParam, mListener, getShowError(BaseBannerHelper.this.mBaseBannerContainerSoftReference));
                        } else {
                            callbackRenderFail(mParam, mListener, getShowError(BaseBannerHelper.this.mBaseBannerContainerSoftReference), "", adNativeBean);
                        }
                    });
                }
            };
            // Not scheduled when the ad is shown right after loading. The delay is the larger of
            // the two timeouts: showTimeout 3000 with timeOut 5000 gives 5000, and showTimeout
            // 8000 gives 8000.
            if (!mParam.isShowAfterLoaded()) {
                int timeOut = mParam.getShowTimeout();
                if (timeOut <= mParam.getTimeOut()) {
                    timeOut = mParam.getTimeOut();
                }
                ThreadHelper.postUiThread(mShowTimeoutRunnable, timeOut);
            }
        }
    }

    /**
     * 移除展示已超时定时器
     */
    protected void removeShowTimeoutRunnable() {
        // Removes only the task currently stored in the field.
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }


    /**
     * 只有没有执行展示或渲染失败的回调，才进执行runnable
     */
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable) {
        // The flag is set before the block runs, so a nested call from inside the block is
        // skipped.
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
