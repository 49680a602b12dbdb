/*
 * Keeps a process-wide list of live activities in creation order, with the newest at the end
 * treated as the stack top. registerActivityListener appends each activity on creation and removes
 * it on destruction, while the query and finish methods read or trim that same list. The list is
 * static and wrapped by Collections.synchronizedList, so every caller of getDefault shares it;
 * getLastActivity and getTopActivity hold its lock so the size check and the get see the same
 * contents.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralbetec.android.base.util.L;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityTaskUtils {

    /**
     * Activity 栈
     */
    private final static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    /**
     * 获取栈中Activity数量
     *
     * @return 栈中Activity数量
     */
    public static int getStackNumber() {
        if (mActivitys == null) {
            return 0;
        }
        return mActivitys.size();
    }

    /**
     * @return 获取当前Activity栈顶Activity，null表示当前Activity列表为空
     */
    public Activity currentActivity() {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return null;
        }
        // The newest entry is the top; this gives the same result as getTopActivity but without
        // holding the list lock.
        return mActivitys.get(mActivitys.size() - 1);
    }

    /**
     * 查找指定Activity
     *
     * @param cls 要检测查找的Activity类
     * @return 找到的Activity，未找到为null
     */
    public Activity findActivity(Class<?> cls) {
        if (null != mActivitys) {
            // Scans from oldest to newest, so when there are several instances of cls the oldest
            // is returned; the match is on the exact class, not subclasses.
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 结束指定Activity
     *
     * @param activity 要结束的Activity
     */
    public void finishActivity(Activity activity) {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return;
        }
        if (null != activity) {
            // Removed before finish, so when the destroy callback later fires the activity is no
            // longer listed and popActivity is skipped.
            mActivitys.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束除指定Activity外其他Activity
     *
     * @param excluActivity 除外Activity
     */
    public void finishAllActivity(Activity excluActivity) {
        if (null == mActivitys) {
            return;
        }

        // Example: with the list A, B, C and excluActivity B, A and C are finished and the list
        // becomes just B. excluActivity is added back even if it was never tracked.
        for (Activity activity : mActivitys) {
            if (excluActivity == activity) {
                continue;
            }
            activity.finish();
        }

        mActivitys.clear();
        mActivitys.add(excluActivity);
    }

    /**
     * 结束当前Activity
     */
    public void finishCurrentActivity() {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return;
        }

        finishActivity(mActivitys.get(mActivitys.size() - 1));
    }

    /**
     * 取上一个Activity
     *
     * @return 上一个Activity，不存在时为null
     */
    public Activity getLastActivity() {
        synchronized (mActivitys) {
            // Second-to-last entry: with 3 activities the index is 1; with 0 or 1 it goes negative
            // and null is returned.
            int index = mActivitys.size() - 2;
            if (index < 0) {
                return null;
            }
            return mActivitys.get(index);
        }
    }

    /**
     * @return 获取当前栈顶Activity，栈为空时为null
     */
    public Activity getTopActivity() {
        synchronized (mActivitys) {
            int index = mActivitys.size() - 1;
            if (index < 0) {
                return null;
            }
            return mActivitys.get(index);
        }
    }

    /**
     * @return 获取当前栈顶Activity的类名
     */
    public String getTopActivityName() {
        Activity topActivity = getTopActivity();
        if (null == topActivity) {
            return "";
        }
        return topActivity.getClass().getName();
    }

    private ActivityTaskUtils() {
    }

    /**
     * 结束指定Activity
     *
     * @param cls 要检测查找的Activity类
     */
    public void finishActivity(Class<?> cls) {
        if (null != mActivitys && !mActivitys.isEmpty()) {
            // Iterator removal drops every instance of the exact class in one pass without
            // disturbing the loop.
            Iterator<Activity> it = mActivitys.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity.getClass().equals(cls)) {
                    it.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束栈内所有Activity
     */
    public void finishAllActivity() {
        if (null == mActivitys) {
            return;
        }

        for (Iterator<Activity> it = mActivitys.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            activity.finish();
        }
        // Cleared at once rather than waiting for each destroy callback, so the list is empty as
        // soon as this returns.
        mActivitys.clear();
    }

    /**
     * The holder class defers creating the single instance until getDefault first runs.
     */
    private static class SingletonHolder {
        private final static ActivityTaskUtils instance = new ActivityTaskUtils();
    }

    public static ActivityTaskUtils getDefault() {
        return SingletonHolder.instance;
    }

    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
    }

    public void registerActivityListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Each lifecycle callback logs the activity's simple class name; only create and
                // destroy change the list.
                L.i(activity.getClass().getSimpleName() + " onCreated bundle=" + bundle);
                pushActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                L.i(activity.getClass().getSimpleName() + " onStarted");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                L.i(activity.getClass().getSimpleName() + " onResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                L.i(activity.getClass().getSimpleName() + " onPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                L.i(activity.getClass().getSimpleName() + " onStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                L.i(activity.getClass().getSimpleName() + " onSaveInstanceState bundle=" + bundle);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                L.i(activity.getClass().getSimpleName() + " onDestroyed");
                // Activities already dropped by the finish methods are no longer listed, so this
                // contains check skips them.
                if (null != mActivitys && !mActivitys.isEmpty() && mActivitys.contains(activity)) {
                    popActivity(activity);
                }
            }
        });
    }
}
