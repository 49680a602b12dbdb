/*
 * Static facade over the timer plugin registered at "/Plugin_Timer/Timer". Every method looks the
 * plugin up again through getPlugin and then forwards the call. When no plugin is registered, void
 * methods do nothing and queries return 0 or false, so callers need no null checks of their own.
 * The first three methods are marked for main-thread use.
 */
package com.jalnoren.service.api.timer;

import androidx.annotation.MainThread;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

public class TimerPao {

    /**
     * 重置使用时间并停止计时器
     */
    @MainThread
    public static void resetUseTimeAndStopTimer() {
        ITimer plugin = getPlugin();
        if (plugin == null) {
            return;
        }
        plugin.resetUseTimeAndStopTimer();
    }

    /**
     * 开始记录使用时间
     */
    @MainThread
    public static void startTime() {
        ITimer plugin = getPlugin();
        if (plugin == null) return;
        plugin.startTime();
    }

    /**
     * 停止记录使用时间
     */
    @MainThread
    public static void stopTime() {
        ITimer plugin = getPlugin();
        if (plugin == null) return;
        plugin.stopTime();
    }

    /**
     * 获取休息剩余时间
     *
     * @return 剩余休息时间
     */
    public static int getResidualRestTime() {
        ITimer plugin = getPlugin();
        if (plugin == null) {
            return 0;
        }
        return plugin.getResidualRestTime();
    }


    /**
     * 进入休息时间
     */
    public static void intoRest() {
        ITimer plugin = getPlugin();
        if (plugin == null) {
            return;
        }
        plugin.intoRest();
    }

    /**
     * 判断是否处于休息时间
     *
     * @return true 表示处于休息时间，false 表示非休息时间
     */
    public static boolean isRestingTime() {
        ITimer plugin = getPlugin();
        if (plugin == null) return false;
        // Any exception thrown by the plugin is printed and treated as not resting, so the method
        // falls through to false.
        try {
            return plugin.isRestingTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重置休息使用的时间
     */
    public static void resetRestUseTime() {
        ITimer plugin = getPlugin();
        if (plugin == null) return;
        plugin.resetRestUseTime();
    }


    /**
     * Looks up and casts on every call; a registered object that does not implement ITimer would
     * throw ClassCastException here.
     */
    private static ITimer getPlugin() {
        return (ITimer) ARouteModuleManager.get().getPlugin("/Plugin_Timer/Timer");
    }

}
