/*
 * Counts this process's started activities through application lifecycle callbacks and mirrors
 * each add and remove to AppForegroundHelper under the activity's toString() key. Starting an
 * activity triggers a process foreground check on ForegroundStateManager, and stopping one
 * triggers a background check. It also keeps a weak reference to the most recently created or
 * resumed activity. Tracking begins only once init has been called with the Application; until
 * then the process is reported as being in the foreground.
 */
package com.ralbetec.jalnoren.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于记录当前进程是否处于前台状态
 * 前台：记录的Activity个数大于0说明有页面显示出来，在前台。
 * 同时把Activity状态同步给AppForegroundHelper，并记录当前Activity。
 */
public class ProcessForegroundHelper implements Application.ActivityLifecycleCallbacks {
    private static ProcessForegroundHelper INSTANCE = new ProcessForegroundHelper();

    /**
     * The created, started and resumed callbacks all add the same key once, and the stopped or
     * destroyed callbacks remove it.
     */
    private List<String> activityList = new ArrayList<>();
    private WeakReference<Activity> curActivityReference;
    private boolean hasInit = false;

    /**
     * 当某个Activity启动时被调用
     */
    private void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        hasInit = true;
        try {
            String key = activity.toString();
            if (!activityList.contains(key)) {
                activityList.add(key);
            }
            // Mirrored to the app-wide list even when the key is already present here, since that
            // list removes duplicates on its own.
            AppForegroundHelper.getInstance().addActivity(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 某个Activity被回收时被调用
     */
    private void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            String key = activity.toString();
            activityList.remove(key);
            AppForegroundHelper.getInstance().removeActivity(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Application application) {
        // Registration happens only once, and setting hasInit makes isProcessOnForeground answer
        // from the list from then on.
        if (hasInit || application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        hasInit = true;
    }

    /**
     * 进程是否在前台运行
     * 尚未初始化时视为在前台
     */
    public boolean isProcessOnForeground() {
        if (!hasInit) {
            return true;
        }
        return activityList.size() > 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        addActivity(activity);
        curActivityReference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        addActivity(activity);
        // The activity is added before the check, so listeners told of the switch to foreground
        // find it already counted.
        ForegroundStateManager.getInstance().checkProcessForeground();//检查是否切到前台
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        addActivity(activity);
        // Replaces the reference when it holds another activity or its activity has been
        // collected. While no reference exists yet, it stays null.
        if (curActivityReference != null && curActivityReference.get() != activity) {
            curActivityReference = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Removal comes first, so the list no longer counts this activity when the background
        // check runs.
        removeActivity(activity);
        ForegroundStateManager.getInstance().checkProcessBackground();//检查是否切到后台
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        removeActivity(activity);
    }

    public static ProcessForegroundHelper getInstance() {
        return INSTANCE;
    }

    public Activity getCurActivity() {
        if (curActivityReference != null) {
            return curActivityReference.get();
        }
        return null;
    }
}
