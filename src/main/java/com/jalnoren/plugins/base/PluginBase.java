/*
 * Base module entry point that hooks app and activity lifecycle callbacks. init and
 * permissionAgreeInit do their start-up work only in the main process, and permissionAgreeInit
 * does it off the calling thread. Activity callbacks forward start and stop to ProcessController.
 * They also keep one connectivity-change receiver from the first home or game activity creation
 * until the home activity is destroyed. The receiver field is read and changed only inside tasks
 * handed to KidsThreadUtil.exeSubLoop.
 */
package com.jalnoren.plugins.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.color.receiver.NetReceiver;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult;
import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

import jonathanfinerty.once.Once;

/**
 * Base模块的实现
 */
@Keep
@Route(path = "/Base/Base")
public class PluginBase implements IARouteActivityLifecycle, IARouteHomePageShow, IARouteActivityResult {

    /**
     * Non-null only while registered, so repeated register requests do nothing and an unregister
     * with nothing registered is skipped.
     */
    private NetReceiver netReceiver;

    @Override
    public void init(Context context) {
        if (BBHelper.isMainProcess()) { // 主进程中才需要执行
            // 标记应用启动次数+1
            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "标记应用启动次数+1");
            Once.markDone("common_app_start_times");
            AppGlobal.initSet();
        }
    }

    /**
     * 通过 ARouteLifecycleBridge 来标识是否为首页
     */
    @Override
    public boolean isHomePage(Activity activity) {
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    /**
     * 首页
     */
    @Override
    public void onHomePageShow(boolean show) {

    }

    /**
     * 首页或游戏 Activity
     */
    @Override
    public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle savedInstanceState) {
        // Each home or game activity creation asks for registration, but registerNetReceiver skips
        // when a receiver already exists, so several such activities still leave one receiver.
        if (isHomePage(activity) || ActivityManager.getDefault().isGameActivity(activity)) {
            registerNetReceiver(true);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Runs for every activity, not only home or game ones, and is paired with
        // ProcessController.onStop in onActivityStopped.
        ProcessController.onStart();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ProcessController.onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ARouteLifecycleBridge.onActivityCreated(this, activity, outState);
    }

    /**
     * 首页
     */
    @Override
    public void onActivityDestroyed(@NonNull final Activity activity) {
        // Only the home activity unregisters; destroying a game activity leaves the receiver in
        // place.
        if (isHomePage(activity)) { // 当首页销毁时，结束网络监测
            registerNetReceiver(false);
        }
    }

    /**
     * 注册/注销网络监测
     *
     * @param isRegister 注册/注销
     */
    private void registerNetReceiver(boolean isRegister) {
        // The null check and the assignment of netReceiver happen inside the same sub-loop task,
        // not on the lifecycle thread that made the request.
        KidsThreadUtil.exeSubLoop(() -> {
            try {
                if (isRegister) {
                    if (netReceiver == null) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        netReceiver = new NetReceiver();
                        // Registered on BBModuleManager's context rather than on the activity
                        // passed to the lifecycle callback.
                        BBModuleManager.getContext().registerReceiver(netReceiver, filter);
                    }
                } else {
                    if (netReceiver != null) {
                        BBModuleManager.getContext().unregisterReceiver(netReceiver);
                        netReceiver = null;
                    }
                }
            } catch (Exception e) {
                // Failures from registering or unregistering are logged and not rethrown, so they
                // never escape the sub-loop task.
                KidsLogUtil.printStackTrace(e);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void permissionAgreeInit() {
        if (BBHelper.isMainProcess()) {
            // 异步获取世界数据
            KidsThreadUtil.executeMore(() -> {
                // The three steps run in this order inside one task, which is passed to
                // executeMore together with a name string.
                WorldDataManager.getInstance().initDataAsync();
                // 进行远程配置初始化
                ConfigInitHelper.getInstance().request();
                // 进行Bundle资源目录初始化
                GameDownloadUtil.initGameResourceDir("game_resource/");
            }, "PluginBaseService#permissionAgreeInit");
        }
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }
}
