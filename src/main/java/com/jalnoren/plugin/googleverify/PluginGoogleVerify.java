/*
 * Lifecycle callbacks keep a weak reference to the most recently resumed activity, and showVerify
 * uses it as the host for the verify form. Each shorter showVerify overload passes through to the
 * five-argument one with isShowClose false and null for whatever listener or callback it lacks.
 * That method looks up the form plugin and wraps the request code, callback and listener in one
 * result listener. It then opens the form, or, when there is no activity or no form, reports a
 * result at once.
 */
package com.jalnoren.plugin.googleverify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.googleverify.imp.DefaultActivityResultListener;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.base.OnActivityResultListener;
import com.jalnoren.service.api.verify.bean.VerifyType;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;

import java.lang.ref.WeakReference;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * Parent verify for callers without an activity at hand: opens the multiplication verify over the
 * resumed activity, and hands the result to the listener and the callback.
 */
@Route(path = "/Plugin_GoogleVerify/Verify")
public class PluginGoogleVerify implements IVerify, IARouteActivityLifecycle {
    /**
     * Empty until the first resume, so a verify requested before then reports at once.
     */
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    /**
     * The verify screens hold their result listener weakly: the open verify's listener is kept here.
     */
    private DefaultActivityResultListener resultListener;

    @Override
    public void showVerify(int titleKind, int requestCode) {
        showVerify(titleKind, requestCode, false, null, null);
    }

    @Override
    public void showVerify(int titleKind, int requestCode, OnActivityResultListener listener) {
        showVerify(titleKind, requestCode, false, listener, null);
    }

    @Override
    public void showVerify(int titleKind, int requestCode, OnActivityResultListener listener, Callback callback) {
        showVerify(titleKind, requestCode, false, listener, callback);
    }

    @Override
    public void showVerify(int titleKind, int requestCode, Callback callback) {
        showVerify(titleKind, requestCode, false, null, callback);
    }

    @Override
    public void showVerify(int titleKind, int requestCode, boolean isShowClose, OnActivityResultListener listener, Callback callback) {
        Activity activity = resumedActivity.get();
        IVerifyForm form = ARouteModuleManager.get().getPlugin(ARoutePathConstant.VERIFY_IMPL);
        DefaultActivityResultListener result = new DefaultActivityResultListener(requestCode, callback, listener);
        // Stored before the early return, so each call replaces the previous listener, even when
        // no form is shown.
        resultListener = result;
        if (activity == null || form == null) {
            // Reports resultCode 0, the value of Activity.RESULT_CANCELED, with no data, so
            // callers get an answer instead of waiting for a form that never opened.
            result.onVerifyResult(requestCode, 0, null);
            return;
        }
        // The request code goes to the form and is also held in the result listener.
        form.showVerify(activity, VerifyType.VERIFY_MULTI, titleKind, requestCode, result);
    }

    @Override
    public boolean isHomePage(Activity activity) {
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        ARouteLifecycleBridge.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Replaced on every resume and kept through pause and stop, so the last resumed activity
        // stays the host until another resumes or it is destroyed.
        resumedActivity = new WeakReference<>(activity);
        ARouteLifecycleBridge.onActivityResumed(this, activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityPaused(this, activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityStopped(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the destroyed activity is the tracked one; destroying any other
        // activity leaves the host in place.
        if (resumedActivity.get() == activity) {
            resumedActivity = new WeakReference<>(null);
        }
        ARouteLifecycleBridge.onActivityDestroyed(this, activity);
    }

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void permissionAgreeInit() {
        // Unlike init, this creates the provider through the bridge once permission is agreed.
        ARouteProviderBridge.createProvider(this);
    }
}
