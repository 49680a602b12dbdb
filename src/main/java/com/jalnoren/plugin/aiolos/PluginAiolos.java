/*
 * init fills the Aiolos config builder with an app key from manifest meta-data and with product,
 * project and channel values from ProjectHelper. permissionAgreeInit then starts the SDK with the
 * business key, so nothing is started before the agreement. Each lifecycle step is forwarded to
 * AiolosAnalysisManager under the activity's class name; only create, start, resume, pause and
 * stop are forwarded.
 */
package com.jalnoren.plugin.aiolos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.utils.KidsMetaDataManager;
import com.ralbetec.jalnoren.analysis.aiolos.AiolosConfig;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

/**
 * Aiolos analytics module: set up its config at start, and start it once the privacy agreement
 * is accepted (ModulePathInfo lists it for both steps). Aiolos takes its activity lifecycle from
 * the app (setLifeCycleFromApp), so this module hands each activity's steps on to it.
 */
@Route(path = ARoutePathConstant.PLUGIN_AIOLOS)
public class PluginAiolos implements IARouteActivityLifecycle {

    @Override
    public void init(Context context) {
        // The numeric product and project ids are passed as strings; the app key comes from the
        // meta-data entry named here.
        AiolosConfig.init()
                .setAppKey(KidsMetaDataManager.getDefault().getString("and_aiolos_google_appkey"))
                .setProductId(String.valueOf(ProjectHelper.getBusinessProductID()))
                .setProjectId(String.valueOf(ProjectHelper.getProjectID()))
                .setChannel(ProjectHelper.getChCode());
    }

    @Override
    public void permissionAgreeInit() {
        AiolosConfig.init();
        // The business key and the flag are passed straight to initAiolos.
        AiolosConfig.initAiolos(ProjectHelper.getBusinessXxteaKey(), true);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isHomePage(Activity activity) {
        // Always false, so this module never marks any activity as the home page.
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Pages are named by class, so two instances of one activity report the same name.
        AiolosAnalysisManager.getInstance().onCreate(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        AiolosAnalysisManager.getInstance().onStart(activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AiolosAnalysisManager.getInstance().onResume(activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AiolosAnalysisManager.getInstance().onPause(activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        AiolosAnalysisManager.getInstance().onStop(activity.getClass().getName());
    }

    /**
     * Saving state and destruction are not forwarded to the SDK.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
