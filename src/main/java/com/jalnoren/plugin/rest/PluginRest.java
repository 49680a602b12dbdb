/*
 * Route-registered rest-page provider. showRest starts RestActivity from the current activity, or
 * from the module context in a new task when no activity is current, and reports whether the start
 * succeeded. The first-rest flag lives in RestResourcesManager: firstToRest sets it and
 * isCurrentFirstToRest reads it. Every lifecycle event is only forwarded to ARouteLifecycleBridge.
 */
package com.jalnoren.plugin.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.plugin.rest.manager.RestResourcesManager;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.rest.IRest;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * 休息页插件
 */
@Route(path = "/Plugin_Rest/Rest")
public class PluginRest implements IRest, IARouteActivityLifecycle {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    /**
     * Nothing to set up once permission is agreed.
     */
    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public boolean isCurrentFirstToRest() {
        return RestResourcesManager.INSTANCE.isFirstRest();
    }

    @Override
    public boolean restIsActive() {
        // Reads RestActivity's own active state, the same check showRest makes before launching.
        return RestActivity.isActive();
    }

    /**
     * 从当前页面打开休息页，已打开时不重复打开
     */
    @Override
    public boolean showRest() {
        if (RestActivity.isActive()) {
            // An already open rest page counts as success, so callers get true without a new
            // launch.
            return true;
        }
        Activity current = ActivityManager.getDefault().getCurAct();
        // Without a current activity the module context is used; if that is also null, nothing can
        // be started.
        Context context = current != null ? current : BBModuleManager.getContext();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(context, RestActivity.class);
        if (current == null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * 休息页故事素材只用包内资源，没有可下载的内容
     */
    @Override
    public void downloadRestStory() {
        KidsLogUtil.i(KidsLogTag.Rest, "休息页使用包内素材");
    }

    @Override
    public void firstToRest() {
        RestResourcesManager.INSTANCE.setFirstRest(true);
    }

    @Override
    public boolean isHomePage(Activity activity) {
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        ARouteLifecycleBridge.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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
        ARouteLifecycleBridge.onActivityDestroyed(this, activity);
    }
}
