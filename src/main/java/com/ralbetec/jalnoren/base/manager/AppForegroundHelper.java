/*
 * Tracks the names of visible activities across the whole app and asks ForegroundStateManager to
 * re-evaluate the app foreground state after each add or remove. Names are recorded only in the
 * main process. Until the first name is recorded there, the app is reported as being in the
 * foreground.
 */
package com.ralbetec.jalnoren.base.manager;

import android.text.TextUtils;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于记录当前APP是否处于前台状态
 * 前台：记录的Activity个数大于0说明有页面显示出来，在前台。
 * 只在主进程中记录。
 */
public class AppForegroundHelper {
    private static AppForegroundHelper INSTANCE = new AppForegroundHelper();

    private List<String> activityList = new ArrayList<>();
    private boolean hasInit = false;

    /**
     * 当某个Activity启动时被调用
     */
    @IPCAnnotation(instance = "getInstance")
    public void addActivity(String activity) {
        if (TextUtils.isEmpty(activity)) {
            return;
        }
        try {
            // Calls from other processes return here without recording anything, so hasInit stays
            // false in those processes and isAppOnForeground keeps returning true there.
            boolean mainProcess = BBHelper.isMainProcess();
            if (!mainProcess) {
                return;
            }
            hasInit = true;
            // Each name is stored once, so repeated adds from several lifecycle callbacks of one
            // activity count as a single entry.
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
            ForegroundStateManager.getInstance().checkAppForeground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 某个Activity被回收时被调用
     */
    @IPCAnnotation(instance = "getInstance")
    public void removeActivity(String activity) {
        if (TextUtils.isEmpty(activity)) {
            return;
        }
        try {
            // Removing a name that is not in the list leaves the list unchanged. Unlike adding,
            // removal is not limited to the main process.
            activityList.remove(activity);
            ForegroundStateManager.getInstance().checkAppBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * APP是否在前台运行
     * 尚未记录过Activity时视为在前台
     */
    @IPCAnnotation(instance = "getInstance")
    public boolean isAppOnForeground() {
        if (!hasInit) {
            return true;
        }
        return activityList.size() > 0;
    }

    public static AppForegroundHelper getInstance() {
        return INSTANCE;
    }
}
