/*
 * Reacts to game-download events on KidsRxBus by either showing an auto-start animation or playing
 * a completion sound and opening the finished game. An incoming event passes through ordered
 * checks (state, auto-open setting, no pending game, notice allowed, 3-second debounce, current
 * page, auto-play settings) before it is stored as the single pending download in
 * waitToOpenGameInfo. Every early exit after that point clears the pending download, except the
 * no-animation path, which leaves it for openDownloadCompletedGame to read and clear.
 * registerGameDownload also hooks activity lifecycle callbacks that forward lifecycle to the
 * auto-start view, but only for the owner activity the subclass names. unRegisterGameDownload
 * undoes both registrations.
 */
package com.jalnoren.gamecore.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.packagedown.PackageDownloadExtraHelper;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.UserManager;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.service.api.world.interfaces.IGameAutoStart;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.color.utils.KidsUIManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;

import jonathanfinerty.once.KidsOnce;

/**
 * 描述：对游戏下载事件的处理
 */
public abstract class GameDownloadCompletedDeal {

    /**
     * At most one pending download is held. While it is non-null, new events are ignored by check
     * 2.
     */
    private GameDownloadInfo waitToOpenGameInfo;
    /**
     * Built on the first registration and reused. It is nulled on unregister, so the next
     * registration builds a new one.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Created lazily by createStartAnimViewTask. Unregistering does not detach or null it.
     */
    private IGameAutoStart gameAutoStartView;
    private boolean isStartGameAfterActivityFinish = false;

    public GameDownloadCompletedDeal() {

    }

    /**
     * 注册下载完成事件，然后进行后续处理
     */
    public void registerGameDownload() {
        registerCallBack();

        KidsRxBus.register(this, KidsEvent.GAME_DOWNLOAD_INFO, (GameDownloadInfo info) -> {
            // 必须下载完成
            if (info.state != 3) {
                return;
            }

            // 1、必须打开自动打开
            if (!AppGlobal.autoOpenGame) {
                return;
            }

            // 2、已有等待打开的游戏时不再处理
            if (waitToOpenGameInfo != null) {
                return;
            }

            // 3、必须允许弹窗
            if (!info.openNotice) {
                return;
            }

            // 4、如果3秒内重复触发，就不执行下面的代码
            if (KidsOnce.beenDoneOrMark("world.downloadmanager.opengame", 3000L)) {
                return;
            }

            // 记录一下当前子包游戏
            if (waitToOpenGameInfo == null) {
                waitToOpenGameInfo = info;
            }

            // 5、当前页面必须在允许展示进度的页面
            boolean isGreenActivity = WorldGameAutoStartManager.get().isGreenActivity(info.getIdent());
            if (!isGreenActivity) {
                if (!WorldGameAutoStartManager.get().isOwnerActivity(info.getIdent())) {
                    waitToOpenGameInfo = null;

                    // Passing false plays the sound (or skips it when gameBean is set) without
                    // opening the game.
                    playSound(false, info);
                    return;
                }
            }

            //6、未开启自动播放或应用内自动启动游戏时，不进行游戏的自动启动
            if (!UserManager.isAutoPlay() || !UserManager.isAutoStartGameOnAppLife()) {
                waitToOpenGameInfo = null;

                playSound(false, info);
                return;
            }

            //7、是否需要执行游戏开场动画，true需要，false不需要
            if (needStartAnim()) {  // 开启游戏开场动画
                GameAndVideoBean gameInfo = WorldDataManager.getInstance().getGameInfo(waitToOpenGameInfo.key);

                //8、isAvailable() 查看游戏下载的参数是否有问题。然后判断是否需要播放提示音
                if (gameInfo != null && !TextUtils.isEmpty(gameInfo.getIdent())
                        && !isAvailable(waitToOpenGameInfo)) {
                    waitToOpenGameInfo = null;
                    playSound(false, info);
                } else { // 在主线程展示游戏开场动画
                    // The posted task captures info rather than the field, so clearing
                    // waitToOpenGameInfo right after does not affect what is shown.
                    KidsThreadUtil.executeMain(() -> {
                        WorldGameAutoStartManager.get().show(info,
                                PackageDownloadExtraHelper.getDownloadActivity(info.getIdent()),
                                isGreenActivity,
                                gameAutoStartView);
                    });
                    waitToOpenGameInfo = null;
                    playSound(false, info);
                }
            } else { // 不需要执行游戏开场动画，播放提示音后直接打开游戏
                // The pending download is deliberately left set, because openDownloadCompletedGame
                // reads it after the sound.
                playSound(true, info);
            }
        });
    }

    /**
     * 注册页面生命周期回调，在所属页面上把生命周期同步给游戏自启动视图
     */
    private void registerCallBack() {
        // View creation is queued as a one-time UI task, because the view is added to the current
        // activity's decor view.
        if (gameAutoStartView == null) {
            KidsUIManager.addUiTaskOnce(createStartAnimViewTask);
        }
        if (lifecycleCallbacks == null) {
            // Each forwarding callback requires three things: needStartAnim is true, the activity
            // matches the owner, and the view exists. With the default needStartAnim of false,
            // nothing is forwarded.
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@androidx.annotation.NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    if (needStartAnim()) {
                        if (isCurActMatchOwner(activity) && gameAutoStartView != null) {
                            gameAutoStartView.onCreate();
                        }
                    }
                }

                @Override
                public void onActivityStarted(@androidx.annotation.NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@androidx.annotation.NonNull Activity activity) {
                    if (needStartAnim()) {
                        if (isCurActMatchOwner(activity) && gameAutoStartView != null) {
                            gameAutoStartView.onResume();
                        }
                    }
                }

                @Override
                public void onActivityPaused(@androidx.annotation.NonNull Activity activity) {
                    boolean needAnim = needStartAnim();
                    boolean isCurActMatchOwner = isCurActMatchOwner(activity);
                    boolean isGameAutoStartViewNull = gameAutoStartView == null;

                    if (needAnim) {
                        if (isCurActMatchOwner && !isGameAutoStartViewNull) {
                            gameAutoStartView.onPause();
                        }
                    }
                }

                @Override
                public void onActivityStopped(@androidx.annotation.NonNull Activity activity) {
                    if (needStartAnim()) {
                        if (isCurActMatchOwner(activity) && gameAutoStartView != null) {
                            gameAutoStartView.onStop();
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@androidx.annotation.NonNull Activity activity) {
                    if (needStartAnim()) {
                        if (isCurActMatchOwner(activity) && gameAutoStartView != null) {
                            gameAutoStartView.onDestroy();
                        }
                    }
                }
            };
        }
        Application application = BBHelper.getApplication();
        // With no application available, the callbacks object is kept but never registered.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void unRegisterCallBack() {
        if (lifecycleCallbacks != null) {
            Application application = BBHelper.getApplication();
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            lifecycleCallbacks = null;
        }
        // The pending creation task is removed only if the view hasn't been made yet. An already
        // attached view stays in place.
        if (gameAutoStartView == null) {
            KidsUIManager.removeUiTask(createStartAnimViewTask);
        }
    }

    public void unRegisterGameDownload() {
        KidsRxBus.unregisterAll(this);
        unRegisterCallBack();
    }

    private boolean isCurActMatchOwner(Activity activity) {
        // getLocalClassName gives the class name relative to the app package, so the subclass's
        // owner name must use that same form.
        return activity != null && activity.getLocalClassName().equals(getOwnerActivityName());
    }

    public IGameAutoStart getLifecycle() {
        return gameAutoStartView;
    }

    /**
     * When the download carries a gameBean, no sound plays and the game opens immediately if
     * requested. Otherwise the DownloadSuccess sound plays, and the game opens in its completion
     * callback.
     */
    private void playSound(boolean openGame, GameDownloadInfo info) {
        if (info.gameBean != null) {
            if (openGame) {
                openDownloadCompletedGame();
            }
        } else {
            WorldSoundManager.getInstance().play(null, SoundType.DownloadSuccess, value -> {
                if (openGame) {
                    openDownloadCompletedGame();
                }
            });
        }
    }

    private void openDownloadCompletedGame() {
        if (waitToOpenGameInfo == null) {
            return;
        }
        Activity curAct = ActivityManager.getDefault().getCurAct();
        if (curAct == null) {
            return;
        }
        // The game starts in two cases: the start-after-finish flag is set and the current
        // activity's simple name is "Main", or the owner activity is on top. In all other cases
        // the pending download is cleared without starting.
        if ((isStartGameAfterActivityFinish && "Main".equals(curAct.getClass().getSimpleName())) || ActivityManager.getDefault().isCurActivityOnTop(getOwnerActivityName())) {
            startGame(waitToOpenGameInfo);
        }
        waitToOpenGameInfo = null;
    }

    /**
     * Using the default start type "自启动", from stays "其他" and the point label is "游戏自启动弹窗". Only
     * "新品弹窗启动" maps to "newpop" and "新品弹窗". A null gameBean is reported with id "0".
     */
    private void startGame(GameDownloadInfo gameInfo) {
        if (gameInfo != null) {
            onGameStart();
            // 记录游戏的启动类型
            String from = "其他";
            String startGameType = getStartGameType();
            if ("新品弹窗启动".equals(startGameType)) {
                from = "newpop";
            }
            WorldCommonAnalyticsManager.recordGameStart(getStartGameType(), from);
            GameAndVideoBean gameBean = gameInfo.gameBean;
            SharjhGamePoint.startGame(gameBean == null ? "0" : gameBean.getId(), gameInfo.getIdent(),
                    "新品弹窗启动".equals(getStartGameType()) ? "新品弹窗" : "游戏自启动弹窗");
            // 启动该游戏
            String ident = gameInfo.getIdent();
            String classifyId = gameInfo.getStringExtra("classifyId");
            // A world model type of 1 is used when the download carries no such extra.
            int worldModelType = gameInfo.getIntExtra("worldModelType", 1);
            WorldPao.openGame(new GameOpenParam(ident, classifyId, worldModelType));
        }
    }

    protected String getStartGameType() {
        return "自启动";
    }

    protected void onGameStart() {

    }

    /**
     * With the default of false, events skip the animation branch and go straight to
     * playSound(true, info).
     */
    protected boolean needStartAnim() {
        return false;
    }

    public abstract boolean isAvailable(GameDownloadInfo bean);

    public abstract String getOwnerActivityName();

    /**
     * Assumes the object from WorldPao.getGameAutoStartView is a View, and that a current activity
     * exists when the task runs.
     */
    private final KidsUIManager.KidsUiTask createStartAnimViewTask = () -> {
        if (gameAutoStartView != null) {
            return;
        }
        gameAutoStartView = WorldPao.getGameAutoStartView();
        ViewGroup decorView = (ViewGroup) ActivityManager.getDefault().getCurrentAct().getWindow().getDecorView();
        decorView.addView((View) gameAutoStartView);
    };

    /**
     * 设置子包下载完成后跳转到主页后，是否启动对应子包中的游戏
     *
     * @param enable true 启动 false 不启动
     */
    public void setStartGameAfterActivityFinish(boolean enable) {
        isStartGameAfterActivityFinish = enable;
    }
}
