/*
 * Static helpers that mirror the activity lifecycle callbacks, each taking the lifecycle listener
 * and the activity. Only isHomeActivity does any work: it rejects a null activity and otherwise
 * asks the instance returned by ARouteModuleManager.get() whether that activity is the home page.
 * Every other method has an empty body and returns without reading its arguments, so the order in
 * which they are called has no effect.
 */
package app.arouter.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;

/**
 * 生命周期管理类
 */
public final class ARouteLifecycleBridge {

    public static void onActivityCreated(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity, Bundle savedInstanceState){

    }

    /**
     * 判断是否是首页
     */
    public static boolean isHomeActivity(final IARouteActivityLifecycle lifecycle, Activity activity) {
        // A null activity answers false straight away, so the module manager is never asked about
        // null.
        if (activity == null) return false;
        // The lifecycle argument plays no part; the answer comes entirely from the module manager.
        return ARouteModuleManager.get().isHomePage(activity);
    }

    public static void onActivityStarted(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity){

    }

    public static void onActivityResumed(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity){

    }

    public static void onActivityPaused(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity){

    }

    public static void onActivityStopped(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity){

    }

    public static void onActivitySaveInstanceState(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity, Bundle outState){

    }

    public static void onActivityDestroyed(final IARouteActivityLifecycle lifecycle, final @NonNull Activity activity){

    }

}
