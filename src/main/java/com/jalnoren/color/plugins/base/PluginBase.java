/*
 * Connects the color module to the host's routed plugin system. On init it counts an app start and
 * subscribes configuration reloads to the API_REFRESH bus event. Every activity start and stop is
 * forwarded to ProcessController. Home-page or game activities drive a connectivity receiver and a
 * volume receiver. The netReceiver field links creation and destruction: a sub-loop task creates
 * and registers it when a home or game page is created, and another releases it when a home page
 * is destroyed.
 */
package com.jalnoren.color.plugins.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.gamecore.manager.ProcessController;
import com.jalnoren.color.gamecore.utils.WorldSPUtil;
import com.jalnoren.color.receiver.NetReceiver;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import jonathanfinerty.once.Once;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.sound.VolumeReceiver;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteHomePageShow;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import support.ActivityPluginHelper;
import support.ColorPluginLifecycle;

/**
 * Kept from shrinking and registered under this route path, so the host finds it by the path
 * rather than by class name.
 */
@Keep
@Route(path = "/Color_Base/Base")
public class PluginBase implements IARouteHomePageShow, IARouteActivityLifecycle, IARouteActivityResult {

    /**
     * Null until the first home or game activity is created, and reset to null after a successful
     * unregister so that a later home page can register a new one.
     */
    private NetReceiver netReceiver;
    /**
     * Created once with the plugin. Its register and unregister calls follow the same page checks
     * as netReceiver, but they run directly in the lifecycle callback instead of on the sub loop.
     */
    private final VolumeReceiver volumeReceiver = new VolumeReceiver();

    @Override
    public void init(Context context) {
        // Start counting and WorldSPUtil setup happen only in the main process. The API_REFRESH
        // subscription below is registered in every process.
        if (BBHelper.isMainProcess()) {
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "标记应用启动次数+1");
            KidsThreadUtil.executeMmkvSet(() -> {
                Once.markDone("common_app_start_times");
            }, "APP_START_TIMES");
            WorldSPUtil.onApplicationCreate();
        }
        KidsRxBus.register(this, KidsEvent.API_REFRESH, o -> {
            KidsLogUtil.i(KidsLogTag.DrawColor, "接口刷新 -> 全局接口刷新");
            ConfigInitHelper.getInstance().init();
        });
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ProcessController.onStop();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ProcessController.onStart();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityPluginHelper.saveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Game activities register here, but onActivityDestroyed unregisters only for the home
        // page, so closing a game page leaves both receivers registered.
        if (isHomePage(activity) || ActivityManager.getDefault().isGameActivity(activity)) {
            // 首页和游戏页 注册
            KidsThreadUtil.exeSubLoop(() -> {
                try {
                    // The null check makes repeated home or game page creations reuse the one
                    // registered receiver.
                    if (netReceiver == null) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        netReceiver = new NetReceiver();
                        BBModuleManager.getContext().registerReceiver(netReceiver, intentFilter);
                    }
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            });
            volumeReceiver.register();
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isHomePage(activity)) {
            KidsThreadUtil.exeSubLoop(() -> {
                // 首页 注销
                if (netReceiver != null) {
                    try {
                        BBModuleManager.getContext().unregisterReceiver(netReceiver);
                        // Cleared only after unregister succeeds; if it throws, the field keeps
                        // the old receiver and later creations skip registration.
                        netReceiver = null;

                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                }
            });
            volumeReceiver.unregister();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void permissionAgreeInit() {
        if (BBHelper.isMainProcess()) {
            // Configuration loading runs off the calling thread through executeMore, and only in
            // the main process.
            KidsThreadUtil.executeMore(() -> ConfigInitHelper.getInstance().init(), "PluginBaseService#permissionAgreeInit");
        }
    }

    @Override
    public void onHomePageShow(boolean finish) {
    }

    @Override
    public boolean isHomePage(Activity activity) {
        return ActivityPluginHelper.isHomePage(this, activity);
    }

    @Override
    public void release() {
        ColorPluginLifecycle.release(this);
    }

}
