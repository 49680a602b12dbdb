/*
 * Acts as the routed base service that hooks app start-up and the activity lifecycle. init runs in
 * every process and does extra set-up in the main process. permissionAgreeInit then reports start
 * events, starts data loading, sets the account hosts, loads config on a background thread and,
 * outside the international build, sets up the sharjah analytics module. The lifecycle callbacks
 * single out the home activity for the network receiver, the start-up tasks and media player
 * pause, resume and destroy. Start and stop events for any activity drive ProcessController and
 * the static isForeground flag.
 */
package com.jalnoren.plugin.baseservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult;
import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.managers.AnalyticsManager;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.managers.SchemeManager;
import com.jalnoren.color.receiver.NetReceiver;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsThreadUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.AppLineHeaderAssemblyManager;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.bean.AnalysisModuleInfo;
import com.ralbetec.android.analysis.sharjah.bean.SharjahAnalysisModuleConfigBuildBean;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Arrays;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;
import jonathanfinerty.once.Once;

/**
 * Describe: 根服务
 */
@Keep
@Route(path = "/BaseService/Base")
public class PluginBaseService implements IARouteHomePageShow, IARouteActivityLifecycle, IARouteActivityResult {

    /**
     * Network receiver for the home activity: set in onActivityCreated and unregistered in
     * onActivityDestroyed, it stays null until the home activity is first created.
     */
    private NetReceiver netReceiver;
    /**
     * Static flag shared with other code: set true on a resume while the app is in the foreground,
     * and false on a stop once the app is in the background.
     */
    public static boolean isForeground = false;

    //----------------生命周期----------------//
    @Override
    public void init(Context context) {
        AppLogger.info("PluginBaseService onApplicationCreate");
        // 主进程以及子进程都会调用
        BaseServiceManager.get().setDefaultState();
        if (BBHelper.isMainProcess()) {
            //用来记录应用当前的启动次数
            Once.markDone("common_app_start_time");
            //预先加载AppGlobal
            AppGlobal.initSet();
            //管理存档数据
            WorldSPUtil.onApplicationCreate();
        }
        // Event id configuration is loaded in every process, outside the main-process block.
        WorldCommonAnalyticsManager.initEventIdConfig(context);
    }

    @Override
    public void permissionAgreeInit() {
        AppLogger.info("PluginBaseService afterSDKInit");
        // Everything up to the config task runs only in the main process; sendEventOnAppStart
        // reports free storage before data loading starts.
        if (BBHelper.isMainProcess()) {
            //埋点
            sendEventOnAppStart();
            //主要内容数据初始化
            WorldDataManager.getInstance().initDataAsync();
            //首次加载主页面
            if (!ProjectUtil.isInternationalApp()) {
                // The collect page is preloaded only when the app is not the international build.
                WorldMainModel.getInstance().getCollectPage();
            }
            //设置BB账号域名
            BBAccountCenter.getDefault()
                    .setOrderCenterHost(UrlUtil.getOrderCenterHost())
                    .setDebugHost(UrlUtil.getUserCenterHost(true))
                    .setReleaseHost(UrlUtil.getUserCenterHost(false))
                    .setDebug(AppUtil.getDefault().isDebug());
            //异步初始化配置文件
            KidsThreadUtil.executeMore(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() {
                    ConfigInitHelper.getInstance().init(AppUtil.getDefault().isDebug());
                    return null;
                }

                @Override
                public void onSuccess(Object o) {
                }
            });
        }
        // Runs in every process, unlike the blocks around it.
        AppLineHeaderAssemblyManager.init();
        //初始化sharjah
        if (!ProjectUtil.isInternationalApp() && BBHelper.isMainProcess()) {
            initSharjah();
        }
        if (BBHelper.isMainProcess()) {
            // Both stored privacy choices are read with an empty default, so a key that was never
            // written sends nothing.
            String first_action_agreed = PreferenceHelper.getDefault().getString("first_privacy_agreement_action_agreed", "");
            String first_action_refused = PreferenceHelper.getDefault().getString("first_privacy_agreement_action_refused", "");
            sendPrivacyAgreement(first_action_agreed);
            sendPrivacyAgreement(first_action_refused);
        }
    }

    @Override
    public void release() {
        // Release only detaches this provider through the route bridge; the network receiver is
        // unregistered separately when the home activity is destroyed.
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public boolean isHomePage(Activity activity) {
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    /**
     * The home screen is the one activity the receiver, key start-up and audio hooks follow.
     */
    private boolean isTargetActivity(Activity activity) {
        // Every home-screen check in the lifecycle callbacks goes through here, so changing which
        // activity counts changes all of them at once.
        return isHomePage(activity);
    }

    //----------------Activity回调----------------//
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Only the home activity registers for connectivity changes and triggers the start-up
        // report, app key start-up, cleanup and installer init.
        if (isTargetActivity(activity)) {
            //注册网络状态变化监听
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netReceiver = new NetReceiver();
            // Registered on the application context rather than the activity, so it has to be
            // unregistered explicitly in onActivityDestroyed.
            AppContextProvider.getContext().registerReceiver(netReceiver, filter);
            AnalyticsManager.get().sendInfo();
            AppKeyManager.get().startUp();
            BaseServiceManager.get().removeRubbish();
            InstallUtil.get().init();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop are forwarded for every activity, not only the home one.
        ProcessController.onStart();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (isTargetActivity(activity)) {
            MainViewActivatingManager.onGameResume();
            MediaPlayerUtil.getInstance().onResume();
        }
        // isForeground is only raised here; a resume while the app is not reported as foreground
        // leaves it unchanged.
        if (AppUtils.isAppForeground()) {
            isForeground = true;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (isTargetActivity(activity)) {
            //暂停音频
            MediaPlayerUtil.getInstance().onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ProcessController.onStop();
        try {
            // The background check sits in a try block so a failure cannot escape the lifecycle
            // callback; on failure, sound effects stay loaded and isForeground keeps its value.
            if (AppUtils.isAppIsInBackground(activity)) {
                isForeground = false;
                SoundUtil.get().releaseEffect();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (isTargetActivity(activity)) {
            if (netReceiver != null) {
                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which is caught and logged here.
                    AppContextProvider.getContext().unregisterReceiver(netReceiver);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            MediaPlayerUtil.getInstance().onDestory();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request code 8420 is counted as an install cancel whatever the result code is.
        if (requestCode == 8420) {
            InstallUtil.get().analytics4InstallCancel();
        }
    }

    //----------------切换到首页的回调----------------//
    @Override
    public void onHomePageShow(boolean isShow) {
        //欢迎页面开始定义统计
        if (isShow) {
            // Welcome-scene handling runs only when the home page is shown, not when it is hidden.
            SchemeManager.get().onWelcomeScene();
        }
    }

    //----------------工具方法----------------//

    /**
     * Describe:上报用户选择隐私协议的操作
     */
    private void sendPrivacyAgreement(String first_action) {
        // An empty value means nothing is pending. After reporting, the matching key is cleared so
        // each choice is sent once. A value other than 同意 or 不同意 is reported but stays stored, so
        // it is sent again on the next call.
        if (!TextUtils.isEmpty(first_action)) {
            AiolosAnalysisManager.getInstance().recordEvent("07485eea-708c-4faa-83a8-6289f5fa436b", first_action);
            if (first_action.equals("同意")) {
                PreferenceHelper.getDefault().putString("first_privacy_agreement_action_agreed", "");
            }
            if (first_action.equals("不同意")) {
                PreferenceHelper.getDefault().putString("first_privacy_agreement_action_refused", "");
            }
        }
    }

    /**
     * Describe: 上报SD卡可用空间
     */
    private void sendEventOnAppStart() {
        try {
            // The buckets are tried from largest to smallest, and the first positive result picks
            // the label. The first threshold is 1024*1024*1000 = 1,048,576,000 bytes, which still
            // fits in an int. If no check is positive, the label is 0-50MB.
            if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024 * 1000) > 0) {
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE,
                        "1000MB以上");
            } else if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024 * 500) > 0) {
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE,
                        "500-1000MB");
            } else if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024 * 200) > 0) {
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE,
                        "200-500MB");
            } else if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024 * 100) > 0) {
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE,
                        "100-200MB");
            } else if (SdUtil.getGameSDAvailableSizeByte(1024 * 1024 * 50) > 0) {
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE,
                        "50-100MB");
            } else {
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE,
                        "0-50MB");
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Describe: 初始化sharjah工具类
     */
    private void initSharjah() {
        try {
            // Any failure while building or registering the module is caught, so the sharjah
            // module stays uninitialized and start-up continues.
            AnalysisModuleInfo moduleInfo = new AnalysisModuleInfo();
            //模块名称
            moduleInfo.setModuleName("analysis_sharjah");
            //基本参数配置
            SharjahAnalysisModuleConfigBuildBean bean = new SharjahAnalysisModuleConfigBuildBean();
            // The app key comes from the UMENG_APPKEY metadata entry and the channel from
            // ChannelUtil.
            bean.setAppKey(KidsMetaDataManager.getDefault().getString("UMENG_APPKEY"));
            bean.setChannel(ChannelUtil.getModificationChannel());
            bean.setConnectTimeout(10);
            //关闭页面浏览监控
            bean.setPageViewsMonitor(false);
            //域名后缀为CN且属于以下渠道时按海外上报
            String[] abroadChCodes = new String[]{
                    "A005",
                    "A023_1",
                    "A023_2",
                    "A026",
            };
            final String KEY_DOMAIN_SP_NAME = "DomainSp";
            final String KEY_DOMAIN_SUFFIX = "KeyDomainSuffix";
            String domainSuffix = PreferenceHelper.getInstance(KEY_DOMAIN_SP_NAME).getString(KEY_DOMAIN_SUFFIX, "");
            String chCode = ProjectHelper.getChCode();
            // Abroad reporting is on only for a CN suffix, compared ignoring case, together with
            // one of the listed channel codes. For example, suffix "cn" with channel A023_1 gives
            // true, suffix "CN" with channel B001 gives false, and an empty or other suffix gives
            // false.
            if (!TextUtils.isEmpty(domainSuffix)) {
                if ("CN".equalsIgnoreCase(domainSuffix)) {
                    if (Arrays.asList(abroadChCodes).contains(chCode)) {
                        bean.setAbroad(true);
                    } else {
                        bean.setAbroad(false);
                    }
                } else {
                    bean.setAbroad(false);
                }
            } else {
                bean.setAbroad(false);
            }
            bean.setDebug(BBHelper.isDebug());
            moduleInfo.setConfigBuildBean(bean);
            BBAnalysis.getInstance().initModule(moduleInfo);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }
}
