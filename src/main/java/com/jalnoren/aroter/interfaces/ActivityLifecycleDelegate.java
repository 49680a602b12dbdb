package com.jalnoren.aroter.interfaces;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shared handling of the activity callbacks that route plugins receive: it remembers, for each
 * plugin, the activity last resumed, and filters out screens that are closing.
 */
public class ActivityLifecycleDelegate {
    /**
     * Weak keys let a plugin that is no longer referenced drop out; the Activity values are held
     * strongly until paused.
     */
    private static final Map<Object, Activity> RESUMED = new WeakHashMap<>();

    /** True when the plugin should skip this activity. */
    public static boolean filterActivity(Object owner, Activity activity) {
        // owner is not consulted; the same rule applies to every plugin.
        return activity == null || activity.isFinishing();
    }

    public static synchronized Activity getResumedActivity(Object owner) {
        return RESUMED.get(owner);
    }

    public static void onActivityCreated(Object owner, Activity activity, Bundle savedInstanceState) {
    }

    public static void onActivityStarted(Object owner, Activity activity) {
    }

    public static synchronized void onActivityResumed(Object owner, Activity activity) {
        RESUMED.put(owner, activity);
    }

    /**
     * Cleared only when the pausing activity is the one recorded, so a late pause of an older
     * screen can't erase a newer resume.
     */
    public static synchronized void onActivityPaused(Object owner, Activity activity) {
        if (RESUMED.get(owner) == activity) {
            RESUMED.remove(owner);
        }
    }

    public static void onActivityStopped(Object owner, Activity activity) {
    }

    public static void onActivitySaveInstanceState(Object owner, Activity activity, Bundle outState) {
    }

    public static void onActivityDestroyed(Object owner, Activity activity) {
    }
}
