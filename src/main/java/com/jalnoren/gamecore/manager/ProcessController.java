/*
 * Drives app startup as a static sequence of steps: splash, then optional UMP consent, then main,
 * then done. Each page calls continueProcess with the step it has just finished. The Main step
 * runs only once: it posts the game-start callback, marks startup complete and posts
 * SPLASH_FINISH. After startup, onStop records when the app went to the background, and onStart
 * posts APP_LAUNCH_EXIST if the time away exceeded the refresh interval. Outside the main process,
 * startup counts as already complete.
 */
package com.jalnoren.gamecore.manager;

import android.app.Activity;

import com.jalnoren.app.IPageIdentify;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.GameCallbackManager;
import com.jalnoren.service.api.verify.UmpPao;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.util.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

public class ProcessController {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessStep {
        int Splash = 0;
        int Ump = 1;
        int Main = 2;
        int Done = 10;

    }

    /**
     * Set to Main after the Ump step and to Done after the Main step.
     */
    private static int mCurStep;
    private static boolean hasInit;

    /**
     * Zero means no background period is being timed.
     */
    private static long appOnBackgroundStartTime;


    public static void continueProcess(@ProcessStep int step, Activity act) {
        switch (step) {
            case ProcessStep.Splash:
                // 未弹出UMP时直接进入首页
                if (!UmpPao.checkAndShowUmp(act)) {
                    toMain(act);
                }
                break;
            case ProcessStep.Ump:
                mCurStep = ProcessStep.Main;
                toMain(act);
                break;
            case ProcessStep.Main:
                // Makes the Main step run once, and never in a non-main process.
                if (hasDone()) {
                    return;
                }
                GameCallbackManager.postGameStart();
                mCurStep = ProcessStep.Done;
                hasInit = true;
                finishSplash();
                break;
        }
    }

    public static void finishSplash() {
        KidsLogUtil.d(KidsLogTag.Ump, "延迟到进入首页关闭开屏Activity");
        KidsRxBus.post(KidsEvent.SPLASH_FINISH);
    }

    public static void onStart() {
        if (!hasInit()) return;
        try {
            // 应用在后台停留超过一小时（测试模式下为六分钟）后，发出刷新页面的事件
            if (appOnBackgroundStartTime != 0) {
                // 如果在休息界面，跳出。
                if (ActivityManager.getDefault().getCurAct() instanceof IPageIdentify.IPageRest) {
                    L.e("ProcessController", "应用从后台回来:在休息界面，或者当前Activity为空");
                    appOnBackgroundStartTime = 0;
                    return;
                }

                L.e("ProcessController", "应用从后台回来:" + (System.currentTimeMillis() - appOnBackgroundStartTime));
                // Test mode uses one hour divided by 10, which is 360000 ms (six minutes);
                // otherwise the interval is 3600000 ms. For example, 400000 ms away in test mode
                // exceeds 360000, so the event is posted.
                long refreshInternal = KidsAppUtil.isAppTestMode()
                        ? TimeUnit.HOURS.toMillis(1) / 10
                        : TimeUnit.HOURS.toMillis(1);
                if (System.currentTimeMillis() - appOnBackgroundStartTime > refreshInternal) {
                    KidsRxBus.post(KidsEvent.APP_LAUNCH_EXIST);
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // Reset after every return, including after an exception, so each background period is
        // measured from its own onStop.
        appOnBackgroundStartTime = 0;
    }

    public static void onStop() {
        if (!hasInit()) return;
        // 当APP为非前台运行状态，记录一下现在APP的时间。
        if (!KidsAppUtil.isAppOnForeground()) {// 应用切换到后台
            L.e("ProcessController", "应用切换到后台");
            appOnBackgroundStartTime = System.currentTimeMillis();
        }
    }

    /**
     * A null activity returns false, with no navigation and no SPLASH_FINISH event.
     */
    public static boolean toMain(Activity act) {
        if (act == null) return false;
        WorldPao.gotoMainActivity(act);
        finishSplash();
        return true;
    }

    public static boolean hasDone() {
        return hasInit();
    }

    private static boolean hasInit() {
        // Non-main processes are treated as initialised, so continueProcess(Main) returns early
        // there while onStart and onStop stay active.
        return hasInit || !BBHelper.isMainProcess();
    }
}
