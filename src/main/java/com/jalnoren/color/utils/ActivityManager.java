/*
 * Keeps a process-wide record of activities in a lazily created singleton. It holds a list of
 * those added and not yet removed, a weak reference to the one marked current, a weak reference to
 * a splash page and a strong reference to the main page. Callers register activities with
 * addActivity, setCurActivity, setSplashAct and setMainActivity, and drop them with removeActivity
 * or activityDestroy. Lookups such as getCurAct, getTopActByFilter and getMainOrCurAct fall back
 * from the current reference, to the list's last entry, and finally to the main activity.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.jalnoren.color.app.IPageIdentify;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity管理类
 *
 */
public class ActivityManager {
    private static ActivityManager INSTANCE = null;
    /**
     * A copy-on-write list, so the loops below iterate over a snapshot and don't throw if another
     * caller adds or removes meanwhile. Order is insertion order, and the last entry is treated as
     * the top.
     */
    private final List<Activity> activityList = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so these activities can be collected without an explicit clear, which is why
     * getCurAct and getSplashAct check for a cleared referent.
     */
    private WeakReference<Activity> curActivity;
    private WeakReference<Activity> splashActivityRef;
    /**
     * Held strongly and changed only by setMainActivity; it is the last fallback of getCurAct.
     */
    private Activity mainActivity;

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

    private ActivityManager() {
    }

    /**
     * 向List中添加一个Activity的引用
     */
    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity appears once and the single remove in
        // removeActivity drops it fully.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 退出所有可见的Activity
     */
    public void finishAllActivity() {
        try {
            if (!activityList.isEmpty()) {
                // finish() only requests destruction; the list is emptied at once here, before
                // those activities are actually destroyed.
                for (Activity mActivity : activityList) {
                    mActivity.finish();
                }
                activityList.clear();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Activity 是否存在遍历应用栈进行查找
     */
    @Nullable
    public Activity getActivityByString(String activityString) {
        if (TextUtils.isEmpty(activityString)) {
            return null;
        }
        if (activityList.size() > 0) {
            try {
                for (Activity activity : activityList) {
                    // Compares exactly against each activity's toString() text, so callers must
                    // pass that same text, not a class name.
                    if (activity != null && TextUtils.equals(activityString, activity.toString())) {
                        return activity;
                    }
                }
            } catch (NullPointerException e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return null;
    }

    public Activity getCurAct() {
        Activity activity = curActivity != null ? curActivity.get() : null;
        // A cleared, destroyed or finishing current activity is removed from the list and replaced
        // by the list's last entry, whose own state is not checked. If the list is empty
        // afterwards, curActivity is left unchanged.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            try {
                if (activity != null) {
                    activityList.remove(activity);
                }
                if (activityList.size() > 0) {
                    curActivity = new WeakReference<>(activityList.get(activityList.size() - 1));
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

        // A missing or cleared reference falls back to mainActivity, which may itself be null.
        Activity activityTmp = curActivity == null ? mainActivity : curActivity.get();
        return activityTmp == null ? mainActivity : activityTmp;
    }

    @Nullable
    public Activity getLastAct() {
        // Returns the entry added just before the newest one without checking liveness; for
        // example, with [Main, List, Detail] it returns List.
        if (activityList.size() >= 2) {
            return activityList.get(activityList.size() - 2);
        } else {
            return null;
        }
    }

    public Activity getMainOrCurAct() {
        Activity activity = getMainActivity();
        // Prefers the main activity while it is neither finishing nor destroyed; otherwise
        // getCurAct may still return that same main activity as its last fallback.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed()
            ? activity
            : getCurAct();
    }

    @Nullable
    public Activity getSplashAct() {
        if (splashActivityRef != null && splashActivityRef.get() != null) {
            return splashActivityRef.get();
        } else {
            // A collected referent is cleared here, so later calls stop at the null check.
            splashActivityRef = null;
            return null;
        }
    }

    public Activity getTopActByFilter(List<String> filterActName) {
        // A null or empty filter means nothing is excluded, so this is just getCurAct.
        if (filterActName == null || filterActName.size() == 0) {
            return getCurAct();
        }
        try {
            // Walks a copy from newest to oldest and returns the first live activity whose fully
            // qualified class name is not in the filter. For example, with [Main, Pay] and Pay's
            // class name filtered, it returns Main if Main is alive.
            List<Activity> activities = new ArrayList<>(activityList);
            for (int index = activities.size() - 1; index >= 0; index--) {
                Activity activity = activities.get(index);
                if (!activity.isFinishing() && !activity.isDestroyed() && !filterActName.contains(activity.getClass().getName())) {
                    return activity;
                }

            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // Reached when every entry is filtered out, finishing or destroyed; getCurAct ignores the
        // filter.
        return getCurAct();
    }

    /**
     * 在活动被销毁时，从List中移除一个的引用
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
        // Removing any splash-page activity also forgets the splash reference, so getSplashAct
        // returns null afterwards.
        if (activity instanceof IPageIdentify.IPageSplash) {
            splashActivityRef = null;
        }
    }

    public void setSplashAct(Activity activity) {
        // Only IPageSplash activities are recorded; any other activity leaves an existing
        // reference untouched.
        if (activity instanceof IPageIdentify.IPageSplash) {
            splashActivityRef = new WeakReference<>(activity);
        }
    }

    public void whenCurActAlive(@NonNull Consumer<Activity> onExist) {
        Activity activity = getCurAct();
        // The consumer runs only when ActivityUtils reports the activity alive, since getCurAct
        // can return null or the main activity.
        if (ActivityUtils.isActivityAlive(activity)) {
            onExist.accept(activity);
        }
    }

    /** Activity的销毁操作 */
    public void activityDestroy(Activity currentActivity) {
        // 从当前正在存活的Activity列表中移除当前Activity的引用
        removeActivity(currentActivity);
    }

    /** {@link ActivityManager#getCurAct} */
    public Activity getCurrentAct() {
        return getCurAct();
    }

    /** Returns main activity. */
    public Activity getMainActivity() {
        return mainActivity;
    }

    public boolean isCurActivityOnTop(String name) {
        // getLocalClassName() drops the app package prefix, so name must be given in that form.
        // Each of the two getCurAct calls can update curActivity.
        return getCurAct() != null && TextUtils.equals(getCurAct().getLocalClassName(), name);
    }

    /**
     * Returns false for every input, null or not.
     */
    public boolean isGameActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        return false;
    }

    //ActivityManager.isMainActivity(activity)，其实本质就是判断是否是首页
    public boolean isMainActivity(Activity activity) {
        // Decided by implementing IPageMain, not by comparison with mainActivity, so it can be
        // true for an activity never passed to setMainActivity.
        return activity instanceof IPageIdentify.IPageMain;
    }

    /** Sets current activity. */
    public void setCurActivity(Activity activity) {
        // Does not add the activity to activityList. getCurAct replaces it only once it is
        // finishing, destroyed or collected.
        curActivity = new WeakReference<>(activity);
    }

    /** Sets main activity. */
    public void setMainActivity(Activity activity) {
        this.mainActivity = activity;
    }
}
