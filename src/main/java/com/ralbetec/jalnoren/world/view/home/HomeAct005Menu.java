/*
 * Shows a home-screen entry icon and, while its activity is active, a mm:ss countdown to an end
 * time, hiding the entry when that time passes. init inflates the layout, registers main-thread
 * bus handlers for the entry show/hide event and for VIP changes, then asks Act005Pao to refresh
 * the entry state. The show, updateTimer, startTimer and stopTimer methods share endTime and
 * timerDisposable. startTimer always cancels the previous subscription first, so at most one
 * interval updates timerTv. Attaching to a window restarts the countdown for a visible entry, and
 * detaching stops it.
 */
package com.ralbetec.jalnoren.world.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.analytics.point.account.AioAct005Point;
import com.jalnoren.app.inithelper.config.Act005ConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.service.api.act005.Act005Pao;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.plugin.world.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class HomeAct005Menu extends AutoConstraintLayout {
    private KidsImageView menuIv;
    private TextView timerTv;
    /**
     * Epoch milliseconds taken from Act005Pao.getEndTime(); 0 means no countdown, and every tick
     * reads it afresh.
     */
    private long endTime;//结束时间
    /**
     * The running interval subscription, or null when none; stopTimer disposes it and resets it to
     * null.
     */
    private Disposable timerDisposable;//计时器

    public HomeAct005Menu(Context context) {
        this(context, null);
    }

    public HomeAct005Menu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAct005Menu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become this layout's children and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.world_view_act005_menu, this, true);

        menuIv = (KidsImageView) findViewById(R.id.menu_iv);
        timerTv = (TextView) findViewById(R.id.timer_tv);

        //注册事件
        KidsRxBus.registerMain(this, KidsEvent.Act005EntryShow, (Boolean b) -> {
            KidsLogUtil.d(KidsLogTag.Act005, "入口事件：show=" + b);
            // true goes through show(), which decides from config or only refreshes the timer;
            // false stops the interval before hiding, so no tick keeps writing to a gone view.
            if (b) {
                show();
            } else {
                stopTimer();
                setVisibility(GONE);
            }
        });

        //购买会员后隐藏
        KidsRxBus.registerMain(this, AccountVipEvent.class, event -> {
            // The event's contents are not read; the VIP state comes from AccountPao, so an event
            // for a non-VIP account leaves the entry as it is.
            if (AccountPao.isVip()){
                stopTimer();
                setVisibility(GONE);
            }
        });

        //刷新入口状态
        Act005Pao.refreshEntry();

        //点击入口
        setOnClickListener(v -> {
            //如果没网，指引确保网络
            if (!KidsNetUtil.isConnect()){
                // Without a connection the click only toasts, so neither the popup request nor the
                // click point happens.
                ToastUtil.toastLong(R.string.net_nonet_try);
                return;
            }

            //展示弹窗
            Act005Pao.showPopup();
            AioAct005Point.popClick("点击首页icon");
        });
    }

    /**
     * A shown entry that comes back on a window counts down again; off the window it does not tick.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * 显示入口
     */
    private void show() {
        //入口未隐藏，刷新时间
        if (getVisibility() == VISIBLE) {
            // Already visible: only the end time and icon are refreshed, and the entryShow point
            // below is not recorded again.
            KidsLogUtil.d(KidsLogTag.Act005, "[倒计时]入口已经显示中，更新计时");
            updateTimer();
            return;
        }

        //入口已经隐藏，判断是否需要显示
        Act005ConfigBean act005ConfigBean = ConfigInitHelper.getInstance().getAct005ConfigBean();
        // With no config the view keeps its current non-visible state and the countdown is
        // cleared.
        if (act005ConfigBean != null) {
            setVisibility(VISIBLE);
            boolean isActive = Act005Pao.isActive();

            String entryIcon = act005ConfigBean.entryIcon;
            String dynamicEntryIcon = act005ConfigBean.dynamicEntryIcon;
            // Active loads entryIcon through the plain overload; inactive passes dynamicEntryIcon
            // together with entryIcon to a different overload.
            if (isActive) {
                KidsGlideImageLoader.get().loadImage(menuIv, entryIcon, 0, null);
            } else {
                KidsGlideImageLoader.get().loadImage(menuIv, entryIcon, dynamicEntryIcon);
            }

            AioAct005Point.entryShow();

            if (isActive) {
                //开始倒计时
                endTime = Act005Pao.getEndTime();
                // Example: an end of 10:00:30 and a current time of 10:00:00 give 30000 ms, which
                // is positive, so the countdown starts.
                long countdownTime = endTime - System.currentTimeMillis();
                if (countdownTime > 0) {
                    startTimer();
                } else {
                    stopTimer();
                }
            } else {
                // Clearing endTime makes a later startTimer from onAttachedToWindow return early
                // instead of counting.
                endTime = 0;
                stopTimer();
            }
        } else {
            endTime = 0;
            stopTimer();
        }
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // Cancelling first means repeated calls from show, updateTimer and attach never stack two
        // intervals.
        stopTimer();

        // The first check covers the cleared state; the second covers an end time already passed,
        // so the label never shows a negative time.
        if (endTime <= 0 || endTime - System.currentTimeMillis() <= 0) {
            KidsLogUtil.d(KidsLogTag.Act005, "[倒计时]结束时间=0，不开始计时");
            return;
        }

        KidsLogUtil.d(KidsLogTag.Act005, "[倒计时]计时开始");
        timerTv.setVisibility(VISIBLE);
        // An initial delay of 0 fills the text at once instead of leaving it blank for a second;
        // ticks are moved to the main thread because they touch views.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    long currentTimer = endTime - System.currentTimeMillis();
                    // 2.1、当前时间大于结束时间，倒计时完了
                    if (currentTimer <= 0) {
                        KidsLogUtil.d(KidsLogTag.Act005, "[倒计时]计时结束");
                        endTime = 0;
                        stopTimer();
                        setVisibility(GONE);
                        // After expiry the entry hides and requests a fresh state; a later true
                        // show event brings it back through show().
                        Act005Pao.refreshEntry();
                        return;
                    }

                    // 2.2、当前时间小于结束时间，继续倒计时
                    long currentTimeSeconds = currentTimer / 1000;
                    long timerMinute = currentTimeSeconds / 60;
                    long timerSecond = currentTimeSeconds % 60;
                    timerTv.setText((timerMinute < 10 ? "0" : "") + timerMinute +
                            ":" + (timerSecond < 10 ? "0" : "") +
                            timerSecond);
                });
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        // The label is hidden even when no subscription exists, so every caller gets a hidden
        // countdown.
        timerTv.setVisibility(GONE);

        if (timerDisposable != null) {
            KidsLogUtil.d(KidsLogTag.Act005, "[倒计时]计时停止");
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * 更新倒计时
     */
    public void updateTimer() {
        // A positive end time forces the static icon and restarts counting. Otherwise the timer
        // stops but the entry stays visible.
        endTime = Act005Pao.getEndTime();
        if (endTime > 0) {
            Act005ConfigBean act005ConfigBean = ConfigInitHelper.getInstance().getAct005ConfigBean();
            if (act005ConfigBean != null) {
                String entryIcon = act005ConfigBean.entryIcon;
                KidsGlideImageLoader.get().loadImage(menuIv, entryIcon, 0, null);
            }
            startTimer();
        } else {
            stopTimer();
        }
    }
}
