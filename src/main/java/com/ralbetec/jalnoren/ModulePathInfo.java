/*
 * Supplies the route paths of the modules to initialise at five points in the app's life: activity
 * lifecycle callbacks, activity results, application start, home page display, and acceptance of
 * the privacy agreement. Each getter builds a new list in the order the paths are added. Some
 * paths are added only when BBHelper reports the main process, so other processes get shorter
 * lists from the same calls.
 */
package com.ralbetec.jalnoren;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.arouter.interfaces.IARouteModuleInfo;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 开放给不同时机初始化的接口
 */
public class ModulePathInfo implements IARouteModuleInfo {

    /**
     * 生命周期回调初始化的模块
     */
    @Override
    public List<String> getActivityLifecycleModulePath() {
        // "/Base/Base" is added before any process check, so every process gets it first. The main
        // process then inserts GameFix and WorldParentCenter before Aiolos, and GoogleUpdate
        // before Timer.
        List<String> modulePath = new ArrayList<>();
        modulePath.add("/Base/Base");
        if (BBHelper.isMainProcess()) {
            modulePath.add("/Plugin_GameFix/GameFix");
            modulePath.add("/Plugin_WorldParentCenter/WorldParentCenter");
        }
        modulePath.add("/Plugin_Aiolos/Aiolos");
        modulePath.add("/Plugin_GoogleVerify/Verify");
        if (BBHelper.isMainProcess()) {
            modulePath.add("/Plugin_GoogleUpdate/GoogleUpdate");
        }
        modulePath.add("/Plugin_Timer/Timer");
        modulePath.add("/Plugin_Ad_Base/AdBaseManager");
        return modulePath;
    }

    /**
     * ActivityResult
     */
    @Override
    public List<String> getActivityResultModulePath() {
        // Only the GoogleUpdate path depends on the process here. Base and WorldParentCenter are
        // returned in every process, and the list is logged before it is returned.
        List<String> modulePath = new ArrayList<>();
        modulePath.add("/Base/Base"); //base
        modulePath.add("/Plugin_WorldParentCenter/WorldParentCenter"); //世界-家长
        if (BBHelper.isMainProcess()) {
            modulePath.add("/Plugin_GoogleUpdate/GoogleUpdate"); // 更新
        }
        Timber.tag("InitModuleInfo").d("ActivityResult >> 需要初始化的模块：%s", modulePath);
        return modulePath;
    }

    /**
     * 应用启动
     */
    @Override
    public List<String> getApplicationInitModulePath() {
        // Outside the main process this list holds only the Firebase path. In the main process,
        // Base and GameAssets come before Firebase.
        List<String> modulePath = new ArrayList<>();
        if (BBHelper.isMainProcess()) {
            modulePath.add("/Base/Base"); //base
            modulePath.add("/Plugin_GameAssets/GameAssets"); //游戏资源
        }
        modulePath.add("/Plugin_Firebase/Firebase"); // Firebase
        return modulePath;
    }

    /**
     * 首页展示
     */
    @Override
    public List<String> getHomePageShowModulePath() {
        // GooglePay and Firebase are added only in the main process. Other processes get Base,
        // Timer and AdBaseManager, in that order, and every result is logged.
        List<String> modulePath = new ArrayList<>();
        modulePath.add("/Base/Base"); //base
        // 仅主进程使用
        if (BBHelper.isMainProcess()) {
            modulePath.add("/Plugin_GooglePay/GooglePay"); //支付插件
            modulePath.add("/Plugin_Firebase/Firebase"); // Firebase
        }
        modulePath.add("/Plugin_Timer/Timer"); // 定时器
        modulePath.add("/Plugin_Ad_Base/AdBaseManager"); //广告
        Timber.tag("InitModuleInfo").d("HomePageShow >> 需要初始化的模块：%s", modulePath);
        return modulePath;
    }

    /**
     * 隐私协议同意后
     */
    @Override
    public List<String> getPermissionAgreeInitModulePath() {
        // Four paths that do not depend on the process come before Base here, rather than Base
        // coming first. In the main process seven more paths follow Base, and AdBaseManager always
        // ends the list.
        List<String> modulePath = new ArrayList<>();
        modulePath.add("/Plugin_Develop_Kit/DevelopKit"); // 开发者工具包
        modulePath.add("/Plugin_Bugly/Bugly"); //BUGly
        modulePath.add("/Plugin_Aiolos/Aiolos");
        modulePath.add("/Plugin_Sharjah/Sharjah");
        modulePath.add("/Base/Base"); //base
        if (BBHelper.isMainProcess()) {
            modulePath.add("/Plugin_Account/Account"); // 账户
            modulePath.add("/Plugin_World/World"); // 世界
            modulePath.add("/Plugin_GoogleSubscribe/Subscribe"); // 订阅
            modulePath.add("/Plugin_Ad_Ump/Ump");
            modulePath.add("/Plugin_PlayCard/PlayCard");
            modulePath.add("/Plugin_Act005/Act005"); // 弹窗-005
            modulePath.add("/Plugin_NewGamePop/NewGamePop"); // 弹窗-上新
        }
        modulePath.add("/Plugin_Ad_Base/AdBaseManager"); //广告
        return modulePath;
    }
}
