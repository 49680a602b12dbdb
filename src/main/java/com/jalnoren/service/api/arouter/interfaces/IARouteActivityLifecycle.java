/*
 * Contract for a routed module that receives every Activity lifecycle callback and can say whether
 * a given Activity is the home page; it joins the platform callback interface with the module base
 * provider.
 */
package com.jalnoren.service.api.arouter.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface IARouteActivityLifecycle extends Application.ActivityLifecycleCallbacks, IARouteBaseProvider {


    /**
     * 判断主界面
     */
    boolean isHomePage(Activity activity);


    @Override
    void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState);

    @Override
    void onActivityDestroyed(@NonNull Activity activity);

    @Override
    void onActivityPaused(@NonNull Activity activity);

    @Override
    void onActivityResumed(@NonNull Activity activity);

    @Override
    void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState);

    @Override
    void onActivityStarted(@NonNull Activity activity);

    @Override
    void onActivityStopped(@NonNull Activity activity);

}
