/*
 * Starts games and funnels game lifecycle events into shared started and foreground flags and
 * analytics. openGame debounces calls, then on a worker thread recovers a stale started flag
 * before asking WorldGameManager and GameLaunchHelper to launch. Each @IPCAnnotation method packs
 * its arguments and a JoinPoint into a matching AroundClosure and hands it to IPCIntercept's
 * around advice, so its do* body runs only when that advice proceeds the closure. Resume and pause
 * must be called in pairs with matching package and classify values, because pause ends the timing
 * events resume started under those keys. Open failure and success share a per-key once tag.
 */
package com.ralbetec.jalnoren.world.util;

import android.text.TextUtils;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.manager.WorldCleanManager;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.MainAiolosManager;

import jonathanfinerty.once.KidsOnce;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class WorldUtil {

    public static final String TAG = WorldUtil.class.getSimpleName();

    /**
     * Time when openGame first found the started flag still set; 0 means no such wait is in
     * progress. Shared by all openGame calls.
     */
    private static long lastGameStartedFailTime = 0;

    public static void openGame(String ident, String classifyId, int worldModelType, String source) {
        openGame(new GameOpenParam(ident, classifyId, worldModelType));
    }

    public static void openGame(final GameOpenParam param) {
        if (param == null) {
            return;
        }
        // Repeat calls inside the once window of 2000 are dropped before any work is queued.
        if (KidsOnce.beenDoneOrMark("WorldGame.OpenGame", 2000)) {
            return;
        }
        KidsThreadUtil.executeMore(() -> {
            // An empty package ident stops here, after the debounce mark has already been set.
            if (TextUtils.isEmpty(param.getPackageIdent())) {
                return;
            }
            // A started flag that stays set through 3 s of retries is treated as stale. The first
            // call stamps the time and returns, and calls before 3000 ms also return. A call at,
            // say, 3500 ms clears both flags, reports an error event and goes on to launch.
            if (GameLaunchHelper.getInstance().isGameStarted()) {
                if (lastGameStartedFailTime == 0) {
                    lastGameStartedFailTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - lastGameStartedFailTime < 3000) {
                    return;
                }
                setGameStarted(false);
                new AiolosPoint(AiolosEvent.GAME_STARTED_STATE_ERROR).report();
            }
            // Reset so that a later stale flag starts a fresh 3 s wait.
            lastGameStartedFailTime = 0;
            // If WorldGameManager refuses the start, neither the clean nor the launch follows.
            if (!WorldGameManager.getInstance().startGame(param)) {
                return;
            }
            // The storage clean runs before launch, with the package ident, only when the develop
            // config enables it.
            if (ConfigInitHelper.getInstance().getDevelopConfigBean().isGameStartSpaceClean()) {
                WorldCleanManager.getInstance().clean(WorldCleanManager.MIN_SIZE_20, param.getPackageIdent(), null);
            }
            GameLaunchHelper.getInstance().startGame(param);
        }, "WorldUtil#openGame");
    }

    public static boolean getGameExitDialogConfig() {
        return AppGlobal.commonConfig.worldGameExitDialog;
    }

    public static boolean isGameStarted() {
        return GameLaunchHelper.getInstance().isGameStarted();
    }

    /**
     * Keeps GameLaunchHelper's flag and KidsAppUtil's flag in step; openGame and doOnGameResume
     * change both through here.
     */
    public static void setGameStarted(boolean isGameStarted) {
        GameLaunchHelper.getInstance().setGameStart(isGameStarted);
        KidsAppUtil.setGameStarted(isGameStarted);
    }

    public static void startGameApplication() {
        if (ConfigInitHelper.getInstance().getDevelopConfigBean().getAdvanceGameApplicationConfig().isEnable()) {
            // Posted to the main thread after 1000 ms, only when the advance game application
            // config is enabled.
            KidsThreadUtil.executeMainDelay(() -> GameLaunchHelper.getInstance().startGameApplication(true), 1000);
        }
    }

    // ========= AspectJ =========

    private static JoinPoint.StaticPart startGameActivityJp;
    /**
     * Static join-point descriptors, one per wrapped method, set by initJoinPoints and passed to
     * Factory.makeJP on every wrapper call.
     */
    private static JoinPoint.StaticPart onGameResumeJp;
    private static JoinPoint.StaticPart onGamePauseJp;
    private static JoinPoint.StaticPart onGameStopJp;
    private static JoinPoint.StaticPart startSilentDownloadJp;

    static {
        // Class initialization runs this before any wrapper can read the descriptors.
        initJoinPoints();
    }

    /**
     * These two are declared after the static block but have no initializer, so the values set by
     * initJoinPoints are kept. Adding "= null" here would reset them after the block has run.
     */
    private static JoinPoint.StaticPart gameOpenFailedJp;
    private static JoinPoint.StaticPart gameOpenSuccessJp;

    /**
     * Each descriptor records a method-execution join point carrying the wrapped method's name,
     * parameter types, parameter names and return type, matching the public wrappers below.
     */
    private static void initJoinPoints() {
        // 生成连接点
        Factory _factory = new Factory("WorldUtil.java", WorldUtil.class);
        startGameActivityJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "startGameActivity", "com.ralbetec.jalnoren.world.util.WorldUtil", "", "", "", "void"), 106);
        onGameResumeJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "onGameResume", "com.ralbetec.jalnoren.world.util.WorldUtil", "boolean:java.lang.String:java.lang.String", "isFirstResume:packName:classifyId", "", "void"), 118);
        onGamePauseJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "onGamePause", "com.ralbetec.jalnoren.world.util.WorldUtil", "java.lang.String:java.lang.String:java.lang.String", "packageID:packageIdent:classifyId", "", "void"), 142);
        onGameStopJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "onGameStop", "com.ralbetec.jalnoren.world.util.WorldUtil", "", "", "", "void"), 159);
        startSilentDownloadJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "startSilentDownload", "com.ralbetec.jalnoren.world.util.WorldUtil", "", "", "", "void"), 164);
        gameOpenFailedJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "gameOpenFailed", "com.ralbetec.jalnoren.world.util.WorldUtil", "java.lang.String", "key", "", "void"), 169);
        gameOpenSuccessJp = _factory.makeSJP("method-execution", _factory.makeMethodSig("9", "gameOpenSuccess", "com.ralbetec.jalnoren.world.util.WorldUtil", "java.lang.String", "key", "", "void"), 191);
    }

    /**
     * Two failures of the same key in a row, with no success in between, delete the game. The
     * first failure leaves the once tag marked. The second finds the tag, clears it, deletes the
     * game asynchronously and shows a toast 1500 ms later. A success clears the tag and restarts
     * the count.
     */
    static final void doGameOpenFailed(String key, JoinPoint joinPoint) {
        KidsLogUtil.e(KidsLogTag.GAME_LOG, "游戏启动失败：" + key);
        String onceTag = "world.game.open.failed." + key;
        if (KidsOnce.beenDoneOrMark(onceTag)) {
            KidsOnce.clearDone(onceTag);
            WorldGameManager.getInstance().deleteGameAsync(key);
            KidsThreadUtil.executeMainDelay(() -> ToastUtil.showToastShort(R.string.toast_world_game_deleted), 1500);
        } else {
            KidsOnce.markDone(onceTag);
        }
        LocalGameInfo localGameInfo = WorldGameManager.getInstance().getLocalGameInfo(key);
        if (localGameInfo != null) {
            // Logged only when local info exists. A downloadType of 1 is labelled bundle download
            // and any other value own-service download. The key "cat" also logs its md5 with a
            // phone performance string.
            AiolosSingleThread.recordEvent(MainAiolosManager.GAME_OPEN_RESULT, localGameInfo.downloadType == 1 ? "bundle下载" : "自有服务下载", "失败");
            if (TextUtils.equals("cat", key)) {
                AiolosSingleThread.recordEvent(MainAiolosManager.CAT_OPEN_RESULT, localGameInfo.md5, UIUtil.getPhonePerformanceString());
            }
        }
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void gameOpenFailed(String key) {
        // The key and join point go into state in the order the closure's run reads them.
        IPCIntercept.aspectOf().around(new WorldUtil$GameOpenFailedClosure(new Object[]{key, Factory.makeJP(gameOpenFailedJp, null, null, key)}).linkClosureAndJoinPoint(65536));
    }

    /**
     * Clears the success tag for this key and the failure tag used in doGameOpenFailed.
     */
    static final void doGameOpenSuccess(String key, JoinPoint joinPoint) {
        KidsOnce.clearDone("world.game.open.success." + key);
        KidsOnce.clearDone("world.game.open.failed." + key);
        LocalGameInfo localGameInfo = WorldGameManager.getInstance().getLocalGameInfo(key);
        if (localGameInfo != null) {
            AiolosSingleThread.recordEvent(MainAiolosManager.GAME_OPEN_RESULT, localGameInfo.downloadType == 1 ? "bundle下载" : "自有服务下载", "成功");
            if (TextUtils.equals("cat", key)) {
                AiolosSingleThread.recordEvent(MainAiolosManager.CAT_OPEN_RESULT, localGameInfo.md5, UIUtil.getPhonePerformanceString());
            }
        }
        // Runs after both once tags are cleared and the result is logged.
        GameLaunchHelper.getInstance().onGameOpenSuccess();
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void gameOpenSuccess(String packageIdent) {
        IPCIntercept.aspectOf().around(new WorldUtil$GameOpenSuccessClosure(new Object[]{packageIdent, Factory.makeJP(gameOpenSuccessJp, null, null, packageIdent)}).linkClosureAndJoinPoint(65536));
    }

    final static void doStartGameActivity(JoinPoint joinPoint) {
        GameLaunchHelper.getInstance().startGameActivity(false);
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void startGameActivity() {
        IPCIntercept.aspectOf().around(new WorldUtil$StartGameActivityClosure(new Object[]{Factory.makeJP(startGameActivityJp, null, null)}).linkClosureAndJoinPoint(65536));
    }

    // 游戏开始运行
    final static void doOnGameResume(boolean isFirstResume, String packName, String classifyId, JoinPoint joinPoint) {
        // Only the first resume sets the started flags and logs the enter event; the event is
        // skipped for an empty package name.
        if (isFirstResume) {
            setGameStarted(true);
            if (!TextUtils.isEmpty(packName)) {
                AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_ENTER, "分类_" + classifyId, packName);
            }
        }
        // Every resume, first or not, marks the main app as in the foreground; doOnGameStop clears
        // this.
        KidsAppUtil.setMainAppOnForeground(true);
        // 开始记录时长
        if (!TextUtils.isEmpty(packName)) {
            // Timing starts on the analysis thread. doOnGamePause ends the same events, so the
            // classify and package values must match there.
            KidsThreadUtil.executeAnalysis(() -> {
                //单游戏游戏总时长
                AiolosSingleThread.startEvent(WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_TIME_TOTAL, "分类_" + classifyId, packName);
                //启动后玩游戏开始事件
                AiolosSingleThread.startEvent("game_duration", packName);
                SharjhGamePoint.gameStartCountTime();
                //用户玩游戏,每日活跃用户
                AiolosSingleThread.viewActivating(packName);
            });
        }
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void onGameResume(boolean isFirstResume, String packName, String classifyId) {
        // The flag is boxed with Conversions.booleanObject both in state and in the join point
        // arguments; GameResumeClosure unboxes it.
        IPCIntercept.aspectOf().around(new WorldUtil$GameResumeClosure(new Object[]{Conversions.booleanObject(isFirstResume), packName, classifyId, Factory.makeJP(onGameResumeJp, null, null, new Object[]{Conversions.booleanObject(isFirstResume), packName, classifyId})}).linkClosureAndJoinPoint(65536));
    }

    // 游戏(暂停)运行
    final static void doOnGamePause(String packageID, String packageIdent, String classifyId, JoinPoint joinPoint) {
        // 结束记录时长
        if (!TextUtils.isEmpty(packageIdent)) {
            // Ends the timers started in doOnGameResume, using packageIdent as the name; an empty
            // ident leaves them running.
            KidsThreadUtil.executeAnalysis(() -> {
                //单游戏游戏总时长
                AiolosSingleThread.endEvent(WorldCommonAnalyticsManager.GAMEPACKAGE_GAME_TIME_TOTAL, "分类_" + classifyId, packageIdent);
                //游戏单次拟合时长
                AiolosSingleThread.endEvent("game_duration", packageIdent);
                // An empty packageID is reported as "0".
                SharjhGamePoint.gameDuration(TextUtils.isEmpty(packageID) ? "0" : packageID, packageIdent);
            });
        }
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void onGamePause(String packageID, String packageIdent, String classifyId) {
        IPCIntercept.aspectOf().around(new WorldUtil$GamePauseClosure(new Object[]{packageID, packageIdent, classifyId, Factory.makeJP(onGamePauseJp, null, null, new Object[]{packageID, packageIdent, classifyId})}).linkClosureAndJoinPoint(65536));
    }

    // 游戏停止运行
    final static void doOnGameStop(JoinPoint joinPoint) {
        // Leaves the started flags set on first resume unchanged.
        KidsAppUtil.setMainAppOnForeground(false);
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void onGameStop() {
        IPCIntercept.aspectOf().around(new WorldUtil$GameStopClosure(new Object[]{Factory.makeJP(onGameStopJp, null, null)}).linkClosureAndJoinPoint(65536));
    }

    final static void doStartSilentDownload(JoinPoint joinPoint) {
        // The download runs on a worker thread, so the caller returns at once.
        KidsThreadUtil.executeMore(() -> WorldGameManager.getInstance().startSilentDownload(), "WorldUtil#startSilentDownload");
    }

    @IPCAnnotation(processTag = "Main", instance = "getInstance")
    public static void startSilentDownload() {
        IPCIntercept.aspectOf().around(new WorldUtil$StartSilentDownloadClosure(new Object[]{Factory.makeJP(startSilentDownloadJp, null, null)}).linkClosureAndJoinPoint(65536));
    }

    /**
     * 统计用：子包下载来源
     */
    public static String getPkgDownloadSource(GameAndVideoBean bean, String source) {
        // Returns the given source as is.
        return source;
    }
}
