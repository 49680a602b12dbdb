/*
 * Tracks the child's app use in seconds and sends them to a rest page once the daily limit is
 * reached. startTime() loads the use and rest limits, which are stored in minutes and turned into
 * seconds, with debug overrides. It then adds back use time saved by the last stopTime() if that
 * stop was recent, and either enters rest or starts RxTimer. RxTimer adds one second per tick
 * while a counted page, a game process or a game state is active. The rest start, the saved use
 * time and the last stop time are kept as strings under REST_START, USE_TIME and USE_OUT_TIME in
 * process preferences. A single instance is reached through get().
 */
package com.jalnoren.plugin.timer.manager;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.RestTimeHelper;
import com.jalnoren.service.api.rest.RestPao;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.jalnoren.graft.BBGraftManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 使用时间管理类，此类逻辑：
 * 1.startTime开始计时，判断是否到达休息页，到达则saveRestStartTime，切换到休息页
 * 2.休息页关闭后，resetRestUseTime重置使用时间，然后再startTime开始计时
 * 下面的test和debug接口注意不要在线上开启
 */
public class TimerSystem {

    /**
     * restTime and useTime are the limits in seconds. curUseTime counts the seconds used in the
     * current run.
     */
    private int restTime;
    private int useTime;
    private int curUseTime;
    private String useTimeStr;
    private String restTimeStr;
    private RxTimer mRxTimer;

    /**
     * The JVM initializes this holder class once, on the first get() call, and that creates the
     * single instance.
     */
    static class InstanceHolder {
        private static final TimerSystem instance = new TimerSystem();
    }


    public static TimerSystem get() {
        return InstanceHolder.instance;
    }

    /**
     * Debug-only override of useTime in seconds, since it is not multiplied by 60. It is used once
     * by updateData() and then reset to 0.
     */
    public int debugInRestTime = 0;

    public void updateData() {
        handleNormalData();
        //测试接口，仅Debug状态下生效，设置的变量仅当次生效，使用后会自动重置为0
        if (AppUtil.getDefault().isDebug() && debugInRestTime != 0) {
            useTime = debugInRestTime;
            KidsLogUtil.i(KidsLogTag.User_Timer, "Debug状态下 设置用户时长为 useTime = %s", debugInRestTime);
            debugInRestTime = 0;
        } else {
            // The stored limit is in minutes. The default of 30 gives 1800 seconds.
            useTime = IntegerUtil.str2Int(useTimeStr, 30) * 60;
        }
        // The default of 5 minutes gives 300 seconds.
        restTime = IntegerUtil.str2Int(restTimeStr, 5) * 60;
        if (AppUtil.getDefault().isDebug() || KidsAppUtil.isAppTestMode()) {
            try {
                // Reads android.os.SystemProperties by reflection. A value of "0" means no
                // override, so the limits computed above stand.
                Class cl = Class.forName(Class.class.getName());
                Method forNameMethod = cl.getDeclaredMethod("forName", String.class);
                Class propClass = (Class) forNameMethod.invoke(null, "android.os.SystemProperties");
                if (propClass != null) {
                    Method getOneMethod = propClass.getDeclaredMethod("get", String.class, String.class);
                    getOneMethod.setAccessible(true);
                    //获取自定义使用时长
                    String stringTime = (String) getOneMethod.invoke(null, "debug.jalnoren.app.timer.use", "0");
                    String stringRestTime = (String) getOneMethod.invoke(null, "debug.jalnoren.app.timer.rest", "0");
                    KidsLogUtil.d(KidsLogTag.User_Timer, "【Debug】获取自定义使用时长 = %s，获取自定义休息时长 = %s (若时长为0，则不生效)", stringTime, stringRestTime);
                    if (!"0".equals(stringTime)) {
                        useTime = IntegerUtil.str2Int(stringTime, 30) * 60;
                    }
                    if (!"0".equals(stringRestTime)) {
                        restTime = IntegerUtil.str2Int(stringRestTime, 5) * 60;
                    }
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    private void handleNormalData() {
        useTimeStr = RestTimeHelper.INSTANCE.getDailyUseTime();//使用时间
        restTimeStr = RestTimeHelper.INSTANCE.getDailyRestTime();
    }

    /**
     * Returns the rest seconds left if now falls in [restStart, restStart + restTime), and -1
     * otherwise. For example, start 1000, restTime 300 and now 1100 give 200. A stored "0" means
     * no rest was recorded. restTime must already be loaded by updateData().
     */
    private int getRestTime() {
        String restStartStr = KidsSpUtil.getProcessDefaultSp().getString("REST_START", "0");
        int time = -1;
        if (!"0".equals(restStartStr)) {
            long restStartTime = Long.parseLong(restStartStr);
            long curTime = System.currentTimeMillis() / 1000;
            long restEndTime = restStartTime + restTime;
            if (curTime >= restStartTime && curTime < restEndTime) {
                time = (int) (restEndTime - curTime);
                KidsLogUtil.d(KidsLogTag.User_Timer, "【计算休息时长】休息结束时间 - 当前时间 = 剩余的休息时间 restTime = %s", time);
            }
            KidsLogUtil.i(KidsLogTag.User_Timer, "【获取休息时长】time = %s", time);
        }
        return time;
    }

    /**
     * Inside the window the remaining time is at least 1, so any value of 0 or more means a rest
     * is in progress.
     */
    public boolean isRestting() {
        return getRestTime() >= 0;
    }


    public int getResidualRestTime() {
        updateData();
        int time = getRestTime();
        KidsLogUtil.i(KidsLogTag.User_Timer, "【获取剩余休息时间】time = %s", time);
        return time >= 0 ? time : -1;
    }

    public void resetRestUseTime() {
        curUseTime = 0;
        saveUseTime("0");
    }

    /**
     * Unlike stopTime(), this throws the counted seconds away instead of saving them, and it
     * writes "0" even when no timer is running.
     */
    public void resetUseTimeAndStopTimer() {
        KidsLogUtil.d(KidsLogTag.User_Timer, "重置使用时长并停止计时，最大使用时长 = %s, 当前使用时长 = %s", useTime, curUseTime);
        if (mRxTimer != null) {
            mRxTimer.stop();
            mRxTimer = null;
            curUseTime = 0;
        }
        saveUseTime("0");
    }

    /**
     * Sets the count to the limit so the next isTimeToRest() check returns true.
     */
    public void intoRest() {
        curUseTime = useTime;
    }

    private void saveUseTime(String time) {
        KidsSpUtil.getProcessDefaultSp().putString("USE_TIME", time);
    }


    private void saveOutTime() {
        long now = System.currentTimeMillis() / 1000;
        KidsSpUtil.getProcessDefaultSp().putString("USE_OUT_TIME", "" + now);
    }

    private long saveRestStartTime() {
        long time = System.currentTimeMillis() / 1000;
        KidsLogUtil.i(KidsLogTag.User_Timer, "【保存开始休息时长】restStart = %s", time);
        KidsSpUtil.getProcessDefaultSp().putString("REST_START", "" + time);
        return time;
    }

    private void resetRestStartTime() {
        KidsLogUtil.i(KidsLogTag.User_Timer, "【重置开始休息时长】restStart = 0");
        KidsSpUtil.getProcessDefaultSp().putString("REST_START", "0");
    }

    private boolean checkUserTimerEnable() {
        return RestTimeHelper.getUserTimerEnable();
    }

    /**
     * Returns false only when time parses and curTime lies at or after it and at most outTime
     * seconds later. For example, with time 1000 and outTime 300, curTime 1250 gives false and
     * 1400 gives true. A string that does not parse counts as out of time.
     */
    public boolean isOutTime(String time, long curTime, int outTime) {
        try {
            long nTime = Long.parseLong(time);
            if (curTime >= nTime && curTime - nTime <= outTime) {
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The rest length doubles as the window. A break at least as long as the rest time clears the
     * saved use time.
     */
    public boolean isOutUseTime(String outTimeStr, long curTime) {
        if (isOutTime(outTimeStr, curTime, restTime)) {
            KidsLogUtil.d(KidsLogTag.User_Timer, "【更新计时】清空游戏时长");
            saveUseTime("0");
            return true;
        }
        return false;
    }

    /**
     * curUseTime is zeroed before stopTime(), so stopTime() saves 0 as the use time. If showRest()
     * fails, the timer stays stopped until startTime() runs again.
     */
    private void timeToRest() {
        KidsLogUtil.i(KidsLogTag.User_Timer, "【进入休息页】停止休息计时器，重置使用时间为0");
        curUseTime = 0;
        stopTime();
        if (!RestPao.showRest()) {
            //未成功进入休息页，等待下次触发
            KidsLogUtil.i(KidsLogTag.User_Timer, "【进入休息页】失败了，等待下次触发");
        }
    }

    private boolean isTimeToRest() {
        return curUseTime - useTime >= 0;
    }

    /**
     * Adds the saved seconds back only when the last stop was within restTime seconds. The saved
     * value is then set to "0" so a later call cannot add it twice.
     */
    private void updateCurTime() {
        String timeStr = KidsSpUtil.getProcessDefaultSp().getString("USE_TIME", "0");
        String outTimeStr = KidsSpUtil.getProcessDefaultSp().getString("USE_OUT_TIME", "0");
        KidsLogUtil.d(KidsLogTag.User_Timer, "【更新计时】lastUseTimeStr = %s, restTimeStr = %s", timeStr, outTimeStr);
        long curTime = System.currentTimeMillis() / 1000;
        if (!"0".equals(timeStr) && !isOutUseTime(outTimeStr, curTime)) {
            int usedTime = IntegerUtil.str2Int(timeStr);
            curUseTime += usedTime;
            KidsLogUtil.d(KidsLogTag.User_Timer, "【更新计时】继续游戏时长 %s", curUseTime);
            saveUseTime("0");
        }
    }

    /**
     * A rest already in progress is shown again while keeping its REST_START. Reaching the limit
     * records a new rest start before showing the page.
     */
    private boolean checkAndEnterRest() {
        if (isRestting()) {
            KidsLogUtil.d(KidsLogTag.User_Timer, "当前处于休息期间，打开休息页");
            timeToRest();
            return true;
        }
        if (isTimeToRest()) {
            KidsLogUtil.d(KidsLogTag.User_Timer, "当前是睡觉时间或使用时长满足条件，进入休息页");
            RestPao.firstToRest();
            saveRestStartTime();
            timeToRest();
            return true;
        }
        return false;
    }

    public void startTime() {
        if (!checkUserTimerEnable()) {
            KidsLogUtil.e(KidsLogTag.User_Timer, "启动计时失败：检查到家长中心的计时功能关闭");
            stopTime();
            return;
        }
        // Order matters: updateData() loads restTime and useTime, and updateCurTime() merges the
        // saved seconds. Only then can checkAndEnterRest() compare them.
        updateData();
        updateCurTime();
        if (checkAndEnterRest()) {
            KidsLogUtil.e(KidsLogTag.User_Timer, "启动计时失败：当前时间为休息时间，需要进入休息页，不继续计时");
            return;
        }
        KidsLogUtil.i(KidsLogTag.User_Timer, "开始计时，最大使用时长 = %s, 当前使用时长 = %s", useTime, curUseTime);
        // The timer is reused. start() disposes any earlier subscription first.
        if (mRxTimer == null) {
            mRxTimer = new RxTimer();
        }
        mRxTimer.start();
    }

    public void stopTime() {
        KidsLogUtil.i(KidsLogTag.User_Timer, "停止计时，最大使用时长 = %s, 当前使用时长 = %s", useTime, curUseTime);
        // Saves the count and the stop time only when a timer was running, so a second call does
        // not overwrite them.
        if (mRxTimer != null) {
            mRxTimer.stop();
            mRxTimer = null;
            saveUseTime("" + curUseTime);
            curUseTime = 0;
            saveOutTime();
        }
    }

    /**
     * Ticks once a second on Schedulers.single(). start() and stop() synchronize on this object.
     */
    private class RxTimer {
        Disposable disposable;

        synchronized void start() {
            // Disposing first keeps a restart from leaving two intervals running.
            stop();
            disposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(Schedulers.single())
                    .subscribe((Long val) -> {
                        if (RestPao.restIsActive()) {
                            KidsLogUtil.e(KidsLogTag.User_Timer, "休息页处于活跃状态，但是定时器还在计时，停止定时");
                            // stop() only disposes the subscription. mRxTimer and curUseTime are
                            // kept, so a later stopTime() still saves the count.
                            stop();
                            return;
                        }
                        if (!checkUserTimerEnable()) {
                            KidsLogUtil.e(KidsLogTag.User_Timer, "家长中心-使用时间开关关闭，停止定时");
                            stop();
                            return;
                        }
                        if (!KidsAppUtil.isAppOnForeground()) {
                            KidsLogUtil.e(KidsLogTag.User_Timer, "应用处于后台，停止定时");
                            stop();
                            return;
                        }
                        //仅在计入使用时间的页面、游戏进程或游戏状态下才累计使用时间
                        if (ActivityPageUtil.isUseTimeAct() || BBHelper.isGameProcess() || BBGraftManager.isAvailableProcess() || AppGlobal.getInt("GLOBAL_GAME_STATE") > 0) {
                            curUseTime += 1;
                            KidsLogUtil.i(KidsLogTag.User_Timer, "计时中，当前使用时间为 curUseTime = %s, 设置使用的时长为 useTime = %s", curUseTime, useTime);
                            // Checked on each counted second. Entering rest calls stopTime(),
                            // which stops this timer.
                            checkAndEnterRest();
                        }
                    });
        }

        synchronized void stop() {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

}
