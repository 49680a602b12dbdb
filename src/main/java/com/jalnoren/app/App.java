/*
 * A process-wide singleton that wraps the Application and tracks the activities in front. It is
 * built lazily from BBHelper's application, takes its first current and main activity from
 * ActivityManager, then registers itself for lifecycle callbacks. Those callbacks keep
 * curActivity, curAct and mainActivity up to date. It also holds a splash view so it can detach it
 * later, and it can finish all activities and end the process.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.KidsUIUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;

/**
 * The application as the old screens see it: its context, the activities in front and the
 * process facts.
 */
public class App extends ContextWrapper implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that the double-checked locking in get() never publishes a half-built instance.
     */
    private static volatile App instance;

    public Activity curActivity;
    /**
     * Set and cleared together with curActivity in every place either one changes.
     */
    public Activity curAct;
    public Activity mainActivity;
    public boolean debug;
    public boolean isOpenGame;
    public String packName;
    public String channel;
    public String mProcessName;
    /**
     * Held only until removeSplashView detaches it.
     */
    private View splashView;

    /**
     * Registers the lifecycle callbacks, so the single instance means a single registration.
     */
    private App(Application application) {
        super(application);
        debug = BBHelper.isDebug();
        packName = application.getPackageName();
        mProcessName = BBHelper.getProcessName();
        channel = ChannelUtil.getChannel();
        // Seeds the tracked activities, since activities created before this object existed never
        // reach its callbacks.
        curActivity = curAct = ActivityManager.getDefault().getCurrentAct();
        mainActivity = ActivityManager.getDefault().getMainActivity();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Returns null without caching anything while BBHelper has no application, so a later call
     * tries again.
     */
    public static App get() {
        if (instance == null) {
            synchronized (App.class) {
                if (instance == null) {
                    Application application = BBHelper.getApplication();
                    if (application == null) {
                        return null;
                    }
                    instance = new App(application);
                }
            }
        }
        return instance;
    }

    /**
     * The context is ignored; the instance always comes from BBHelper's application.
     */
    public static App get(Context context) {
        return get();
    }

    public static KidsUIUtil.PhoneConf getPhoneConf() {
        return KidsUIUtil.getPhoneConf();
    }

    public boolean isMainProcess() {
        return BBHelper.isMainProcess();
    }

    public String getmProcessName() {
        return mProcessName;
    }

    public Activity getCurrentAct() {
        // Falls back to ActivityManager when nothing is tracked, for example before the first
        // resume or after the current activity was destroyed.
        return curActivity != null ? curActivity : ActivityManager.getDefault().getCurrentAct();
    }

    public void setSplashView(View view) {
        splashView = view;
    }

    /**
     * Detaches the view only if its parent is a ViewGroup, but clears the reference in every case,
     * so a second call does nothing.
     */
    public void removeSplashView() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }

    /** Measures the activity's display cutout through the platform API and keeps it for the notch helpers. */
    public void updateNotchHeighByGoogle(Activity activity) {
        NotchScreenUtil.updateCutModeHeight(activity);
    }

    /** Closes every screen and ends the process. */
    public void exit() {
        // Finishing comes first because killProcess ends the process at once and no code after it
        // runs.
        ActivityManager.getDefault().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            mainActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing does not clear this, so the field keeps the last resumed activity until that
        // activity is destroyed.
        curActivity = activity;
        curAct = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compares by identity, so destroying an activity in the background leaves the current one
        // in place.
        if (curActivity == activity) {
            curActivity = curAct = null;
        }
        if (mainActivity == activity) {
            mainActivity = null;
        }
    }
}
