/*
 * Declares a routed-module contract that receives seven Application.ActivityLifecycleCallbacks
 * events, re-declared here with @NonNull activities, and reports whether an activity is the home
 * page. Through IARouteBaseProvider it also carries init, post-consent init and release.
 */
package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Description：模块的Activity生命周期回调
 */
public interface IARouteActivityLifecycle extends Application.ActivityLifecycleCallbacks, IARouteBaseProvider {
    //是否位于首页
    boolean isHomePage(Activity activity);

    @Override
    void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState);

    @Override
    void onActivityStarted(@NonNull Activity activity);

    @Override
    void onActivityResumed(@NonNull Activity activity);

    @Override
    void onActivityPaused(@NonNull Activity activity);

    @Override
    void onActivityStopped(@NonNull Activity activity);

    @Override
    void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState);

    @Override
    void onActivityDestroyed(@NonNull Activity activity);
}
