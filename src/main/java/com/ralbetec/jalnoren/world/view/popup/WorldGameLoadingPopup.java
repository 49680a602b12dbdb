/*
 * Covers the screen while a game launches. It shows a loading view with the game logo and a
 * progress bar. The constructor starts a 30 s timer and disables MagicHelper playback, and
 * onDismiss disposes the timer and re-enables playback. If the popup is still showing when the
 * timer fires, a back button appears that reports the timeout, starts the game activity and
 * dismisses. Once the popup has been hidden, for example behind another screen, it records the
 * time and dismisses itself when it becomes visible again.
 */
package com.ralbetec.jalnoren.world.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.analytics.point.world.AioGamePoint;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.GameLaunchHelper;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * @desc: 游戏初始化中弹窗
 */
public class WorldGameLoadingPopup extends BaseXPopup {

    private final String logoUrl;
    private GameLoadingView loadingView;
    private boolean dismissAfterAttach = false;
    private Disposable timeoutDisposable;

    public WorldGameLoadingPopup(Context context, String logoUrl) {
        super(context);
        this.logoUrl = logoUrl;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setPopupAnimation(PopupAnimation.NoAnimation);
        // The timer counts from construction, not from show(), so any delay before showing uses up
        // part of the 30 s.
        timeoutDisposable = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // If the popup is not showing when the timer fires, nothing happens and the
                    // back button never appears.
                    if (isShowing()) {
                        // 30s超时未初始化完成，显示关闭按钮
                        ImageView backIv = getView(R.id.back_iv);
                        if (backIv != null) {
                            backIv.setVisibility(View.VISIBLE);
                            backIv.setOnClickListener(view -> {
                                // 点击关闭，上报启动超时
                                AioGamePoint.gameLaunchTimeout("关闭", 30, UIUtil.getTotalMemory(context));
                                GameLaunchHelper.getInstance().startGameActivity(true);
                                dismiss();
                            });
                        }
                    }
                });
        MagicHelper.getInstance().setPlayEnable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.world_popup_game_loading;
    }

    /**
     * 获取初始化进度
     *
     * @return 初始化进度
     */
    public int getLoadingProgress() {
        // This returns 0 until initPopup has bound the loading view.
        return loadingView != null ? loadingView.getProgress() : 0;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The field is nulled so that a repeated dismiss skips the dispose.
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
        MagicHelper.getInstance().setPlayEnable(true);
    }

    /**
     * 停止初始化进度条动画
     */
    public void stopLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }

    @Override
    public void initPopup(BaseXPopupView baseXPopupView) {
        loadingView = getView(R.id.loadingView);
        loadingView.setLogoUrl(logoUrl);
        // The loading view is given 80 and the value stored under GameLaunchTime. The cast
        // requires that stored value to be a Long.
        loadingView.setProgress(80, (long) KidsSpUtil.get(SpKeyGame.GameLaunchTime));
        setOnPopupVisibilityListener(visibility -> {
            // 0 is View.VISIBLE. A hide sets the flag, and the next time the popup becomes visible
            // it is dismissed and the flag cleared.
            if (visibility == 0) {
                if (dismissAfterAttach) {
                    dismissAfterAttach = false;
                    dismiss();
                }
            } else {
                GameLaunchHelper.getInstance().recordTime();
                dismissAfterAttach = true;
            }
        });
    }
}
