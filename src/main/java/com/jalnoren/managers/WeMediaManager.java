/*
 * Provides a lazily created IWeMedia instance that hands its lifecycle work to shared helpers.
 * Every Activity callback goes to ActivityLifecycleDelegate, and init, permissionAgreeInit and
 * release go to PluginLifecycleHelper; each call passes this instance along with its arguments.
 * Home-page detection goes to ARouteLifecycleBridge. The ad methods keep no state: requesting,
 * updating, handling data and opening web views have no effect, and getData always returns null.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jalnoren.aroter.interfaces.ActivityLifecycleDelegate;
import app.arouter.lifecycle.ARouteLifecycleBridge;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugins.interfaces.IWeMedia;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description：我们传媒管理类
 */
public class WeMediaManager implements IWeMedia {
    private static IWeMedia instance;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static IWeMedia get() {
        if (instance == null) {
            instance = null;
        }
        if (instance == null) {
            instance = new WeMediaManager();
        }
        return instance;
    }

    @Override
    public void requestMediaAd(@NotNull String ids) {

    }

    @Override
    public void requestAdData() {

    }

    @Nullable
    @Override
    public ADMediaBean getData(@NotNull String adId) {
        // Callers always get null here, so they must handle a missing ADMediaBean.
        return null;
    }

    @Override
    public void updateShowNum(@NotNull String adId, @NotNull ADMediaBean adMediaBean) {

    }

    @Override
    public void openAdWebView(@NotNull ADMediaBean adMediaBean, @NotNull String from) {

    }

    @Override
    public void openAdWebView(@NotNull String link, @NotNull String adId, boolean inner) {
    }

    @Override
    public void handleData(@NotNull String weMediaJson) {

    }

    /**
     * Not one of the overrides. It passes this instance and the activity to
     * ActivityLifecycleDelegate and returns its verdict.
     */
    public boolean filterActivity(Activity activity) {
        return ActivityLifecycleDelegate.filterActivity(this, activity);
    }

    @Override
    public boolean isHomePage(Activity activity) {
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    @Override
    public void init(Context context) {
        PluginLifecycleHelper.init(this, context);
    }

    /**
     * This and the six callbacks below forward their arguments unchanged, with this instance
     * first, so lifecycle behaviour lives in ActivityLifecycleDelegate.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleDelegate.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ActivityLifecycleDelegate.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ActivityLifecycleDelegate.onActivityResumed(this, activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ActivityLifecycleDelegate.onActivityPaused(this, activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ActivityLifecycleDelegate.onActivityStopped(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        ActivityLifecycleDelegate.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ActivityLifecycleDelegate.onActivityDestroyed(this, activity);
    }

    /**
     * Forwarded to PluginLifecycleHelper in the same way as init and release.
     */
    @Override
    public void permissionAgreeInit() {
        PluginLifecycleHelper.permissionAgreeInit(this);
    }

    @Override
    public void release() {
        PluginLifecycleHelper.release(this);
    }
}
