/*
 * Process-wide registry of open activities, kept as a list in the order they were added, with the
 * last entry treated as the top of the stack. A weakly held current activity is tracked separately
 * and is replaced by the top list entry once it is gone or finishing. Callers must report
 * activities through addActivity, removeActivity or activityDestroy, and setCurActivity; nothing
 * here listens to lifecycle events.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.baseservice.template.BaseGameActivity;
import com.jalnoren.utils.log.KidsLogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 功能：Activity管理类
 */
public class ActivityManager {

    private static ActivityManager INSTANCE;
    /**
     * Copy-on-write, so the for-each loops here walk a snapshot and a removal during a loop does
     * not throw.
     */
    private final List<Activity> activityList = new CopyOnWriteArrayList<>();
    /**
     * Weak, so tracking the current activity does not keep it from being collected.
     */
    private WeakReference<Activity> curActivity;
    private String mainActivityName = "com.ralbetec.jalnoren.world.activity.Main";
    /**
     * Held strongly and changed only by setMainActivity; removeActivity does not clear it.
     */
    private Activity mainActivity;

    private ActivityManager() {
    }

    public static ActivityManager getDefault() {
        if (INSTANCE == null) {
            synchronized (ActivityManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActivityManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * An instance already in the list is ignored, so it keeps its original position in the stack.
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every tracked activity in add order, then empties the list; curActivity and
     * mainActivity are left as they are.
     */
    public void finishAllActivity() {
        try {
            if (!activityList.isEmpty()) {
                for (Activity activity : activityList) {
                    activity.finish();
                }
                activityList.clear();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Matches against Activity.toString(), which unless overridden is the class name plus a hash,
     * so the string must come from that same instance.
     */
    @Nullable
    public Activity getActivityByString(String actString) {
        if (TextUtils.isEmpty(actString)) {
            return null;
        }
        if (!activityList.isEmpty()) {
            try {
                for (Activity activity : activityList) {
                    if (activity != null && TextUtils.equals(actString, activity.toString())) {
                        return activity;
                    }
                }
            } catch (NullPointerException e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Example: current A is finishing and the list is [M, A, B]; A is removed, B becomes current
     * and is returned. The new top is not checked for finishing, and on an empty list the old
     * reference stays, so a finishing activity or null can still come back.
     */
    public Activity getCurAct() {
        Activity activity = null;
        if (curActivity != null) {
            activity = curActivity.get();
        }
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            try {
                if (activity != null) {
                    this.activityList.remove(activity);
                }
                // 以栈顶的 Activity 作为当前 Activity
                if (!this.activityList.isEmpty()) {
                    curActivity = new WeakReference<>(this.activityList.get(this.activityList.size() - 1));
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

        if (curActivity != null) {
            return curActivity.get();
        }

        return null;
    }

    /**
     * Second entry from the top, e.g. [A, B, C] gives B; it is not checked for finishing.
     */
    @Nullable
    public Activity getLastAct() {
        if (activityList.size() >= 2) {
            return activityList.get(activityList.size() - 2);
        }
        return null;
    }

    public Activity getMainOrCurAct() {
        Activity mainAct = getMainActivity();

        if (mainAct != null && !mainAct.isFinishing() && !mainAct.isDestroyed()) {
            return mainAct;
        }

        return getCurAct();
    }

    /**
     * Walks the stack from the top down and returns the first live activity whose fully qualified
     * class name is not in the filter; if none qualifies, it falls back to getCurAct, which
     * ignores the filter.
     */
    public Activity getTopActByFilter(List<String> filterActivity) {
        if (filterActivity == null || filterActivity.isEmpty()) {
            return getCurAct();
        }

        try {
            //注意：不直接操作 activityList，获取栈快照
            List<Activity> stackSnapshot = new ArrayList<>(activityList);
            for (int i = stackSnapshot.size() - 1; i >= 0; i--) {
                Activity activity = stackSnapshot.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (!filterActivity.contains(activity.getClass().getName())) {
                        return activity;
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

        return getCurAct();
    }

    /**
     * Compares the class name against mainActivityName, not against the stored main activity
     * instance.
     */
    public boolean isMainActivity(Activity mainActivity) {
        if (mainActivity != null && !TextUtils.isEmpty(mainActivityName)) {
            return TextUtils.equals(mainActivity.getClass().getName(), mainActivityName);
        }

        return false;
    }

    public void activityDestroy(Activity activity) {
        removeActivity(activity);
    }

    public Activity getCurrentAct() {
        return getCurAct();
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * getLocalClassName drops the app package prefix, so activityName must be given in that form.
     */
    public boolean isCurActivityOnTop(String activityName) {
        return getCurAct() != null && TextUtils.equals(getCurAct().getLocalClassName(), activityName);
    }

    public boolean isGameActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return activity instanceof BaseGameActivity;
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Does not add the activity to the list.
     */
    public void setCurActivity(Activity activity) {
        curActivity = new WeakReference<>(activity);
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMainActivityName(String mainActivityName) {
        this.mainActivityName = mainActivityName;
    }
}
