/*
 * Reports launch and first-session analytics, most of them only when KidsAppUtil says this is the
 * user's first app start. Static fields hold state shared across calls: a cached new-user answer,
 * the start time of a default game, the last reported scroll and a flag for a splash-video start
 * report still pending. Durations are turned into text buckets before reporting, and
 * defaultPackageTime needs a start call before the matching end call to report a real duration.
 */
package com.jalnoren.analytics.point.world;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.util.TimeUtils;

/**
 * Description: 源于整包 首页相关埋点
 */
public class AioNewUserPoint extends AiolosPoint {

    // 只记录当天是否为新用户
    private static Boolean isNewUser;
    /**
     * Set when a default game starts and read when it ends; zero means no start was seen.
     */
    private static volatile long gameStartTime;
    private static final long MAX_SCROLL_TIME_REPORT_DURATION = 10 * 1000;
    /**
     * Time of the last reported scroll in newUserIn2Mins, used to throttle scroll events.
     */
    private static long lastScrollTime;
    // 等待上报开屏视频开始播放的埋点
    private static volatile boolean isWaitReportStartMv;

    public static void appLunchNewUser() {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        new AioNewUserPoint(AiolosEvent.APP_LAUNCH_NEW_USER)//
                .onlyOnce()//
                .report();
    }

    public static void appLunchTime() {
        long timeDuration = System.currentTimeMillis() - KidsAppUtil.getAppStartTime();
        new AioNewUserPoint(AiolosEvent.APP_LAUNCH_TIME)//
                .onlyOnce()//
                .addParam1(getAppLunchTimeDuration(timeDuration))//
                .report();
    }

    private static boolean checkNewUser() {
        // Computed once and cached, so later calls keep the first answer even after the day
        // changes.
        if (isNewUser != null) {
            return isNewUser;
        }
        if (!KidsAppUtil.isUserFirstStartApp()) {
            // 非首次启动，检查安装时间
            long userInstallTime = WorldSPUtil.getUserInstallTime();
            // A missing or non-positive install time counts as an old user; otherwise the user is
            // new only if installed today.
            if (userInstallTime <= 0) {
                isNewUser = false;
            } else {
                isNewUser = TimeUtils.isToday(userInstallTime);
            }
        } else {
            isNewUser = true;
        }
        return isNewUser;
    }

    public static void defaultPackageTime(boolean isStart, String packageName) {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        // Only games that WorldDataManager marks as default are timed.
        boolean isDefaultGame = WorldDataManager.getInstance().isDefaultGame(packageName);
        if (!isDefaultGame) {
            return;
        }
        if (isStart) {
            gameStartTime = System.currentTimeMillis();
        } else {
            // An end without a recorded start reports the unknown label instead of a duration.
            if (gameStartTime <= 0) {
                new AioNewUserPoint(AiolosEvent.DEFAULT_PACKAGE_TIME)//
                        .addParam1("未知")//
                        .report();
                return;
            }
            long duration = System.currentTimeMillis() - gameStartTime;
            new AioNewUserPoint(AiolosEvent.DEFAULT_PACKAGE_TIME)//
                    .addParam1(getDefaultGameTimeDuration(duration))//
                    .report();
        }
    }

    private static String getAppLunchTimeDuration(long timeDuration) {
        // Seconds are truncated: 1,999 ms gives 1 and the within-1s bucket, 5,400 ms gives "5s",
        // 18,999 ms gives "18s", and 19 s or more gives the over-18s label.
        int second = (int) (timeDuration / 1000);
        if (second > 18) {
            return "大于18s";
        }
        if (second <= 1) {
            return "1s内";
        }
        return second + "s";
    }

    private static String getDefaultGameTimeDuration(long timeDuration) {
        // Buckets are checked in order; minutes are truncated, so 110 s gives minute 1 and the
        // 10~59 s label, 210 s gives "3分钟", and 15 minutes or more gives the over-15 label.
        if (timeDuration <= 5 * 1000) {
            return "5s内";
        }
        if (timeDuration <= 10 * 1000) {
            return "6~10秒";
        }
        int minute = (int) (timeDuration / (1000 * 60));
        if (minute >= 15) {
            return ">15分钟";
        }
        if (minute <= 1) {
            return "10~59秒";
        }
        return minute + "分钟";
    }

    public static void homeLoadSuccess() {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        new AioNewUserPoint(AiolosEvent.HOME_PAGE_SUCCESS)//
                .onlyOnce()//
                .report();
    }

    public static void homeServerLoadSuccess() {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        new AioNewUserPoint(AiolosEvent.HOME_API_SUCCESS)//
                .onlyOnce()//
                .report();
    }


    /**
     * 埋点逻辑：
     * 首次启动用户
     * 启动后2分钟内发生
     */
    public static void newUserIn2Mins(String pageName, String extra) {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // Events more than 120 s after app start are dropped.
        if (nowTime - KidsAppUtil.getAppStartTime() > 120 * 1000) {
            return;
        }
        // Scroll events pass at most once per 10 s; other page names are not throttled.
        if (TextUtils.equals(pageName, "页面滑动")) {
            // 10s内只记录一次滑动
            if (nowTime - lastScrollTime < MAX_SCROLL_TIME_REPORT_DURATION) {
                return;
            }
            lastScrollTime = nowTime;
        }
        // A null extra is replaced by a fixed label so param2 is never null.
        new AioNewUserPoint(AiolosEvent.NEW_USER_IN_2_MINS)//
                .addParam1(pageName)//
                .addParam2(extra == null ? "空" : extra)//
                .report();
    }

    /**
     * 开屏视频发生错误，区分新老用户
     */
    public static void splashVideoError() {
        // Unlike most events here, this one is sent for every user, labelled new or old through
        // checkNewUser.
        new AioNewUserPoint(AiolosEvent.SPLASH_VIDEO_ERROR)//
                .addParam1(checkNewUser() ? "新用户" : "老用户")//
                .report();
    }

    public static void splashMvEndPlay() {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        new AioNewUserPoint(AiolosEvent.SPLASH_MV_END_PLAY)//
                .report();
    }

    public static void splashMvStartPlay(Activity activity, boolean isMvReady) {
        if (!KidsAppUtil.isUserFirstStartApp()) {
            return;
        }
        // A ready video only completes a report that an earlier call left pending; with nothing
        // pending, nothing is sent.
        if (isMvReady) {
            if (isWaitReportStartMv) {
                isWaitReportStartMv = false;
                new AioNewUserPoint(AiolosEvent.SPLASH_MV_START_PLAY)//
                        .report();
            }
            return;
        }
        Object aiolosConfig = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolosConfig == null) {
            // 如果开屏视频早于埋点模块初始化，等待初始化完成后再上报视频开始播放的埋点
            isWaitReportStartMv = true;
            // The deferred report is bound to the activity through KidsRxBus and clears the
            // pending flag once the init event delivers it.
            KidsRxBus.register(activity, KidsEvent.AIOLOS_INITED, o -> {
                new AioNewUserPoint(AiolosEvent.SPLASH_MV_START_PLAY)//
                        .report();
                isWaitReportStartMv = false;
            });
            return;
        }
        // The analytics module is already registered, so report at once and clear any pending
        // state.
        new AioNewUserPoint(AiolosEvent.SPLASH_MV_START_PLAY)//
                .report();
        isWaitReportStartMv = false;
    }

    public AioNewUserPoint(AiolosEvent event) {
        super(event);
    }

}
