/*
 * Adapts a self-rendered native ad helper to the video-patch contract. load builds or reuses a
 * BaseNativeHelper and forwards its request, load and failure events to the video-patch listener.
 * show then renders the given bean, or the first loaded one, into a container with a skip view and
 * a show timeout. Two volatile flags keep callbacks one-shot: the first of show, code-50006 render
 * failure or timeout reports, and the close callback in destroyAd follows only a reported show. A
 * C2S bidding call builds the helper before load and flags it, so that load reuses the bid helper
 * instead of rebuilding.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 广告-helper，自渲染信息流视频补片广告父类
 */
public abstract class BaseNativeVideoPatchHelper extends BaseVideoPatchHelper {

    /**
     * Delegate that does the actual native loading and rendering; buildHelper destroys the
     * previous instance before replacing it.
     */
    protected BaseNativeHelper mHelper;
    /**
     * Set by getBiddingPrice and consumed by the next load, which then skips buildHelper and
     * resets it, so later loads build a fresh helper.
     */
    private boolean mC2SBidding = false;

    /**
     * Native copy of the load or bidding params with the wrapped element limit; passed to the
     * helper's load, show and close.
     */
    private AdParam.Native mNativeParam;
    /**
     * One-shot slot taken by whichever of onAdShow, a code-50006 render failure or the show
     * timeout runs first; cleared in load and at each addVideoPatchView.
     */
    private volatile boolean mShowOrRenderFailInvokedCallback = false;
    /**
     * Set once onAdShow fires; destroyAd sends a close callback only when this is true.
     */
    private volatile boolean mShowInvokedCallback = false;

    public BaseNativeVideoPatchHelper(Context context) {
        super(context);
    }

    /**
     * Always replaces the helper: the old one is destroyed, a new one comes from the subclass
     * factory and gets this as parent plus the current placement and ad unit.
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
        final INativeElementLimit iNativeElementLimit = mNativeParam.getNativeElementLimit();
        // keep the original limit and additionally require element type 3 or 4
        mNativeParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> supportedElements) {
                // The original limit is checked first. For example, with no original limit, [1, 3]
                // passes, [1, 2] fails and null fails.
                if (iNativeElementLimit != null && !iNativeElementLimit.isAvailable(supportedElements)) {
                    return false;
                }
                if (supportedElements == null) {
                    return false;
                }
                return supportedElements.contains(3)
                        || supportedElements.contains(4);
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean content) {
                // The custom content check is delegated unchanged and yields null when there was
                // no original limit.
                return iNativeElementLimit != null ? iNativeElementLimit.isAvailableCustom(content) : null;
            }
        });
    }

    /**
     * Its result becomes mHelper on every buildHelper call, after the previous helper has been
     * destroyed.
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        // super.load runs first, then both one-shot flags are cleared so a reused helper reports
        // show and render failure again.
        super.load(context, param, listener);
        mShowOrRenderFailInvokedCallback = false;
        mShowInvokedCallback = false;
        // An empty ad unit id reports fail code 50001 and returns before any helper is built or
        // loaded.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // Example: getBiddingPrice sets the flag and builds, this load reuses that helper, and the
        // reset makes the following load rebuild.
        if (!mC2SBidding) {
            buildHelper(context, param);
        }
        mC2SBidding = false;

        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {

            @Override
            public int getAdFormat() {
                return 6;
            }

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);

            }
            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo adInfo) {
                // An empty or null list becomes fail code 50005. Otherwise only the first bean's
                // video time can override the timeout, and a value of zero leaves it unchanged.
                List<AdNativeBean> adNativeBeanList = adInfo.getAdNativeBeanListForLoad();
                if (adNativeBeanList == null || adNativeBeanList.size() == 0) {
                    callbackRequestFail(param, listener, 50005);
                } else {
                    AdNativeContentBean contentBean = adNativeBeanList.get(0).getContent();
                    if (contentBean != null) {
                        int videoTime = contentBean.getVideoTime();
                        if (videoTime != 0) {
                            setTimeOutFromAd(videoTime);
                        }
                    }
                    callbackVideoPatchLoad(param, listener, adNativeBeanList);
                }
            }
            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String msg) {
                callbackRequestFail(param, listener, code, msg);
            }
            // onFail, onShow, onClose and onClick from loading are not forwarded; show-phase
            // events arrive through the view listener in addVideoPatchView.
            @Override
            public void onFail(AdProviderType adProviderType, int code, String msg) {}
            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo adInfo, int code, String msg) {
                callbackRenderFail(param, listener, code, msg, adInfo.getAdNativeBean());
            }
            @Override
            public void onFailAll(int code, String msg) {
                if (listener != null) {
                    listener.onFailAll(code, msg);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo adInfo) {}

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo adInfo) {}

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo adInfo) {}

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Binds the event listener to this anonymous load listener rather than to the
                // outer helper.
                AdEventBinder.bind(this, adEventListener);
            }
        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // Returns false without rendering when the limit check rejects the container or bean.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // A null bean falls back to the first bean the helper loaded, if any.
        AdNativeBean bean = adNativeBean;
        if (bean == null && mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
            bean = mHelper.getAdNativeBeanList().get(0);
        }
        // The close flag is reset so this show can produce its own close callback.
        mCloseInvokedCallback = false;
        setVideoPatchTimeOut(mParam, mNativeParam, bean);
        addVideoPatchView(activity, container, bean);
        // The skip view is added now unless both self-loaded images and show-on-ready are set; in
        // that case onEventCallBack code 1 adds it later.
        if (!mParam.isSelfLoadImage() || !mParam.isShowSkipViewOnReady()) {
            addSkipView(mParam, container, mListener, bean);
        }
        return true;
    }

    /**
     * Last posted show-timeout task. Each post replaces it, and it is removed on show, destroy,
     * pre-load destroy and pause.
     */
    private Runnable mShowTimeoutRunnable;

    private void addVideoPatchView(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // Returns silently when nothing was built, so no timeout is posted either.
        if (mHelper == null || mNativeParam == null) {
            return;
        }
        mShowOrRenderFailInvokedCallback = false;
        // Holds the container softly; onAdClose and the delayed skip-view post both check that it
        // is still reachable.
        final SoftReference<ViewGroup> containerSoftReference = new SoftReference<>(container);
        mHelper.show(activity, mNativeParam, container, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                // The timeout is cancelled first. The show callback runs only if no render failure
                // or timeout took the slot, but the show flag is set regardless.
                removeShowTimeoutRunnable();
                runWhenShowOrRenderFailNotInvokedCallback(() -> callbackVideoPatchShow(mParam, mListener, adNativeBean));
                mShowInvokedCallback = true;
            }

            @Override
            public void onAdClick() {
                callbackVideoPatchClick(mParam, mListener);
            }

            @Override
            public void onAdClose() {
                // Views are cleared before the one-shot close callback, which also destroys the
                // countdown.
                if (containerSoftReference == null || containerSoftReference.get() == null) {
                    LogUtil.eP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdClose containerSoftReference is null");
                } else {
                    try {
                        containerSoftReference.get().removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                runWhenCloseNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        callbackVideoPatchClose(mParam, mListener);
                        if (mCountDownManager != null) {
                            mCountDownManager.destroy();
                        }
                    }
                });
            }

            @Override
            public void onAdRenderFail(int code, final String msg) {
                // Only code 50006 competes for the one-shot slot with show and timeout; other
                // codes are reported every time they arrive.
                if (code == 50006) {
                    runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdRenderFail");
                            callbackRenderFail(mParam, mListener, code, msg, adNativeBean);
                        }
                    });
                } else {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdRenderFail");
                    callbackRenderFail(mParam, mListener, code, msg, adNativeBean);
                }
                // Marks close as handled, so destroyAd then only drops the listener and sends no
                // close.
                mCloseInvokedCallback = true;
            }

            @Override
            public void onEventCallBack(int code) {
                // Code 1 adds the deferred skip view on the UI thread, but only in the
                // self-load-image, show-on-ready mode.
                if (code == 1 && mParam != null && mParam.isSelfLoadImage() && mParam.isShowSkipViewOnReady()) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (containerSoftReference == null || containerSoftReference.get() == null) {
                                LogUtil.eP(getPlacementId(), () -> "BaseNativeVideoPatchHelper onEventCallBack addSkipView containerSoftReference is null");
                            } else {
                                addSkipView(mParam, containerSoftReference.get(), mListener, adNativeBean);
                            }
                        }
                    });
                }
            }
        });
        // The timeout is posted after the helper's show call has been made.
        postShowTimeout(adNativeBean);
    }

    private void postShowTimeout(final AdNativeBean adNativeBean) {
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                runWhenShowOrRenderFailNotInvokedCallback(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper ShowTimeout");
                        callbackRenderFail(mParam, mListener, getShowError(mBaseVideoPatchContainerSoftReference), "", adNativeBean);
                    }
                });
            }
        };
        // Waits the larger of the two timeouts; for example, showTimeout 3000 and timeOut 5000
        // give 5000. If nothing has reported by then, a render failure with getShowError's code is
        // sent.
        ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
    }

    protected void removeShowTimeoutRunnable() {
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    /**
     * The flag is set before running, so even a null runnable uses up the slot.
     */
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable) {
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void close(Context context, boolean showAD) {
        // The native helper is closed with the native params after the base close.
        super.close(context, showAD);
        if (mHelper != null) {
            mHelper.close(mNativeParam, showAD);
        }
    }

    @Override
    public boolean isLoaded() {
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    protected void destroyAd() {
        removeShowTimeoutRunnable();
        removeAllViews();
        // When close was already handled, only the listener is dropped. Otherwise the one-shot
        // close runs, firing the callback only after a reported show, and clears the listener.
        if (mCloseInvokedCallback) {
            mListener = null;
        } else {
            runWhenCloseNotInvokedCallback(() -> {
                if (mParam != null && mShowInvokedCallback) {
                    callbackVideoPatchClose(mParam, mListener);
                    if (mCountDownManager != null) {
                        mCountDownManager.destroy();
                    }
                }
                mListener = null;
            });
        }
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // Before a load only the pending show timeout needs cancelling.
        removeShowTimeoutRunnable();
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam param) {
        AdParam.Base adParam = param.getParam();
        Context context = param.getContext();
        // The flag and an immediate build let the following load reuse this helper and its bid.
        mC2SBidding = true;
        buildHelper(context, adParam);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(param);
        } else {
            return super.getBiddingPrice(param);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult result) {
        // Dropped when no helper has been built yet.
        if (mHelper != null) {
            mHelper.setBiddingResult(result);
        }
    }

    @Override
    public void setBiddingPrice(float price) {
        // Dropped when no helper has been built yet.
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
        // The pending timeout is cancelled only while nothing has reported yet; resume does not
        // post it again.
        if (!mShowOrRenderFailInvokedCallback) {
            removeShowTimeoutRunnable();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
    }

    @Override
    public void pauseNoDelivery() {
        // Only the base pause runs; the native helper and show timeout are left untouched.
        super.pause();
    }

    @Override
    public void resumeNoDelivery() {
        // Only the base resume runs; the native helper is not resumed.
        super.resume();
    }
}
