/*
 * Singleton that resolves ARouter provider paths to module instances and caches each instance by
 * path. Path lists come from an IARouteModuleInfo set through setARouteModuleInfo; until then each
 * path getter returns a new empty list and nothing loads. getPlugin is the single resolution point
 * behind the lazily built home-page, activity-result and activity-lifecycle lists, and behind the
 * application-init and permission-agree passes. BaseFuncCall supplies the home-page check and
 * re-initializes ARouter when navigation finds it uninitialized. release hands release to every
 * cached provider.
 */
package com.jalnoren.learnenglish.component.service.aroter;

import android.app.Activity;
import android.util.Log;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteHomePageShow;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARouteModuleManager implements IARouteModuleInfo {
    private static final String TAG = "ARouteModuleManager";
    /**
     * Null turns off the ARouter init retry in getPlugin and makes isHomePage return false.
     */
    public BaseFuncCall baseFuncCall;

    public interface BaseFuncCall {
        boolean isHomePage(Activity activity);

        void initARouter();
    }

    private static ARouteModuleManager aRouteModuleManager = null;

    private IARouteModuleInfo aRouteModuleInfo;
    /**
     * One instance per path, shared by every list that names that path.
     */
    private Map<String, IARouteBaseProvider> moduleCacheMap = new HashMap<>();
    /**
     * Limits permissionAgreeInitModule to one pass per manager.
     */
    private boolean isInitPermissionAgreeInit = false;
    /**
     * Each list is built on first access; an empty list counts as unbuilt and is rebuilt.
     */
    private List<IARouteHomePageShow> mHomePageShowModules;
    private List<IARouteActivityResult> mActivityResultModule;
    private List<IARouteActivityLifecycle> mActivityLifecycleModule;

    private ARouteModuleManager() {
    }

    /**
     * Double-checked lock so the first caller creates the single instance.
     */
    public static ARouteModuleManager get() {
        if (aRouteModuleManager == null) {
            synchronized (ARouteModuleManager.class) {
                if (aRouteModuleManager == null) {
                    aRouteModuleManager = new ARouteModuleManager();
                }
            }
        }
        return aRouteModuleManager;
    }

    public void setBaseFuncCall(BaseFuncCall baseFuncCall) {
        this.baseFuncCall = baseFuncCall;
    }

    private List<IARouteHomePageShow> getHomePageShowModules() {
        // If no paths exist or every path resolves to null, as before setARouteModuleInfo, the
        // list stays empty and is rebuilt on every call.
        if (mHomePageShowModules == null || mHomePageShowModules.isEmpty()) {
            mHomePageShowModules = new ArrayList<>();
            List<String> paths = getHomePageShowModulePath();
            for (String path : paths) {
                IARouteHomePageShow iaRouteHomePageShow = getPlugin(path);
                if (iaRouteHomePageShow != null) {
                    mHomePageShowModules.add(iaRouteHomePageShow);
                }
            }
        }
        return mHomePageShowModules;
    }

    public void applicationInitModule() {
        List<String> paths = getApplicationInitModulePath();
        for (String path : paths) {
            // Called only to instantiate and cache each init module; the returned provider is
            // discarded.
            getPlugin(path);
        }
    }

    public List<IARouteActivityLifecycle> getActivityLifecycleModule() {
        if (mActivityLifecycleModule == null || mActivityLifecycleModule.isEmpty()) {
            mActivityLifecycleModule = new ArrayList<>();
            List<String> paths = getActivityLifecycleModulePath();
            for (String path : paths) {
                IARouteActivityLifecycle lifecycle = getPlugin(path);
                if (lifecycle != null) {
                    mActivityLifecycleModule.add(lifecycle);
                }
            }
        }
        return mActivityLifecycleModule;
    }

    @Override
    public List<String> getActivityLifecycleModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getActivityLifecycleModulePath();
        }
        // Returns a fresh list on each call when no module info is set, never null.
        return new ArrayList<>();
    }

    @Override
    public List<String> getActivityResultModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getActivityResultModulePath();
        }
        return new ArrayList<>();
    }

    public List<IARouteActivityResult> getActivityResultModules() {
        if (mActivityResultModule == null || this.mActivityResultModule.isEmpty()) {
            this.mActivityResultModule = new ArrayList<>();
            final List<String> modulePaths = getActivityResultModulePath();
            for (String modulePath : modulePaths) {
                final IARouteActivityResult iaRouteActivityResult = getPlugin(modulePath);
                if (null != iaRouteActivityResult) {
                    mActivityResultModule.add(iaRouteActivityResult);
                }
            }
        }
        return mActivityResultModule;
    }

    @Override
    public List<String> getApplicationInitModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getApplicationInitModulePath();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getHomePageShowModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getHomePageShowModulePath();
        }
        return new ArrayList<>();
    }

    @Override
    public List<String> getPermissionAgreeInitModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getPermissionAgreeInitModulePath();
        }
        return new ArrayList<>();
    }

    /**
     * An empty path gives null. A cached provider is returned directly; otherwise ARouter
     * navigation resolves it. If ARouter throws InitException, BaseFuncCall may initialize it
     * before one retry, and any exception from that retry propagates. The cast to X is unchecked,
     * so a wrong type shows up as a ClassCastException at the caller's assignment.
     */
    public <X extends IARouteBaseProvider> X getPlugin(String plugin) {
        if (TextUtils.isEmpty(plugin) || moduleCacheMap == null) {
            return null;
        }
        IARouteBaseProvider iaRouteBaseProvider = moduleCacheMap.get(plugin);
        if (iaRouteBaseProvider == null) {
            try {
                iaRouteBaseProvider = (IARouteBaseProvider) ARouter.getInstance().build(plugin).navigation();
            } catch (InitException e) {
                if (this.baseFuncCall != null) {
                    baseFuncCall.initARouter();
                }
                iaRouteBaseProvider = (IARouteBaseProvider) ARouter.getInstance().build(plugin).navigation();
            }
        }
        // Null results are not cached, so a missing route is looked up again on each call.
        if (iaRouteBaseProvider != null && !moduleCacheMap.containsKey(plugin)) {
            moduleCacheMap.put(plugin, iaRouteBaseProvider);
        }
        return (X) iaRouteBaseProvider;
    }

    public boolean isHomePage(Activity activity) {
        if (this.baseFuncCall != null) {
            return baseFuncCall.isHomePage(activity);
        }
        return false;
    }

    public void onHomePageShow(final boolean isChange) {
        final List<IARouteHomePageShow> iaRouteHomePageShowModules = this.getHomePageShowModules();
        // With no modules, the call only logs an error.
        if (iaRouteHomePageShowModules != null && !iaRouteHomePageShowModules.isEmpty()) {
            for (IARouteHomePageShow iarHomePage : iaRouteHomePageShowModules) {
                // Modules are notified in path order with the same isChange flag.
                iarHomePage.onHomePageShow(isChange);
            }
        } else {
            Log.e(TAG, "未获取到ARouteIHomePageShow数据");
        }
    }

    public void permissionAgreeInitModule() {
        if (isInitPermissionAgreeInit) {
            return;
        }
        // The flag is set before the loop, so a provider that throws still prevents a second pass.
        isInitPermissionAgreeInit = true;
        List<String> permissionAgreeInitPaths = getPermissionAgreeInitModulePath();
        for (String path : permissionAgreeInitPaths) {
            IARouteBaseProvider iaRouteBaseProvider = getPlugin(path);
            if (iaRouteBaseProvider != null) {
                iaRouteBaseProvider.permissionAgreeInit();
            }
        }
    }


    /**
     * 释放所有已缓存的模块
     */
    public void release(){
        // Calls release on each cached provider in map order, skipping null values; the entries
        // stay in the map.
        for (String key : moduleCacheMap.keySet()) {
            IARouteBaseProvider iaRouteBaseProvider = moduleCacheMap.get(key);
            if (iaRouteBaseProvider != null) {
                iaRouteBaseProvider.release();
            }
        }
    }


    /**
     * Lists that are already built and non-empty keep their old contents after this is replaced.
     */
    public void setARouteModuleInfo(IARouteModuleInfo aRouteModuleInfo) {
        this.aRouteModuleInfo = aRouteModuleInfo;
    }
}
