/*
 * Supplies ARouteModuleManager with the route paths of the modules to initialise in each phase:
 * application start, permission agreement, activity lifecycle, home page shown and activity
 * result. Each method builds a new list on every call. "/Color_Base/Base" is included in every
 * phase except application start outside the main process. Further paths are added only in the
 * main process or in test mode, and every phase except application start logs its list.
 */
package com.jalnoren.color.app;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteModuleInfo;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * ModulePathInfo
 */
public class ModulePathInfo implements IARouteModuleInfo {

    @Override
    public List<String> getApplicationInitModulePath() {
        List<String> allInitModulePaths = new ArrayList<>();
        // Outside the main process, no module is initialised at application start and the list is
        // returned empty.
        if (BBHelper.isMainProcess()) {
            allInitModulePaths.add("/Color_Base/Base");

            // 图包资源
            allInitModulePaths.add("/Color_GameAssets/GameAssets");
            // 调用图包初始化
            allInitModulePaths.add("/Color_Color/Color");
        }
        return allInitModulePaths;
    }

    @Override
    public List<String> getPermissionAgreeInitModulePath() {
        List<String> allInitModulePaths = new ArrayList<>();
        // The two development-only routes are added only in test mode, and they come ahead of the
        // routes that every process gets.
        if (KidsAppUtil.isAppTestMode()) {
            // 初始化研发助手
            allInitModulePaths.add("/Color_Develop_Kit/DevelopKit");
            // Bugly
            allInitModulePaths.add("/Color_Bugly/Bugly");
        }
        allInitModulePaths.add("/Color_Aiolos/Aiolos");
        allInitModulePaths.add("/Color_Firebase/Firebase");
        allInitModulePaths.add("/Color_Base/Base");
        if (BBHelper.isMainProcess()) {
            // 调用图包初始化
            allInitModulePaths.add("/Color_Color/Color");
        }
        KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "PermissionAgree >> 需要初始化的模块：%s", allInitModulePaths);
        return allInitModulePaths;
    }

    @Override
    public List<String> getActivityLifecycleModulePath() {
        List<String> allInitModulePaths = new ArrayList<>();
        allInitModulePaths.add("/Color_Base/Base");
        BBHelper.isMainProcess();
        allInitModulePaths.add("/Color_Aiolos/Aiolos");
        // The update route is added only in the main process, the same rule that
        // getActivityResultModulePath uses.
        if (BBHelper.isMainProcess()) {
            // Google Update
            allInitModulePaths.add("/Color_GoogleUpdate/GoogleUpdate");
        }
        KidsLogUtil.d(KidsLogTag.RELEASE_TAG, "ActivityLifecycle >> 需要初始化的模块：%s", allInitModulePaths);
        return allInitModulePaths;
    }

    @Override
    public List<String> getHomePageShowModulePath() {
        List<String> allInitModulePaths = new ArrayList<>();
        allInitModulePaths.add("/Color_Base/Base");
        // The payment route is added for the home-page phase only in the main process.
        if (BBHelper.isMainProcess()) {
            // GooglePay
            allInitModulePaths.add("/Color_GooglePay/GooglePay");
        }
        Timber.tag("InitModuleInfo").d("HomePageShow >> 需要初始化的模块：%s", allInitModulePaths);
        return allInitModulePaths;
    }

    @Override
    public List<String> getActivityResultModulePath() {
        List<String> allInitModulePaths = new ArrayList<>();
        allInitModulePaths.add("/Color_Base/Base");
        if (BBHelper.isMainProcess()) {
            // Google Update
            allInitModulePaths.add("/Color_GoogleUpdate/GoogleUpdate");
        }
        Timber.tag("InitModuleInfo").d("ActivityResult >> 需要初始化的模块：%s", allInitModulePaths);
        return allInitModulePaths;
    }

}
