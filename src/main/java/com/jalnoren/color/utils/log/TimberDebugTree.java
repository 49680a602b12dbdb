/*
 * Extends Timber's debug tree so output is gated by three switches: app test mode, the app's debug
 * flag and a static flag set at runtime. Messages logged outside the main process get the
 * process's short name prepended, so logs from several processes can be told apart. The static
 * isLoggable lets code outside Timber ask the same question.
 */
package com.jalnoren.color.utils.log;

import com.jalnoren.color.utils.AppUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.ralbetec.jalnoren.base.BBHelper;

import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * 日志类，重写了一些方法，控制输出
 */
public class TimberDebugTree extends Timber.DebugTree {

    private static final int CALL_STACK_INDEX = 5;
    /**
     * Static, so setLoggable affects every instance and the static isLoggable check at once.
     */
    private static boolean isShowLog = false;

    public TimberDebugTree() {
    }

    public static boolean isLoggable() {
        if (KidsAppUtil.isAppTestMode() || AppUtil.getDefault().isDebug() || isShowLog) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Repeats the gate from isLoggable, so the message is dropped even if Timber calls log
        // without asking first.
        if (KidsAppUtil.isAppTestMode() || AppUtil.getDefault().isDebug() || isShowLog) {
            if (BBHelper.isMainProcess()) {
                super.log(priority, tag, message, t);
            } else {
                String processName = BBHelper.getProcessName();
                String packageName = BBHelper.getPackageName();
                // For process "com.app:push" in package "com.app", this leaves "push", and the
                // line reads "push进程｜message".
                processName = processName.replace(packageName + ":", "");
                super.log(priority, tag, processName + "进程｜" + message, t);
            }
        }
    }

    @Override
    protected boolean isLoggable(@Nullable String tag, int priority) {
        if (KidsAppUtil.isAppTestMode() || AppUtil.getDefault().isDebug() || isShowLog) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否显示日志
     *
     * @param isShowLog 是否显示日志
     */
    public static void setLoggable(boolean isShowLog) {
        TimberDebugTree.isShowLog = isShowLog;
    }

}
