/*
 * Adds a countdown-and-skip view to an ad container, runs a one-second countdown that updates that
 * view, and turns skipping and timeouts into per-format listener callbacks. addSkipView picks the
 * view, attaches it, decides when the skip click becomes live, and starts the timer. The
 * interstitial, reward video, splash and video patch methods each wrap addSkipView with a
 * SkipViewCallback. That callback turns a direct skip, a confirmation dialog or the countdown end
 * into BaseHelper callbacks and view removal. One timer lives in mTimer and the last whole second
 * in mSecond, so each new addSkipView call stops the previous countdown, and pause, resume and
 * destroy act only on the current timer.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.IBaseVideoPathSkipView;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;
import com.ralbetec.jalnoren.ad.core.IRewardSkipResult;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.CountDownTimerSupport;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.OnCountDownTimerListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Holds at most one running countdown at a time; callers reuse an instance across calls and call
 * destroy to stop it.
 */
public class CountDownManager {

    private static final String TAG_COUNT_DOWN = "CountDown";

    /**
     * Whole seconds remaining at the last tick, rounded down by integer division; pause and resume
     * do nothing while it is 0.
     */
    private int mSecond;
    /**
     * Replaced on every addSkipView call and cleared by destroy, so any code reading it must allow
     * for null.
     */
    private CountDownTimerSupport mTimer;

    /**
     * Binds the skip click through OnLimitClickHelper; with no callback a click only stops the
     * timer, otherwise onSkipDialog decides between a paused confirmation dialog and an immediate
     * exit.
     */
    private void setSkipViewListener(SkipViewCallback skipViewCallback, View skipView, WeakReference<ViewGroup> containerWr,
                                     WeakReference<View> skipViewWr) {
        skipView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipViewCallback == null) {
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                } else {
                    // The result object is handed to the callback first; if it returns true the
                    // timer is paused below, and a later confirm stops it for good while cancel
                    // resumes the remaining time.
                    if (skipViewCallback.onSkipDialog(new IRewardSkipResult() {
                        @Override
                        public void confirm() {
                            if (mTimer != null) {
                                mTimer.stop();
                            }
                            if (skipViewCallback != null) {
                                skipViewCallback.onSkipConfirm();
                            }
                        }

                        @Override
                        public void cancel() {
                            if (mTimer != null) {
                                mTimer.resume();
                            }
                            if (skipViewCallback != null) {
                                skipViewCallback.onSkipCancel();
                            }
                        }
                    })) {// 要求展示二次弹窗
                        // Pause rather than stop, so that cancel() can resume from the same
                        // remaining time.
                        if (mTimer != null) {
                            mTimer.pause();
                        }
                    } else {// 不二次弹窗，直接点击退出
                        if (mTimer != null) {
                            mTimer.stop();
                        }
                        // The callback runs before the view is removed; the removal below is
                        // skipped if either weak reference has already been cleared.
                        skipViewCallback.onSkipViewClick();
                        // 移除SkipView
                        if (containerWr != null && containerWr.get() != null) {
                            if (skipViewWr != null && skipViewWr.get() != null) {
                                try {
                                    // Only this direct-exit path removes the skip view; the
                                    // dialog-confirm path leaves removal to the callback. A
                                    // failure here is printed and not rethrown.
                                    containerWr.get().removeView(skipViewWr.get());// 直接点击退出时，才移除跳过布局
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }));
    }

    /**
     * Shorthand with skip text enabled and no delay, so the click listener is attached as soon as
     * the view is added.
     */
    public void addSkipView(ViewGroup container, AdParam.Base param, int timeOut, boolean isSkipEnable, SkipViewCallback skipViewCallback) {
        addSkipView(container, param, timeOut, isSkipEnable, skipViewCallback, true, 0);
    }

    /**
     * 增加跳过布局
     *
     * @param container
     * @param param
     * @param timeOutMillis
     * @param isSkipEnable
     * @param skipViewCallback
     */
    public void addSkipView(ViewGroup container,
                            AdParam.Base param,
                            int timeOutMillis,
                            boolean isSkipEnable,
                            SkipViewCallback skipViewCallback,
                            boolean isSkipTextEnable,
                            int skipTimShowTime) {
        IBaseSkipView customSkipView;
        // A per-provider view from the map wins when present; for example, if the map holds an
        // entry only for provider A and param is for provider B, the base skip view is used.
        if (param != null && param.getBaseSkipView() != null) {
            Map<AdProviderType, IBaseSkipView> map = param.getBaseSkipViewMap();
            if (map != null) {
                customSkipView = map.get(param.getAdProviderType());
                if (customSkipView == null) {
                    customSkipView = param.getBaseSkipView();
                }
            } else {
                customSkipView = param.getBaseSkipView();
            }
        } else {
            // Without param, or without a base skip view on it, the default SkipView is built.
            customSkipView = new SkipView();
        }
        // 自定义或默认SkipView
        View skipView = customSkipView.getSkipViewLayout(JalnoRenAd.getInstance().getContext() != null ? JalnoRenAd.getInstance().getContext() : container.getContext());
        // The view is stored on param only when param is present. The earlier null branch still
        // builds a SkipView before this line.
        if (param != null) {
            // Stored so that callbacks such as the reward-video finish can later find and detach
            // the same view.
            param.setSkipView(skipView);
        }

        ViewGroup.LayoutParams params;

        // A view that already has a parent is left where it is, but it still gets the click
        // handling and the timer below.
        if (skipView.getParent() == null) {
            skipView.setVisibility(View.VISIBLE);
            // Integer seconds: 5500 ms shows 5 at once, while anything under 1000 ms gives 0 and
            // skips the initial text.
            int showTime = timeOutMillis / 1000;
            if (showTime != 0) {//增加一个初始倒计时展示文案
                customSkipView.handleCountdown(showTime);
            }

            // Layout params from the custom view take priority; null falls back to params derived
            // from the container.
            params = customSkipView.getLayoutParams(container);
            if (params == null) {
                // 根据容器自动填充满
                params = UIUtil.getLayoutParams(container);
            }
            // 添加SkipView
            if (params instanceof LinearLayout.LayoutParams) {
                // With LinearLayout params the view is inserted at index 0 so it sits first among
                // the children; other layouts append it.
                container.addView(skipView, 0, params);
            } else {
                container.addView(skipView, params);
            }
        }

        WeakReference<ViewGroup> containerWr = new WeakReference<>(container);
        WeakReference<View> skipViewWr = new WeakReference<>(skipView);
        IBaseVideoPathSkipView finalBaseVideoPathSkipView = null;
        // Only the video-path kind exposes separate skip views that can be hidden and later shown
        // on their own.
        if (customSkipView instanceof IBaseVideoPathSkipView) {//判断是否video
            finalBaseVideoPathSkipView = (IBaseVideoPathSkipView) customSkipView;
        }
        // 跳过按钮的点击处理
        if (!isSkipTextEnable) {
            // Skip disabled: the video-path skip views are hidden and the click listener is
            // cleared; the countdown still runs.
            if (finalBaseVideoPathSkipView != null) {
                List<View> views = finalBaseVideoPathSkipView.getSkipView();
                if (views != null) {
                    for (View item : views) {
                        if (item != null) {
                            item.setVisibility(View.GONE);
                        }
                    }
                }
            }
            skipView.setOnClickListener(null);
        } else {//开启跳过
            // The delay is in milliseconds; 0 makes the skip live now, while any other value hides
            // the skip and leaves it unclickable until onTick reaches the threshold.
            if (skipTimShowTime == 0) {//为0表示立即展示跳过
                setSkipViewListener(skipViewCallback, skipView, containerWr, skipViewWr);
            } else {//等待时间到
                if (finalBaseVideoPathSkipView != null) {
                    List<View> views = finalBaseVideoPathSkipView.getSkipView();
                    if (views != null) {
                        for (View item : views) {
                            if (item != null) {
                                item.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                skipView.setOnClickListener(null);
            }
        }
        // 开始倒计时
        if (mTimer != null) {
            // Stops the previous countdown so that only one timer writes mSecond and fires
            // onFinish.
            mTimer.stop();
        }
        // Ticks every 1000 ms over the full timeout.
        mTimer = new CountDownTimerSupport(timeOutMillis, 1000);
        IBaseVideoPathSkipView finalBaseVideoPathSkipView1 = finalBaseVideoPathSkipView;
        IBaseSkipView finalCustomSkipView = customSkipView;
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {

            // -1 means no tick has arrived yet, so the first tick always posts a UI update.
            int lastSecond = -1;
            // Makes the skip-reveal step below run at most once per countdown.
            boolean isSkipTextEnableHandle = false;

            @Override
            public void onTick(long millisUntilFinished) {
                if (param != null) {
                    LogUtil.iP(param.getPlacementId(), TAG_COUNT_DOWN,
                            () -> "addSkipView onTick " + millisUntilFinished + ",mTimer:" + (mTimer == null ? "" : mTimer.toString()));
                }
                // Truncating division: 4999 ms gives 4 and 999 ms gives 0.
                mSecond = (int) (millisUntilFinished / 1000);
                // Posts only when the second drops, so two ticks in the same second (say 4800 and
                // 4200 after a resume) produce a single update.
                if (mSecond < lastSecond || lastSecond == -1) {
                    lastSecond = mSecond;
                    // The posted runnable reads mSecond when it runs, not when it was posted.
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 0的时候不显示
                            if (mSecond != 0) {
                                finalCustomSkipView.handleCountdown(mSecond);
                            }
                            if (skipView != null) {
                                skipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                // Elapsed whole seconds are compared with the delay in whole seconds; for example,
                // with a 5000 ms timeout and a 3000 ms delay the condition first holds when
                // mSecond reaches 2. With a delay of 0 it holds on every tick, and it has an
                // effect only for video-path views.
                if ((timeOutMillis / 1000) - mSecond >= skipTimShowTime / 1000) {//倒计时到达预设展示跳过的时间
                    if (finalBaseVideoPathSkipView1 != null) {
                        // Returning here ends onTick, because this block is its last step.
                        if (isSkipTextEnableHandle) {//处理过则不再处理
                            return;
                        }
                        if (param != null) {
                            LogUtil.iP(param.getPlacementId(), TAG_COUNT_DOWN,
                                    () -> "addSkipView onTick isSkipTextEnable " + isSkipTextEnable);
                        }
                        // The flag is set even when skip text is disabled, so nothing is revealed
                        // on later ticks either.
                        isSkipTextEnableHandle = true;
                        // Reveals the hidden skip views and attaches the click listener that was
                        // withheld in addSkipView.
                        if (isSkipTextEnable) {
                            List<View> views = finalBaseVideoPathSkipView1.getSkipView();
                            if (views != null) {
                                for (View item : views) {
                                    if (item != null) {
                                        item.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            //更新点击
                            setSkipViewListener(skipViewCallback, skipView, containerWr, skipViewWr);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // 更新UI
                finalCustomSkipView.handleCountdown(1);
                if (skipView != null) {
                    // Turning off clickability means touches on the skip view no longer trigger
                    // the skip click after the countdown ends.
                    skipView.setClickable(false);
                }

                // 禁止container点击
                if (container != null) {
                    // The container is made non-clickable as well.
                    container.setClickable(false);
                }
                if (param != null) {
                    LogUtil.iP(param.getPlacementId(), TAG_COUNT_DOWN,
                            () -> "addSkipView onFinish");
                }
                // The format callback runs immediately, while the skip view itself is removed one
                // second later.
                if (skipViewCallback != null) {
                    skipViewCallback.onFinish();
                }
                // 延迟1s移除SkipView
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removal goes through the weak references and is skipped if either one
                        // has been cleared.
                        if (containerWr != null && containerWr.get() != null) {
                            if (skipViewWr != null && skipViewWr.get() != null) {
                                try {
                                    containerWr.get().removeView(skipViewWr.get());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, 1000);
            }

            @Override
            public void onCancel() {
            }
        });
        if (param != null) {
            LogUtil.iP(param.getPlacementId(), TAG_COUNT_DOWN,
                    () -> "addSkipView start " + timeOutMillis);
        }
        // Started only after the listener is set, so the first tick is not missed.
        mTimer.start();
    }

    /**
     * 为插屏设置skip布局
     *
     * @param container
     * @param param
     * @param timeOutMillis
     * @param baseHelper
     * @param listener
     * @param closeViewRunnable
     */
    public void addSkipViewForInterstitial(ViewGroup container,
                                           AdParam.Base param,
                                           int timeOutMillis,
                                           BaseHelper baseHelper,
                                           IAdListener.InterstitialListener listener,
                                           Runnable closeViewRunnable) {
        // Uses the shorthand overload, so the skip is clickable at once; onSkipDialog returns
        // false, so every click is a direct exit.
        this.addSkipView(container, param, timeOutMillis, true, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null) {
                    if (baseHelper != null) {
                        // The close callback is routed through runWhenCloseNotInvokedCallback here
                        // and on finish, so the same helper handles both ways of closing.
                        baseHelper.runWhenCloseNotInvokedCallback(() ->
                                baseHelper.callbackInterstitialClose(param, listener));
                    }
                }
                // The view-closing runnable runs 100 ms later even when no listener or helper was
                // given.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (closeViewRunnable != null) {
                            closeViewRunnable.run();
                        }
                    }
                }, 100);
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult iRewardSkipResult) {
                // No confirmation dialog for interstitials.
                return false;
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    if (baseHelper != null) {
                        baseHelper.runWhenCloseNotInvokedCallback(() ->
                                baseHelper.callbackInterstitialClose(param, listener, false));
                    }
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (closeViewRunnable != null) {
                            closeViewRunnable.run();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * 为激励视频设置跳过布局
     *
     * @param container
     * @param param
     * @param timeOutMillis
     * @param baseHelper
     * @param listener
     * @param rewardSkip
     * @param closeViewRunnable
     * @param endcardRunnable
     */
    public void addSkipViewForRewardVideo(ViewGroup container,
                                          AdParam.Base param,
                                          int timeOutMillis,
                                          BaseHelper baseHelper,
                                          IAdListener.RewardVideoListener listener,
                                          IRewardSkip rewardSkip,
                                          Runnable closeViewRunnable, Runnable endcardRunnable) {
        // Clicks may open a confirmation through rewardSkip; confirm reuses the direct-skip path,
        // and cancel resumes playback.
        this.addSkipView(container, param, timeOutMillis, true, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null) {
                    if (baseHelper != null) {
                        // The skip event is sent before the close, and the close goes through the
                        // helper's run-when-not-invoked wrapper.
                        baseHelper.callbackRewardVideoSkip(param, listener);
                        baseHelper.runWhenCloseNotInvokedCallback(() ->
                                baseHelper.callbackRewardVideoClose(param, listener));
                    }
                }
                if (closeViewRunnable != null) {
                    // Unlike the other formats, the view-closing runnable runs at once rather than
                    // after a delay.
                    closeViewRunnable.run();
                }
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult iRewardSkipResult) {
                // With no rewardSkip the click falls through to the direct exit in
                // setSkipViewListener.
                if (rewardSkip == null) {
                    return false;
                } else {
                    if (baseHelper != null) {
                        // Playback on the helper is paused before the confirmation is shown, and
                        // the manager then pauses its own timer because this returns true.
                        baseHelper.pause();
                        baseHelper.pauseNoDelivery();
                    }
                    // The confirm and cancel calls on this result lead back, through
                    // setSkipViewListener, to onSkipConfirm or onSkipCancel below.
                    rewardSkip.showConfirm(iRewardSkipResult);
                    return true;
                }
            }

            @Override
            public void onSkipConfirm() {
                // Confirming runs the same skip-and-close sequence as a direct click.
                onSkipViewClick();
            }

            @Override
            public void onSkipCancel() {
                if (baseHelper != null) {
                    // Undoes both pauses made in onSkipDialog.
                    baseHelper.resume();
                    baseHelper.resumeNoDelivery();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    if (baseHelper != null) {
                        // The verify callback is always sent before the complete callback.
                        baseHelper.callbackRewardVideoVerify(param, listener);
                    }
                }
                if (listener != null) {
                    if (baseHelper != null) {
                        baseHelper.callbackRewardVideoComplete(param, listener);
                    }
                }
                // 移除SkipView
                if (param.getSkipView() != null) {
                    // The view stored on param by addSkipView is detached right away; the delayed
                    // removal in the timer then finds nothing left to remove.
                    if (param.getSkipView().getParent() != null) {
                        try {
                            ((ViewGroup) (param.getSkipView().getParent())).removeView(param.getSkipView());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The end-card runnable runs 100 ms after the view is removed.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (endcardRunnable != null) {
                            endcardRunnable.run();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * 为开屏设置跳过布局
     *
     * @param container
     * @param param
     * @param baseHelper
     * @param listener
     */
    public void addSkipViewForSplash(ViewGroup container,
                                     AdParam.Splash param,
                                     BaseHelper baseHelper,
                                     IAdListener.SplashListener listener) {
        // The timeout comes from param, so param must not be null here; the shorthand overload
        // makes the skip clickable immediately.
        this.addSkipView(container, param, param.getTimeOut(), false, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null) {
                    if (baseHelper != null) {
                        // Skip then close, with close sent directly rather than through the
                        // run-when-not-invoked wrapper.
                        baseHelper.callbackSplashSkip(param, listener);
                        baseHelper.callbackSplashClose(param, listener);
                    }
                }
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult iRewardSkipResult) {
                return false;
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    if (baseHelper != null) {
                        // The time-over and close callbacks are both placed inside a single
                        // wrapped call.
                        baseHelper.runWhenCloseNotInvokedCallback(() -> {
                            baseHelper.callbackSplashTimeOver(param, listener);
                            baseHelper.callbackSplashClose(param, listener);
                        });
                    }
                }
            }
        });
    }

    /**
     * 为贴片视频设置跳过布局
     */
    public void addSkipViewForVideoPatch(ViewGroup container,
                                         AdParam.Base param,
                                         int timeOutMillis,
                                         BaseHelper baseHelper,
                                         IAdListener.VideoPatchListener listener, boolean isSkipEnable, int skipTimShowTime) {
        if (param != null) {
            LogUtil.iP(param.getPlacementId(), TAG_COUNT_DOWN,
                    () -> "addSkipViewForVideoPatch isSkipEnable:" + isSkipEnable + ",skipShowTime:" + skipTimShowTime);
        }
        // isSkipEnable fills the skip-text slot, so false hides the video-path skip views;
        // skipTimShowTime sets when the skip appears.
        this.addSkipView(container, param, timeOutMillis, true, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null) {
                    if (baseHelper != null) {
                        // Skip is sent directly, while close goes through the wrapper.
                        baseHelper.callbackVideoPatchSkip(param, listener);
                        baseHelper.runWhenCloseNotInvokedCallback(() ->
                                baseHelper.callbackVideoPatchClose(param, listener));
                    }
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            try {
                                // Clears every child of the container after 100 ms, not only the
                                // skip view.
                                container.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult iRewardSkipResult) {
                return false;
            }

            @Override
            public void onSkipConfirm() {
            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    if (baseHelper != null) {
                        baseHelper.runWhenCloseNotInvokedCallback(() ->
                                baseHelper.callbackVideoPatchClose(param, listener));
                    }
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            try {
                                // Finish clears the container in the same way as a skip.
                                container.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
            }
        }, isSkipEnable, skipTimShowTime);
    }

    /**
     * 销毁
     */
    public void destroy() {
        // 销毁倒计时
        if (mTimer != null) {
            // After this, pause and resume do nothing until a later addSkipView creates a new
            // timer.
            mTimer.stop();
            mTimer = null;
        }
    }

    public void pause() {
        LogUtil.i("SDK", () -> "CountDownManager pause");
        // Acts only on a started timer, and not once the countdown has reached second 0.
        if (mTimer != null && mTimer.isStart()) {
            if (mSecond != 0) {
                mTimer.pause();
            }
        }
    }

    public void resume() {
        LogUtil.i("SDK", () -> "CountDownManager resume");
        // Resumes only a timer that is actually paused, and not once mSecond has reached 0.
        if (mSecond != 0) {
            if (mTimer != null) {
                if (mTimer.isPause()) {
                    mTimer.resume();
                }
            }
        }
    }

    /**
     * onSkipDialog returning true means the implementer will later call confirm or cancel on the
     * result; false means an immediate exit through onSkipViewClick. onFinish fires when the
     * countdown ends.
     */
    private interface SkipViewCallback {
        void onSkipViewClick();

        boolean onSkipDialog(IRewardSkipResult iRewardSkipResult);

        void onSkipConfirm();

        void onSkipCancel();

        void onFinish();
    }
}
