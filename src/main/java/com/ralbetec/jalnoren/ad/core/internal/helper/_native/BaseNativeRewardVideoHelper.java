/*
 * Adapts a native ad into a full-screen reward-video ad. load builds a native helper through the
 * subclass's getNativeHelper, forwards the native callbacks as reward-video callbacks, and takes
 * the skip countdown length from the ad's video or H5 show time. show inflates a full-screen
 * layout and attaches it to the activity's content view. It then asks the native helper to render
 * into that layout, adds a countdown skip view and posts a show timeout. Volatile flags let either
 * a show or a render/timeout failure be reported per show, and decide whether destroyAd still
 * reports a close. getBiddingPrice builds the helper ahead of load and sets mC2SBidding so the
 * next load reuses it.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 原生激励视频帮助类
 */
public abstract class BaseNativeRewardVideoHelper extends BaseRewardVideoHelper {
    //原生帮助类
    protected BaseNativeHelper mHelper;
    /**
     * Native parameters that buildHelper converts from the reward-video param; every native load
     * and show uses them, and show merges their timeout into mParam.
     */
    private AdParam.Native mNativeParam;
    /**
     * The inflated full-screen layout currently attached to the activity; removeAllViews detaches
     * it on the UI thread and then clears this field.
     */
    private ViewGroup mRewardVideoView;
    /**
     * Drives the skip countdown; addSkipView replaces it, pause/resume forward to it, and
     * destroyAd destroys it.
     */
    private CountDownManager mCountDownManager;
    /**
     * Set by getBiddingPrice so the following load keeps the helper built for bidding; load clears
     * it right after checking it, so only one load reuses that helper.
     */
    private boolean mC2SBidding = false;
    /**
     * Pending show-timeout task from postShowTimeout; it is removed when the ad shows, before a
     * reload and on destroy.
     */
    private Runnable mShowTimeoutRunnable;
    /**
     * First-wins guard shared by the show callback, the show timeout and render failures with code
     * 50006; reset at load and at the start of each addRewardVideoView.
     */
    private volatile boolean mShowOrRenderFailInvokedCallback = false;
    /**
     * Set once onAdShow arrives; destroyAd reports a close only when this is true and no close was
     * reported yet.
     */
    private volatile boolean mShowInvokedCallback = false;
    /**
     * Ad-supplied duration in seconds from setTimeOutFromAd; addSkipView combines it with the
     * param timeout, and 0 means the ad gave none.
     */
    private int mTimeOut;

    public BaseNativeRewardVideoHelper(Context mContext) {
        super(mContext);
    }

    /**
     * Called by buildHelper every time it rebuilds, so it should return a fresh helper each time.
     */
    public abstract BaseNativeHelper getNativeHelper(Context mContext);

    @Override
    public void load(final Context ctx, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        // Both flags are reset so that an instance reused for another load can report show or
        // render failure again.
        super.load(ctx, param, listener);
        mShowOrRenderFailInvokedCallback = false;
        mShowInvokedCallback = false;
        // An empty unit id fails at once with 50001, before any helper is built or touched.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // Rebuild unless a bidding round just built a helper; the null check covers a destroy that
        // happened between bidding and load.
        if (!mC2SBidding || mHelper == null) {
            buildHelper(ctx, param);
        }
        mC2SBidding = false;
        mHelper.load(ctx, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public int getAdFormat() {
                return 4;
            }

            @Override
            public void onLoad(AdProviderType mAdType, BAdInfo bAdInfo) {
                List<AdNativeBean> adNativeBeanList = bAdInfo.getAdNativeBeanListForLoad();
                // A load that returns no beans is reported as request failure 50005 rather than as
                // a load.
                if (adNativeBeanList == null || adNativeBeanList.size() == 0) {
                    callbackRequestFail(param, listener, 50005);
                    return;
                }
                AdConfig adConfig = JalnoRenAd.getInstance().getAdConfig();
                AdNativeContentBean mContent = adNativeBeanList.get(0).getContent();
                // Only the first bean is consulted: OWN ads under an overseas config use the
                // in-app H5 show time, all others use the video time. A value of 0 leaves the
                // earlier timeout unchanged. For example, a video time of 30 sets mTimeOut to 30
                // and the mParam timeout to 30000.
                if(mAdType == AdProviderType.OWN && adConfig != null && adConfig.isOverseasProducts()) {
                    if(mContent != null && mContent.getInAppH5ShowTime() != 0) {
                        setTimeOutFromAd(mContent.getInAppH5ShowTime());
                    }
                }else {
                    if(mContent != null && mContent.getVideoTime() != 0){
                        setTimeOutFromAd(mContent.getVideoTime());
                    }
                }
                // The timeout is set before this call, so listeners reacting to the load already
                // see the ad-derived timeout.
                callbackRewardVideoLoad(param, listener, adNativeBeanList);
            }

            @Override
            public void onRequestFail(AdProviderType adType, int error, String errorMsg) {
                callbackRequestFail(param, listener, error, errorMsg);
            }

            @Override
            public void onRequest(AdProviderType adType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onShow(AdProviderType adType, BAdInfo adInfo) {
                //不在本类实现
            }

            @Override
            public void onFail(AdProviderType adType, int error, String errorMsg) {
                //不在本类实现
            }

            @Override
            public void onClose(AdProviderType adType, BAdInfo adInfo) {
                //不在本类实现
            }

            @Override
            public void onClick(AdProviderType adType, BAdInfo adInfo) {

            }

            @Override
            public void onRenderFail(AdProviderType adType, final BAdInfo adInfo, int error, String errorMsg) {
                // Any attached view is detached before the failure is reported, so no empty
                // overlay stays on screen.
                removeAllViews();
                callbackRenderFail(param, listener, error, errorMsg, adInfo.getAdNativeBean());
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                AdEventBinder.setAdEventListener(this, adEventListener);
            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                // Forwarded straight to the listener, unlike the other callbacks, which go through
                // the inherited callback helpers.
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }
        });
    }

    private void buildHelper(Context context, AdParam.Base param) {
        // The previous helper is destroyed, so calling buildHelper discards any ad it had loaded.
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
        final INativeElementLimit iNativeElementLimit =mNativeParam.getNativeElementLimit();
        // Wraps the caller's element limit. An ad passes only if the caller's limit (when present)
        // accepts it and its element list contains 3 or 4. For example, [1, 3] passes, [1, 2]
        // fails, and null fails.
        mNativeParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> nativeElements) {
                if (iNativeElementLimit != null) {
                    if (!iNativeElementLimit.isAvailable(nativeElements)) {
                        return false;
                    }
                }
                if (nativeElements == null) {
                    return false;
                }
                if (nativeElements.contains(3) || nativeElements.contains(4)) {
                    return true;
                }
                return false;
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean bean) {
                // Adds no custom rule of its own; the caller's custom check, if any, still applies.
                return iNativeElementLimit != null ? iNativeElementLimit.isAvailableCustom(bean) : null;
            }
        });
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // Before a reload only the pending show timeout is cancelled; the helper and views are
        // kept.
        removeShowTimeoutRunnable();
    }

    @Override
    protected void destroyAd() {
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
            mCountDownManager = null;
        }
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;
        removeShowTimeoutRunnable();
        removeAllViews();
        // If a close was already reported, only the listener is dropped. Otherwise the inherited
        // guard runs once: it reports a close only for an ad that was shown, then drops the
        // listener.
        if(mCloseInvokedCallback) {
            mListener = null;
        }else {
            runWhenCloseNotInvokedCallback(() -> {
                if(mParam != null && mShowInvokedCallback)
                    callbackRewardVideoClose(mParam, mListener);
                mListener = null;
            });
        }
    }

    protected void removeShowTimeoutRunnable() {
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    @Override
    public boolean isLoaded() {
        // Loaded state lives entirely in the native helper; a destroyed or never-built helper
        // counts as not loaded.
        return mHelper != null && mHelper.isLoaded();
    }

    @Override
    public void setBiddingResult(AdBiddingResult adBiddingResult) {
        if (mHelper != null) {
            mHelper.setBiddingResult(adBiddingResult);
        }

    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam param) {
        AdParam.Base base = param.getParam();
        Context context = param.getContext();
        // The next load reuses the helper built for bidding instead of building a new one.
        mC2SBidding = true;
        // This rebuilds the helper, so any ad loaded before bidding is destroyed here.
        buildHelper(context, base);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(param);
        }
        return super.getBiddingPrice(param);
    }

    @Override
    public void setBiddingPrice(float price) {
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public boolean show(Activity act, AdNativeBean adNativeBean) {
        // A true result from checkShowLimit means the show is blocked, and show returns false
        // without touching views.
        if (checkShowLimit(act, mParam, mListener, adNativeBean)) {
            return false;
        }
        // With no bean given, the first loaded bean is used; if none was loaded, the bean stays
        // null.
        if (adNativeBean == null) {
            if (mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
                adNativeBean = mHelper.getAdNativeBeanList().get(0);
            }
        }
        mCloseInvokedCallback = false;
        // The larger of the reward and native timeouts wins; for example, 5000 and 8000 give 8000,
        // which postShowTimeout then compares with the show timeout.
        mParam.setTimeOut(Math.max(mParam.getTimeOut(), mNativeParam.getTimeOut()));
        addRewardVideoView(act, adNativeBean);
        return true;
    }

    private void addRewardVideoView(Activity act, final AdNativeBean adNativeBean) {
        if (mHelper == null || mNativeParam == null) {
            return;
        }
        removeAllViews();
        // Inflated with the SDK's stored context rather than the activity; the content is made
        // clickable so that touches on it do not reach the activity beneath.
        mRewardVideoView = (ViewGroup) LayoutInflater.from(JalnoRenAd.getInstance().getContext()).inflate(R.layout.ad_core_view_reward, null);
        final ViewGroup container = mRewardVideoView.findViewById(R.id.ad_core_reward_content);
        container.setClickable(true);
        // Reset per show, so each show can report its own show or failure once.
        mShowOrRenderFailInvokedCallback = false;
        // The posted skip-view task checks this reference before adding the skip view.
        final SoftReference<ViewGroup> containerSoftReference = new SoftReference(container);
        final AdConfig adConfig = JalnoRenAd.getInstance().getAdConfig();
        mHelper.show(act, mNativeParam, container, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdClose() {
                // Views are detached first; the close callback goes through the inherited guard so
                // it is not reported twice.
                removeAllViews();
                runWhenCloseNotInvokedCallback(() -> callbackRewardVideoClose(mParam, mListener));
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                // Code 50006 is reported only if no show or earlier guarded failure was reported;
                // other codes are always reported. Both paths mark the close as handled, so
                // destroyAd sends no close afterwards.
                if (errorCode == 50006) {
                    runWhenShowOrRenderFailNotInvokedCallback(()->{
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper addRewardVideoView onAdRenderFail");
                        removeAllViews();
                        callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                    });
                } else {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper addRewardVideoView onAdRenderFail");
                    removeAllViews();
                    callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                }
                mCloseInvokedCallback = true;
            }

            @Override
            public void onAdShow() {
                // Cancelling the timeout first keeps it from reporting a failure after a real
                // show; the show callback is still skipped if the timeout already won.
                removeShowTimeoutRunnable();
                runWhenShowOrRenderFailNotInvokedCallback(()-> callbackRewardVideoShow(mParam, mListener, adNativeBean));
                mShowInvokedCallback = true;
            }

            @Override
            public void onAdClick() {
                callbackRewardVideoClick(mParam, mListener);
            }

            @Override
            public void onEventCallBack(int eventType) {
                // Event 1 adds the deferred skip view on the UI thread. This happens only when
                // self-load image and showSkipViewOnReady are both set and the config is not
                // overseas. Event 2 mutes through the subclass hook.
                if (eventType == 1) {
                    if (mParam == null) {
                        return;
                    }
                    if (!mParam.isSelfLoadImage() || !mParam.isShowSkipViewOnReady()) {
                        //只有自渲染时，跳过视图才在此时展示
                        return;
                    }
                    if (adConfig != null && adConfig.isOverseasProducts()){
                        return;
                    }
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (containerSoftReference == null || containerSoftReference.get() == null) {
                                LogUtil.eP(getPlacementId(), () -> "BaseNativeRewardVideoHelper onEventCallBack addSkipView containerSoftReference is null");
                                return;
                            }
                            addSkipView(mParam, container, mListener, adNativeBean.getRewardSkip(), new Runnable() {
                                @Override
                                public void run() {
                                    removeAllViews();
                                }
                            });
                        }
                    });
                } else if (eventType == 2) {
                    mute();
                }
            }
        });
        showView(act, mRewardVideoView);
        // For overseas configs neither a skip view nor a show timeout is added.
        if (adConfig != null && adConfig.isOverseasProducts()) {
            return;
        }
        //自渲染时，跳过控制交由渲染来进行
        if (!mParam.isSelfLoadImage() || !mParam.isShowSkipViewOnReady()) {
            // Unless the skip view is deferred to render event 1, it is added right after the
            // layout is attached.
            addSkipView(mParam, container, mListener, adNativeBean.getRewardSkip(), new Runnable() {
                @Override
                public void run() {
                    removeAllViews();
                }
            });
        }
        // The timeout is posted last, after the layout is attached.
        postShowTimeout(adNativeBean);
    }

    /**
     * No-op hook, called on render event 2; subclasses may override it.
     */
    protected void mute() {
    }

    /**
     * 展示超时
     */
    private void postShowTimeout(final AdNativeBean adNativeBean) {
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Fails the show only if neither onAdShow nor a guarded render failure got there
                // first.
                runWhenShowOrRenderFailNotInvokedCallback(() -> {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper ShowTimeout");
                    removeAllViews();
                    callbackRenderFail(mParam, mListener, getShowError(), "", adNativeBean);
                });
            }
        };
        // Uses the longer of the show timeout and the general timeout. For example, 3000 and 15000
        // give a delay of 15000.
        int time = mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut();
        ThreadHelper.postUiThread(mShowTimeoutRunnable, time);
    }

    private void removeAllViews() {
        // All detach work is posted to the UI thread. The field is cleared there even when the
        // view was never attached, and a failing removeView is only printed.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoView != null) {
                    if (mRewardVideoView.getParent() != null && mRewardVideoView.getParent() instanceof ViewGroup) {
                        LogUtil.iP(getPlacementId(), () -> "removeAllViews");
                        try {
                            ((ViewGroup) mRewardVideoView.getParent()).removeView(mRewardVideoView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                mRewardVideoView = null;
            }
        });
    }

    private void showView(Activity act, ViewGroup container) {
        try {
            // Every failure here detaches the view and reports render failure with
            // Integer.MIN_VALUE, including exceptions thrown while attaching.
            if (container == null) {
                removeAllViews();
                callbackRenderFail(mParam, mListener, Integer.MIN_VALUE, "BaseNativeRewardVideoHelper showView container is null");
                return;
            }
            // The layout is attached to the activity's content view, falling back to the window's
            // decor view, and fills it, centred.
            ViewGroup viewGroup = act.findViewById(android.R.id.content);
            if (viewGroup == null) {
                if (act.getWindow() != null) {
                    viewGroup = (ViewGroup) act.getWindow().getDecorView();
                }
            }
            if (viewGroup == null) {
                removeAllViews();
                callbackRenderFail(mParam, mListener, Integer.MIN_VALUE, "BaseNativeRewardVideoHelper showView viewGroup is null");
                return;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            container.setLayoutParams(lp);
            viewGroup.addView(container);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(() -> "BaseNativeRewardVideoHelper showView", e);
            removeAllViews();
            callbackRenderFail(mParam, mListener, Integer.MIN_VALUE, "BaseNativeRewardVideoHelper showView:" + StackTraceUtil.getString(e));
        }
    }

    protected void addSkipView(final AdParam.RewardVideo param, final ViewGroup container, final IAdListener.RewardVideoListener listener, final IRewardSkip rewardSkip, final Runnable skipCallback) {
        int timeout;
        // Chooses the countdown length: with mTimeOut 0 it uses the param value, with the param at
        // 0 it uses mTimeOut, and otherwise the larger of the two. When both are 0, no skip view
        // is added.
        if (mTimeOut == 0) {
            timeout = param.getTimeOut();
        } else if (param.getTimeOut() == 0) {
            timeout = mTimeOut;
        } else {
            timeout = Math.max(mTimeOut, param.getTimeOut());
        }
        if (timeout == 0) {
            return;
        }
        // Any previous countdown is destroyed so two countdowns never run on one instance.
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
        }
        mCountDownManager = new CountDownManager();
        // The final runnable asks the native helper to show its end card; CountDownManager decides
        // when it runs.
        mCountDownManager.addSkipViewForRewardVideo(container, param, timeout, this, listener, rewardSkip, skipCallback, new Runnable() {
            @Override
            public void run() {
                if (mHelper != null) {
                    mHelper.showEndCard();
                }
            }
        });
    }

    @Override
    public void pause() {
        // Pauses the countdown and the native helper; exceptions from either are printed and
        // swallowed.
        super.pause();
        LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper pause");
        try {
            if(mCountDownManager != null) {
                mCountDownManager.pause();
            }
            if(mHelper != null) {
                mHelper.pause();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseNoDelivery() {
        // Unlike pause, only the countdown is paused; the native helper keeps running.
        super.pause();
        LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper pause");
        if(mCountDownManager != null) {
            mCountDownManager.pause();
        }
    }

    @Override
    public void resume() {
        // Resumes the countdown and the native helper; exceptions are printed and swallowed.
        super.resume();
        LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper resume");
        try {
            if(mCountDownManager != null) {
                mCountDownManager.resume();
            }
            if(mHelper != null) {
                mHelper.resume();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeNoDelivery() {
        // Unlike resume, only the countdown is resumed; the native helper is not touched.
        super.resume();
        LogUtil.iP(getPlacementId(), () -> "BaseNativeRewardVideoHelper resume");
        if(mCountDownManager != null) {
            mCountDownManager.resume();
        }
    }

    /**
     * Stores the raw value and also writes it times 1000 into mParam; for example, 15 gives
     * mTimeOut 15 and a param timeout of 15000.
     */
    public void setTimeOutFromAd(int timeout) {
        mTimeOut = timeout;
        if (mParam != null) {
            mParam.setTimeOut(timeout * 1000);
        }
    }

    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable r) {
        // The first call sets the flag and runs its task; later calls are dropped until the flag
        // is reset. A null task still consumes the flag.
        if(!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if(r != null) {
                r.run();
            }
        }
    }

    @Override
    public void close(Context act, boolean onlyViewClose) {
        // Runs on the UI thread: it detaches the view and pauses the countdown and helper. A close
        // is reported once through the inherited guard, and only when onlyViewClose is false.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                pause();
                runWhenCloseNotInvokedCallback(() -> {
                    if(!onlyViewClose) {
                        callbackRewardVideoClose(mParam, mListener);
                    }
                });
            }
        });
    }

}
