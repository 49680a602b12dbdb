/*
 * Application that records itself as the process-wide instance, hands module and app setup to
 * ModuleManager, GraftApp and AppInit, and changes how callbacks and receivers are registered.
 * Glide's component callbacks are wrapped so its memory work is deferred to idle time. Activity
 * lifecycle callbacks from the Utils library are dropped, and on Android 14 and later receivers
 * are registered with a flags value of 4.
 */
package com.ralbetec.jalnoren;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.interfaces.IApplication;
import com.jalnoren.managers.ModuleManager;
import com.jalnoren.plugin.graft.core.GraftApp;
import com.jalnoren.color.utils.KidsUIManager;
import com.jalnoren.utils.log.KidsLogUtil;
import com.bumptech.glide.Glide;
import com.ralbetec.android.util.Utils;

import java.util.Objects;

public class MainApplication extends Application implements IApplication {

    public static final String TAG = "MainApplication";
    private static MainApplication instance;

    public static MainApplication get() {
        if (instance == null) {
            // Ends the process if called before attachBaseContext has set the instance.
            System.exit(0);
        }
        return instance;

    }

    public static MainApplication get(Context context) {
        try {
            // Recovers the instance from the application context; returns null when context is
            // null and nothing was set yet, or when the cast fails and is logged.
            if (instance == null && context != null) {
                instance = (MainApplication) context.getApplicationContext();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the module and plugin attach steps, so get() does not exit the process if
        // they call it.
        instance = this;
        ModuleManager.initAttachBaseContext(this);
        GraftApp.attachBaseContext(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        AppInit.getInstance(this).onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Module initialisation runs before initApp, and initApp passes 1 to AppInit as the
        // bbHelperType.
        ModuleManager.init(this, false);
        instance = this;
        initApp(1);
    }

    // Lifecycle callbacks from the Utils library are not registered.
    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks receiver) {
        // Matches by class name, so any callback class whose name contains the Utils class name is
        // skipped, including its nested classes.
        if ((receiver.getClass().getName()).contains(Utils.class.getName())) {
            return;
        }
        super.registerActivityLifecycleCallbacks(receiver);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        if (callback instanceof Glide) {
            // The wrapper's equals and hashCode use the wrapped Glide instance, so a new wrapper
            // built in unregisterComponentCallbacks matches the one registered here.
            super.registerComponentCallbacks(new GlideComponentWrapper((Glide) callback));
        } else {
            super.registerComponentCallbacks(callback);
        }
    }

    @Nullable
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        // On Android 14 and later the overload that takes flags is used, passing 4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, 4);
        }
        return super.registerReceiver(receiver, filter);
    }


    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, 4);
        }
        return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (callback instanceof Glide) {
            // Both the wrapper and the raw callback are unregistered, so whichever form was
            // registered is removed.
            super.unregisterComponentCallbacks(new GlideComponentWrapper((Glide) callback));
        }
        super.unregisterComponentCallbacks(callback);
    }

    @Override
    public void initARouter() {
        AppInit.getInstance(this).initARouter();
    }

    @Override
    public void initApp(int bbHelperType) {
        AppInit.getInstance(this).init(bbHelperType);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Wraps Glide's component callbacks and defers its low-memory and trim-memory
     * calls through {@link KidsUIManager#scheduleIdleTask}.
     */
    static class GlideComponentWrapper implements ComponentCallbacks2 {

        final ComponentCallbacks2 wrappedCallbacks;

        GlideComponentWrapper(ComponentCallbacks2 callbacks) {
            this.wrappedCallbacks = callbacks;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GlideComponentWrapper)) return false;
            GlideComponentWrapper wrapper1 = (GlideComponentWrapper) o;
            return Objects.equals(wrappedCallbacks, wrapper1.wrappedCallbacks);
        }

        private void forwardTrimMemory(int level) {
            wrappedCallbacks.onTrimMemory(level);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(wrappedCallbacks);
        }

        /**
         * Configuration changes are not passed on to Glide.
         */
        @Override
        public void onConfigurationChanged(@NonNull Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            KidsUIManager.scheduleIdleTask(wrappedCallbacks::onLowMemory);
        }

        @Override
        public void onTrimMemory(int level) {
            // The level is captured by the lambda and passed on when the idle task runs.
            KidsUIManager.scheduleIdleTask(() -> forwardTrimMemory(level));
        }
    }


}
