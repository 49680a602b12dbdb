/*
 * Static start-up flow for the app's main process: continueProcess moves from the splash step to
 * the main activity and, once Main reports back, marks start-up as done. Until then onStart and
 * onStop do nothing. After that, onStop records when the app goes to the background, and onStart
 * posts APP_LAUNCH_EXIST if the app was away longer than the threshold. Any process other than the
 * main one counts as initialized from the start.
 */
package com.jalnoren.color.gamecore.manager;

import android.app.Activity;

import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.service.coloring.api.color.ColorMainPao;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 描述：流程控制器
 */
public class ProcessController {

    // 进入应用的步骤
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessStep {
        /**
         * Plain int constants; source retention means the annotation gives no runtime checking of
         * passed values.
         */
        int Splash = 0;
        int Ump = 1;
        int Main = 2;
        int Done = 10;
    }

    private static int mCurStep = ProcessStep.Splash;

    // 应用是否被初始化了
    private static boolean hasInit = false;

    /**
     * 继续进行
     *
     * @param step 当前步骤
     */
    public static void continueProcess(int step, Activity ac) {
        // Splash opens the main activity without changing mCurStep. Ump sets Main and then does
        // the same. Main runs only once: it sets hasInit and closes the splash, and later calls
        // stop at hasDone. In a non-main process hasDone is already true, so the Main case does
        // nothing there.
        switch (step) {
            case ProcessStep.Splash:
                // 去主页
                toMain(ac);
                break;
            case ProcessStep.Ump:
                mCurStep = ProcessStep.Main;
                // 进入首页
                toMain(ac);
                break;
            case ProcessStep.Main:
                if (hasDone()) return;
                mCurStep = ProcessStep.Done;
                hasInit = true;
                finishSplash();
                break;
        }
    }

    /**
     * 关闭欢迎页
     */
    public static void finishSplash() {
        Activity splashAct = ActivityManager.getDefault().getSplashAct();
        if (splashAct != null) {
            KidsLogUtil.d(KidsLogTag.Ump, "延迟到进入首页关闭开屏Activity");
            splashAct.finish();
        }
    }

    /**
     * Zero means no background start time is pending.
     */
    private static long appOnBackgroundStartTime = 0;

    public static void onStart() {
        if (!hasInit()) {
            return;
        }
        try {
            // 应用从后台跳转到前台，从后台到前台间隔时间大于1小时就发送APP_LAUNCH_EXIST事件
            if (appOnBackgroundStartTime != 0) {
                // Returning to the rest screen clears the timestamp and posts nothing.
                if (ActivityManager.getDefault().getCurAct() != null && ActivityManager.getDefault().getCurAct().getClass().getName().contains(".RestActivity")) {
                    L.e("ProcessController", "应用从后台回来:在休息界面，或者当前Activity为空");
                    appOnBackgroundStartTime = 0;
                    return;
                }
                L.e("ProcessController", "应用从后台回来:" + (System.currentTimeMillis() - appOnBackgroundStartTime));
                // The threshold is 3,600,000 ms, or 360,000 ms in test mode. For example, a 2-hour
                // absence posts the event, and a 5-minute one does not.
                if ((System.currentTimeMillis() - appOnBackgroundStartTime) > (KidsAppUtil.isAppTestMode() ? (TimeUnit.HOURS.toMillis(1) / 10) : TimeUnit.HOURS.toMillis(1))) {
                    KidsRxBus.post(KidsEvent.APP_LAUNCH_EXIST);
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // Reset after every start, so each background period is counted at most once.
        appOnBackgroundStartTime = 0;
    }

    public static void onStop() {
        if (!hasInit()) {
            return;
        }
        // 应用切到后台计算当前时间
        if (!KidsAppUtil.isAppOnForeground()) {
            L.e("ProcessController", "应用切到后台");
            // Set only when the app is no longer in the foreground, so stopping one activity while
            // another stays visible records nothing.
            appOnBackgroundStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 进入主页
     */
    public static boolean toMain(Activity ac) {
        // A null activity returns false without navigating or closing the splash.
        if (ac == null) {
            return false;
        }
        // 进入首页
        ColorMainPao.gotoMainActivity(ac);
        // 关闭欢迎页
        finishSplash();

        return true;
    }

    /**
     * 应用初始化步骤是否结束
     */
    public static boolean hasDone() {
        return hasInit();
    }

    private static boolean hasInit() {
        // Outside the main process this is always true, whatever the flag says.
        return hasInit || !BBHelper.isMainProcess();
    }
}
