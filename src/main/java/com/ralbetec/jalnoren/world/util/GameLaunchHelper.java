/*
 * Singleton that launches games. startGame opens graft packages directly. Otherwise, if the
 * service flag for the current service class is set, it shows page loading and calls
 * startGameActivity at once; if not, it shows a WorldGameLoadingPopup, arms a 40-second timeout
 * and starts the service from a background thread through startGameApplication. startGameActivity
 * writes launch config and asset paths to preferences, starts the game activity, bumps
 * WorldGameManager.startGameCount and clears the service flags. Two activity/service class pairs
 * alternate by that count's parity, so every flag lookup goes through the same parity choice.
 */
package com.ralbetec.jalnoren.world.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.analytics.point.world.AioGamePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.DevelopConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameConfig;
import com.jalnoren.gamecore.manager.WorldGameResourceManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.ItemRefreshStateEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.world.activity.GameActivity;
import com.ralbetec.jalnoren.world.activity.GameSubActivity;
import com.ralbetec.jalnoren.world.service.GameStartUpService;
import com.ralbetec.jalnoren.world.service.GameStartUpSubServer;
import com.ralbetec.jalnoren.world.view.popup.WorldGameLoadingPopup;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.KidsOnce;

public class GameLaunchHelper {

    /**
     * Kept only in memory, unlike the started state, which isGameStarted reads from AppGlobal.
     */
    private boolean isGameStarting = false;

    /**
     * Kept from startGame for startGameActivity, which aborts while it is null or has no package
     * ident.
     */
    private GameOpenParam gameOpenParam;

    private WorldGameLoadingPopup loadingPopup;

    private static GameLaunchHelper INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The pending 40-second timeout. Every launch entry point disposes it first, so at most one
     * timer is pending.
     */
    private Disposable startGameDisposable;

    /**
     * Set only by non-advance launches in startGameApplication; 0 means no launch is being timed.
     */
    private long startTime;

    private GameLaunchHelper() {

    }

    /**
     * An even startGameCount picks GameActivity and an odd one picks GameSubActivity. The pairing
     * matches getGameServerClass, so the activity and the service alternate together.
     */
    private Class<?> getGameActivityClass() {
        if (WorldGameManager.startGameCount % 2 == 0) {
            return GameActivity.class;
        } else {
            return GameSubActivity.class;
        }
    }

    private Class<?> getGameServerClass() {
        if (WorldGameManager.startGameCount % 2 == 0) {
            return GameStartUpService.class;
        }else {
            return GameStartUpSubServer.class;
        }
    }

    public static GameLaunchHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (GameLaunchHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameLaunchHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 开启启动超时监听
     */
    private void startTimeoutWatch() {
        // Cancels any earlier timer, so repeated launches restart the 40 s window rather than
        // stacking timers.
        stopTimeoutWatch();
        // Observable.timer emits on RxJava's computation scheduler, so the timeout path runs off
        // the main thread. startGameActivity then launches the activity anyway, or closes the
        // popup through executeMain.
        startGameDisposable = Observable.timer(40000L, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    KidsLogUtil.e(KidsLogTag.GAME_LOG, "【游戏启动】启动超时");
                    AioGamePoint.gameLaunchTimeout("超时", 40000L, UIUtil.getTotalMemory(BBHelper.getAppContext()));
                    startGameActivity(false);
                });
    }

    /**
     * 停止启动超时监听
     */
    private void stopTimeoutWatch() {
        if (startGameDisposable != null) {
            startGameDisposable.dispose();
            startGameDisposable = null;
        }
    }

    /**
     * 延迟关闭loading弹窗
     *
     * @param delay 延迟时间，毫秒为单位
     */
    public void closeGameLoadingPopup(long delay) {
        // Does nothing when the popup is absent or already hidden. The progress is stopped at
        // once, even when the dismissal is delayed.
        if (loadingPopup != null && loadingPopup.isShowing()) {
            stopProgress();
            Runnable runnable = () -> {
                if (loadingPopup != null) {
                    loadingPopup.dismiss();
                    loadingPopup = null;
                    KidsLogUtil.releaseLogI("【游戏进程】加载弹窗关闭");
                }
            };
            if (delay == 0) {
                runnable.run();
            } else {
                // Delayed dismissals wait on the main-thread handler, which setGameStart(false)
                // clears.
                handler.postDelayed(runnable, delay);
            }
        }
    }

    /**
     * 获取Loading进度
     */
    public int getLoadingProgress() {
        return loadingPopup != null ? loadingPopup.getLoadingProgress() : 0;
    }

    /**
     * 是否已启动Service
     */
    public boolean isServiceStarted() {
        // The flag is keyed by the current service class name, so the key it checks changes when
        // startGameCount flips parity.
        return KidsOnce.beenDone(getGameServerClass().getName());
    }

    /**
     * 记录启动耗时
     */
    public void recordTime() {
        // Example: startTime 1000 and a current time of 4500 store 3500 ms. Resetting to 0 makes
        // later calls no-ops until the next timed launch.
        if (startTime > 0){
            KidsSpUtil.set(SpKeyGame.GameLaunchTime, System.currentTimeMillis() - startTime);
            startTime = 0;
        }
    }

    public void setGameStart(boolean isStart) {
        if (isStart) {
            KidsRxBus.post(KidsEvent.GAME_ENTER);
        } else {
            // Drops pending handler work, including delayed popup dismissals from
            // closeGameLoadingPopup.
            handler.removeCallbacksAndMessages(null);
        }
        // isGameStarted reads this 1/0 state, while the start or end time goes to a separate key.
        AppGlobal.setInt("GLOBAL_GAME_STATE", isStart ? 1 : 0);
        AppGlobal.setLong(isStart ? "GLOBAL_GAME_START_TIME" : "GLOBAL_GAME_END_TIME", System.currentTimeMillis());
    }

    public void setServiceStarted(boolean isStarted) {
        // Resolved from startGameCount at call time, so the key follows whichever service class is
        // current.
        Class<?> serverClass = getGameServerClass();
        if (isStarted) {
            KidsOnce.markDone(serverClass.getName());
        } else {
            KidsOnce.clearDone(serverClass.getName());
        }
    }

    /**
     * 开启游戏，启动进程
     */
    public void startGame(GameOpenParam param) {
        // A running game, as recorded in AppGlobal state, blocks a second launch; isGameStarting
        // is not checked here.
        if (isGameStarted()) {
            return;
        }
        stopTimeoutWatch();
        setGameStarting(true);
        gameOpenParam = param;
        KidsSpUtil.set(SpKeyCache.PackagePagClicked, gameOpenParam.getPackageIdent(), true);
        // 内购：启动游戏前关闭谷歌内购链接
        GooglePayPao.stopConnect();
        // Graft packages skip the service and activity path, so the starting flag is cleared here.
        if (GraftPao.isGraftPackage(param.getPackageIdent())) {
            // 嫁接游戏直接打开
            setGameStarting(false);
            GraftPao.openPackage(ActivityManager.getDefault().getCurAct(), param.getPackageIdent(), null, param.getClassifyId());
            return;
        }
        // Read once, so the loading UI chosen below and the launch branch agree.
        boolean isServiceStart = isServiceStarted();
        Activity curAct = ActivityManager.getDefault().getCurrentAct();
        // The UI is shown only on a live activity, but the launch itself proceeds regardless.
        if (curAct != null && !curAct.isFinishing() && !curAct.isDestroyed()) {
            if (isServiceStart) {
                if (curAct instanceof IPageStatus) {
                    ((IPageStatus) curAct).showPageLoadingView("");
                }
            } else {
                if (curAct instanceof IPageStatus) {
                    ((IPageStatus) curAct).hidePageLoadingView();
                }
                // A null game config gives the popup an empty logo URL.
                GameConfig gameConfig = AppGlobal.getGameConfig();
                loadingPopup = new WorldGameLoadingPopup(
                        curAct, gameConfig != null ? gameConfig.logoUrl : "");
                loadingPopup.show();
            }
        }
        // If the service is already up, the activity opens now as an advance launch; otherwise the
        // service is started and the timeout is armed.
        if (isServiceStart) {
            KidsLogUtil.d(KidsLogTag.GAME_LOG, "【游戏启动】启动Activity");
            startGameActivity(true);
        } else {
            KidsLogUtil.d(KidsLogTag.GAME_LOG, "【游戏启动】启动Service");
            startTimeoutWatch();
            startGameApplication(false);
        }
    }

    /**
     * Service启动完毕，启动game activity
     *
     * @param isLaunchAdvance 是否是提前启动
     */
    public void startGameActivity(boolean isLaunchAdvance) {
        stopTimeoutWatch();
        // Any abort clears the starting flag and closes the popup on the main thread, because this
        // method can run from the timer thread.
        if (isGameStarted() || gameOpenParam == null || TextUtils.isEmpty(gameOpenParam.getPackageIdent())) {
            setGameStarting(false);
            KidsThreadUtil.executeMain(() -> closeGameLoadingPopup(0));
            return;
        }
        String id = gameOpenParam.getPackageIdent();
        // 最近游玩模块管理器
        WorldSPUtil.updateOpenTime(id);
        // 新游戏管理器
        WorldGameManager.getInstance().onGameOpen(id, gameOpenParam.getClassifyId(), gameOpenParam.getWorldModelType());
        // 通知Item刷新
        KidsRxBus.post(new ItemRefreshStateEvent(id));

        // Stores the asset path configured for this app version code, using an empty string if it
        // is blank, and deletes the stored value when the version has no entry.
        DevelopConfigBean.VersionAssetPath assetPath = ConfigInitHelper.getInstance().getDevelopConfigBean().getVersionAssetPath(KidsAppUtil.getAppVersionCode());
        if (assetPath != null){
            String path = TextUtils.isEmpty(assetPath.assetsPath) ? "" : assetPath.assetsPath;
            KidsSpUtil.set(SpKey.AssetsPathConfig, "", path);
        }else {
            if (KidsSpUtil.get(SpKey.AssetsPathConfig) != null){
                KidsSpUtil.delete(SpKey.AssetsPathConfig);
            }
        }

        SpKeyGame key = SpKeyGame.GameOptAnrTimeOutReport;
        String anrTimeOutReportPackage = (String) KidsSpUtil.get(key);
        // A pending ANR-timeout package is reported once, then its key is removed.
        if (!TextUtils.isEmpty(anrTimeOutReportPackage)) {
            AioGamePoint.gameOptAnrTimeOut(anrTimeOutReportPackage);
            KidsSpUtil.delete(key);
        }
        // The same JSON config goes both to preferences and to the intent.
        String startGameConfig = KidsGsonUtil.toJson(AppGlobal.getGameConfig());
        KidsSpUtil.set(SpKeyGame.GameStartConfig, startGameConfig);
        KidsSpUtil.set(SpKeyGame.GameID, id);
        Intent intent = new Intent();
        // Resolved before startGameCount is incremented below, so this launch uses the current
        // pair.
        intent.setClass(BBModuleManager.getContext(), getGameActivityClass());
        // Required because the context used here need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("startGameConfig", startGameConfig);
        intent.putExtra("worldGameExitDialog", WorldUtil.getGameExitDialogConfig());
        intent.putExtra("isLaunchAdvance", isLaunchAdvance);

        // Runs before the increment, so it clears the flag of the service that served this launch;
        // setServiceStarted(false) below runs after the increment and clears the other one.
        // Example: count 0 clears GameStartUpService, the count becomes 1, then
        // GameStartUpSubServer's flag is cleared.
        KidsOnce.clearDone(getGameServerClass().getName());
        WorldGameManager.startGameCount ++;
        BBModuleManager.getContext().startActivity(intent);
        WorldGameResourceManager.getInstance().onGameOpenAsync(id);

        AppGlobal.setString("GLOBAL_GAME_CUR_ID", id);
        WorldUtil.setGameStarted(true);
        setServiceStarted(false);
        AppGlobal.autoOpenGame = true;
        setGameStarting(false);
    }

    /**
     * 启动独立App进程启动游戏（提前启动）
     */
    public void startGameApplication(boolean isAdvanceLaunch) {
        if (KidsOnce.beenDoneOrMark("startGameApplication", 2000L)) {
            return;
        }
        // Only the foreground main process starts the service, and only when its flag is not yet
        // set.
        KidsThreadUtil.executeMore(() -> {
            if (!BBHelper.isMainProcess() || !KidsAppUtil.isProcessOnForeground()) {
                return;
            }
            if (isServiceStarted()) {
                return;
            }
            // Only user-initiated launches are timed for recordTime and clear autoOpenGame;
            // advance launches leave both unchanged.
            if (!isAdvanceLaunch){
                startTime = System.currentTimeMillis();
                AppGlobal.autoOpenGame = false;
            }
            // Marked before startService, so isServiceStarted already reports true to any
            // startGame that arrives in the meantime.
            setServiceStarted(true);
            Intent startIntent = new Intent();
            startIntent.putExtra("IS_ADVANCE_LAUNCH", isAdvanceLaunch);
            startIntent.setClass(BBModuleManager.getContext(), getGameServerClass());

            BBModuleManager.getContext().startService(startIntent);
        }, "GameLaunchHelper#startGameApplication");
    }

    public void stopProgress() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.stopLoading();
        }
    }

    public boolean isGameStarted() {
        return AppGlobal.getInt("GLOBAL_GAME_STATE") > 0;
    }

    public boolean isGameStarting() {
        return isGameStarting;
    }

    /**
     * 游戏启动完毕
     */
    public void onGameOpenSuccess() {
        // Callable from any thread, because the close is forwarded to the main thread through
        // executeMain.
        KidsThreadUtil.executeMain(() -> closeGameLoadingPopup(0));
    }

    public void setGameStarting(boolean gameStarting) {
        isGameStarting = gameStarting;
    }
}
