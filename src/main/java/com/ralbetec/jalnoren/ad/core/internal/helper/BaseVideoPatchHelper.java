/*
 * Drives a video-patch ad's countdown and skip view, and keeps its timeout in step with the ad. It
 * stores the load parameters and listener, keeps the container passed to show in a soft reference,
 * and hands the countdown to a CountDownManager. A timeout reported by the ad through
 * setTimeOutFromAd is merged with the parameter's own timeout. The merged value is then written to
 * the VideoPatch and to each parent param above it. Pause, resume, close and destroy are forwarded
 * to the countdown manager, and view removal and close run on the UI thread. load must run before
 * show or close, because those read mParam and mListener.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class BaseVideoPatchHelper extends BaseHelper {

    protected AdParam.VideoPatch mParam;

    protected IAdListener.VideoPatchListener mListener;

    protected SoftReference<ViewGroup> mBaseVideoPatchContainerSoftReference;

    // 倒计时管理类
    protected CountDownManager mCountDownManager;

    /**
     * Timeout reported by the ad, where 0 means none. A nonzero value also selects the video skip
     * flag and the video show time in the overloads below.
     */
    private int mTimeOut;

    public BaseVideoPatchHelper(Context context) {
        super(context);
    }

    /**
     * Merges the two timeouts. If either side is 0, the other is used. For OWN or WEMEDIA
     * providers the larger one wins, otherwise the smaller. Example: ad 15 and param 5 give 5 for
     * a third party and 15 for OWN. A merged value of 0 adds no skip view and leaves any existing
     * manager running.
     */
    private void addSkipView(AdParam.VideoPatch videoPatch, ViewGroup baseVideoPatchContainer, IAdListener.VideoPatchListener videoPatchListener, boolean isSkip, int skipShowTime, AdProviderType adProviderType) {
        // 广告超时控制，结合传入的超时设置取最小值，自有/自媒体广告取最大值
        final int timeOut;
        if (mTimeOut == 0) {
            timeOut = videoPatch.getTimeOut();
        } else {
            if (videoPatch.getTimeOut() == 0) {
                timeOut = mTimeOut;
            } else {
                if (AdProviderType.OWN.equals(adProviderType) || AdProviderType.WEMEDIA.equals(adProviderType)) {
                    timeOut = Math.max(mTimeOut, videoPatch.getTimeOut());
                } else {
                    timeOut = Math.min(mTimeOut, videoPatch.getTimeOut());
                }
            }
        }
        if (timeOut != 0) {
            // The previous manager is destroyed so that two countdowns never run on the same
            // helper.
            if (mCountDownManager != null) {
                mCountDownManager.destroy();
            }
            mCountDownManager = new CountDownManager();
            if (videoPatch != null) {
                videoPatch.setTimeOut(timeOut);
                // Walks up the parent chain so that each enclosing param reports the same timeout
                // as the patch.
                AdParam.Base temp = videoPatch.getParentParam();
                while (true) {
                    if (temp == null) {
                        break;
                    }
                    temp.setTimeOut(timeOut);
                    temp = temp.getParentParam();
                }
            }
            LogUtil.iP(getPlacementId(), ()->"BaseVideoPatchHelper addSkipView timeOut:" + timeOut);
            mCountDownManager.addSkipViewForVideoPatch(baseVideoPatchContainer, videoPatch, timeOut, this, videoPatchListener, isSkip, skipShowTime);
        }
    }

    /**
     * There is no bean here, so the provider type is null and the min rule applies whenever both
     * timeouts are set. The skip flag is the video one only when the ad reported a timeout.
     */
    public void addSkipView(AdParam.VideoPatch videoPatch, final ViewGroup baseVideoPatchContainer, final IAdListener.VideoPatchListener videoPatchListener) {
        int skipShowTime = videoPatch.getSkipShowTime();
        addSkipView(videoPatch, baseVideoPatchContainer, videoPatchListener, mTimeOut != 0 ? videoPatch.isVideoIsSkip() : videoPatch.isPicIsSkip(), skipShowTime, null);
    }

    public void addSkipView(AdParam.VideoPatch videoPatch, final ViewGroup baseVideoPatchContainer, IAdListener.VideoPatchListener videoPatchListener, AdNativeBean adNativeBean) {
        int skipShowTime = videoPatch.getSkipShowTime();
        AdProviderType adProviderType = adNativeBean != null ? adNativeBean.getAdProviderType() : null;
        // Bean mode 4 takes the video skip flag and any other mode takes the picture flag. A null
        // bean disables skipping and leaves the provider null.
        addSkipView(videoPatch, baseVideoPatchContainer, videoPatchListener, adNativeBean != null ? 4 == adNativeBean.getMode() ? videoPatch.isVideoIsSkip() : videoPatch.isPicIsSkip() : false, skipShowTime, adProviderType);
    }

    /**
     * 关闭
     *
     * @param fromDestroy 是否是销毁时调用，true:销毁时调用，false:非销毁时调用
     */
    public void close(Context context, final boolean fromDestroy) {
        // Runs as a UI task. removeAllViews posts again, so the views are cleared in a later UI
        // task. When fromDestroy is true, only removal and pause happen: the close callback, the
        // manager teardown and the skip-view reset are left to destroy.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                pause();
                if (!fromDestroy) {
                    callbackVideoPatchClose(mParam, mListener);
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

    @Override
    public void destroy() {
        super.destroy();
        if (mCountDownManager != null) {
            LogUtil.iP(getPlacementId(), ()->"BaseVideoPatchHelper destroy");
            mCountDownManager.destroy();
            // Nulling the manager makes later pause and resume calls no-ops.
            mCountDownManager = null;
        }
        removeAllViews();
    }

    public IAdListener.VideoPatchListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        if (mCountDownManager != null) {
            LogUtil.iP(getPlacementId(), ()->"BaseVideoPatchHelper pause");
            mCountDownManager.pause();
        }
    }

    public void removeAllViews() {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reference is dropped after the first removal, so a repeated call does
                    // nothing. If the soft reference was already cleared, no views are removed.
                    if (null != mBaseVideoPatchContainerSoftReference && null != mBaseVideoPatchContainerSoftReference.get()) {
                        mBaseVideoPatchContainerSoftReference.get().removeAllViews();
                        mBaseVideoPatchContainerSoftReference = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void resume() {
        super.resume();
        if (mCountDownManager != null) {
            LogUtil.iP(getPlacementId(), ()->"BaseVideoPatchHelper resume");
            mCountDownManager.resume();
        }
    }

    public void setTimeOutFromAd(int timeOut) {
        mTimeOut = timeOut;
    }

    /**
     * Takes the larger of the show time and the param timeout, then caps the result at the ad
     * timeout when that is set. The video show time is used when the ad timeout is nonzero,
     * otherwise the picture show time. Example: ad 10, video show 20, param 5 gives max(20,5)=20,
     * then min(10,20)=10. With an ad timeout of 0, the picture show time is used without a cap.
     */
    public void setVideoPatchTimeOut(AdParam.VideoPatch videoPatch) {
        int videoPatchTimeOut;
        boolean isVideo = mTimeOut != 0;
        int timeOut = videoPatch.getTimeOut();
        if (isVideo) {
            timeOut = videoPatch.getVideoShowTime();
        } else {
            timeOut = videoPatch.getPicShowTime();
        }
        videoPatchTimeOut = Math.max(timeOut, videoPatch.getTimeOut());
        if (mTimeOut != 0) {
            videoPatchTimeOut = Math.min(mTimeOut, videoPatchTimeOut);
        }

        AdParam.Base temp = videoPatch;
        while (true) {
            temp.setTimeOut(videoPatchTimeOut);
            temp = temp.getParentParam();
            if (temp == null) {
                break;
            }
        }
    }

    /**
     * Takes the largest of the param timeout, the mode-based show time (mode 4 means video) and
     * the native param timeout, then caps it at the ad timeout when nonzero. Example: param 5,
     * video show 8, native 12 gives 12, and an ad timeout of 10 brings it to 10.
     */
    public void setVideoPatchTimeOut(AdParam.VideoPatch videoPatch, AdParam.Native nativeParam, AdNativeBean adNativeBean) {
        int videoPatchTimeOut;
        int timeOut = videoPatch.getTimeOut();
        if (adNativeBean != null) {
            timeOut = Math.max(timeOut, 4 == adNativeBean.getMode() ? videoPatch.getVideoShowTime() : videoPatch.getPicShowTime());
        }
        if (nativeParam != null) {
            timeOut = Math.max(timeOut, nativeParam.getTimeOut());
        }
        videoPatchTimeOut = timeOut;
        if (mTimeOut != 0) {
            videoPatchTimeOut = Math.min(mTimeOut, videoPatchTimeOut);
        }
        AdParam.Base temp = videoPatch;
        while (true) {
            temp.setTimeOut(videoPatchTimeOut);
            temp = temp.getParentParam();
            if (temp == null) {
                break;
            }
        }
    }

    public abstract boolean show(Activity activity, final ViewGroup baseVideoPatchContainer, AdNativeBean adNativeBean);

    /**
     * The container is remembered before delegating so that removeAllViews can clear it later. The
     * event listener is attached only when both listeners are non-null.
     */
    public boolean show(Activity activity, final ViewGroup baseVideoPatchContainer, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        mBaseVideoPatchContainerSoftReference = new SoftReference<>(baseVideoPatchContainer);
        return show(activity, baseVideoPatchContainer, adNativeBean);
    }
}
