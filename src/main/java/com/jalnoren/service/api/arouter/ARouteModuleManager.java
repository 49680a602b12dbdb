/*
 * Process-wide registry that resolves router plugins by path and groups them for app lifecycle
 * stages. getPlugin is the single lookup point: it caches each resolved provider by path and
 * remembers paths that resolved to nothing, and both records shape every later call. The paths for
 * each stage come from an injected IARouteModuleInfo, and router re-initialization and home-page
 * detection come from an injected BaseFuncCall. Until setARouteModuleInfo is called, every path
 * list is empty and the stage methods do nothing.
 */
package com.jalnoren.service.api.arouter;

import android.app.Activity;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;
import com.jalnoren.service.api.arouter.interfaces.IARouteModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARouteModuleManager implements IARouteModuleInfo {

    /**
     * Volatile so that the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private static volatile ARouteModuleManager aRouteModuleManager;

    private ARouteModuleManager() {
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the inner check stops two
     * racing threads from each creating one.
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

    /**
     * Public, so it can be set directly as well as through setBaseFuncCall; while null, getPlugin
     * cannot re-initialize the router and isHomePage returns false.
     */
    public BaseFuncCall baseFuncCall;
    private final Map<String, IARouteBaseProvider> moduleCacheMap = new HashMap<>();
    /**
     * Paths whose lookup yielded null; nothing removes them, so getPlugin returns null for them
     * for the life of this instance.
     */
    private final List<String> moduleBlackList = new ArrayList<>();

    /**
     * 应用程序初始化
     */
    public void applicationInitModule() {
        // Only resolves and caches each module; no method is called on it here.
        for (String modulePath : getApplicationInitModulePath()) {
            getPlugin(modulePath);
        }
    }

    private List<IARouteActivityLifecycle> mActivityLifecycleModule;

    public List<IARouteActivityLifecycle> getActivityLifecycleModule() {
        // Rebuilt whenever empty, so if no module resolved, the paths are walked again on every
        // call, though blacklisted ones return null at once.
        if (mActivityLifecycleModule == null || mActivityLifecycleModule.isEmpty()) {
            mActivityLifecycleModule = new ArrayList<>();
            for (String modulePath : getActivityLifecycleModulePath()) {
                IARouteActivityLifecycle module = getPlugin(modulePath);
                if (module != null) {
                    mActivityLifecycleModule.add(module);
                }
            }
        }
        return mActivityLifecycleModule;
    }

    public List<String> getActivityLifecycleModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getActivityLifecycleModulePath();
        } else {
            return new ArrayList<>();
        }
    }

    public List<String> getActivityResultModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getActivityResultModulePath();
        } else {
            return new ArrayList<>();
        }
    }

    private List<IARouteActivityResult> mActivityResultModule;

    public List<IARouteActivityResult> getActivityResultModules() {
        if (mActivityResultModule == null || mActivityResultModule.isEmpty()) {
            mActivityResultModule = new ArrayList<>();
            for (String modulePath : getActivityResultModulePath()) {
                IARouteActivityResult module = getPlugin(modulePath);
                if (module != null) {
                    mActivityResultModule.add(module);
                }
            }
        }
        return mActivityResultModule;
    }

    public List<String> getApplicationInitModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getApplicationInitModulePath();
        } else {
            return new ArrayList<>();
        }
    }

    private List<IARouteHomePageShow> mHomePageShowModules;

    private List<IARouteHomePageShow> getHomePageShowModules() {
        if (mHomePageShowModules == null || mHomePageShowModules.isEmpty()) {
            mHomePageShowModules = new ArrayList<>();
            for (String modulePath : getHomePageShowModulePath()) {
                IARouteHomePageShow module = getPlugin(modulePath);
                if (module != null) {
                    mHomePageShowModules.add(module);
                }
            }
        }
        return mHomePageShowModules;
    }

    public List<String> getHomePageShowModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getHomePageShowModulePath();
        } else {
            return new ArrayList<>();
        }
    }

    public List<String> getPermissionAgreeInitModulePath() {
        if (aRouteModuleInfo != null) {
            return aRouteModuleInfo.getPermissionAgreeInitModulePath();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * The result is cast, unchecked, to whatever X the caller's assignment expects; a wrong type
     * surfaces as a ClassCastException at the caller.
     */
    public <X extends IARouteBaseProvider> X getPlugin(String modulePath) {
        // An empty path or a known-missing path returns before any router call.
        if (TextUtils.isEmpty(modulePath) || moduleBlackList.contains(modulePath)) {
            return null;
        }

        IARouteBaseProvider pluginModule = moduleCacheMap.get(modulePath);
        if (pluginModule == null) {
            try {
                pluginModule = (IARouteBaseProvider) ARouter.getInstance().build(modulePath).navigation();
            } catch (InitException e) {
                if (baseFuncCall != null) {
                    baseFuncCall.initARouter();
                }
                pluginModule = (IARouteBaseProvider) ARouter.getInstance().build(modulePath).navigation();
            }
        }
        // Only a non-null result is cached; on a cache hit the containsKey check skips a redundant
        // put.
        if (pluginModule != null && !moduleCacheMap.containsKey(modulePath)) {
            moduleCacheMap.put(modulePath, pluginModule);
        }
        // Example: a path with no registered route navigates to null and is listed here, and every
        // later call for that path returns null from the first check without touching the router.
        if (pluginModule == null) {
            moduleBlackList.add(modulePath);
        }
        //noinspection unchecked
        return (X) pluginModule;
    }

    public boolean isHomePage(Activity activity) {
        if (baseFuncCall != null) {
            return baseFuncCall.isHomePage(activity);
        }
        return false;
    }

    public void onHomePageShow(boolean isShowHome) {
        List<IARouteHomePageShow> modules = getHomePageShowModules();
        if (modules != null && !modules.isEmpty()) {
            for (IARouteHomePageShow module : modules) {
                module.onHomePageShow(isShowHome);
            }
        }
    }

    private volatile boolean isInitPermissionAgreeInit = false;

    /**
     * 隐私协议同意之后加载的相关模块
     */
    public void permissionAgreeInitModule() {
        // Repeat calls return early; the flag is set before the loop, so a nested call from a
        // module's permissionAgreeInit also returns here.
        if (isInitPermissionAgreeInit) {
            return;
        }
        isInitPermissionAgreeInit = true;
        for (String modulePath : getPermissionAgreeInitModulePath()) {
            IARouteBaseProvider module = getPlugin(modulePath);
            if (module != null) {
                module.permissionAgreeInit();
            }
        }
    }

    /**
     * Calls release on every cached module but keeps the cache and the blacklist, so later
     * getPlugin calls return the same released instances.
     */
    public void release() {
        for (String key : moduleCacheMap.keySet()) {
            IARouteBaseProvider module = moduleCacheMap.get(key);
            if (module != null) {
                module.release();
            }
        }
    }

    private IARouteModuleInfo aRouteModuleInfo;

    /**
     * The lazily built module lists are not reset here, so a change only reaches a list that is
     * still null or empty.
     */
    public void setARouteModuleInfo(IARouteModuleInfo moduleInfo) {
        this.aRouteModuleInfo = moduleInfo;
    }

    public void setBaseFuncCall(BaseFuncCall baseFuncCall) {
        this.baseFuncCall = baseFuncCall;
    }

    /**
     * Host-supplied hooks: recognizing the home Activity for isHomePage, and initializing the
     * router when getPlugin hits an InitException.
     */
    public interface BaseFuncCall {

        /**
         * 判断当前Activity是否是HomeActivity
         */
        boolean isHomePage(Activity activity);

        /**
         * 触发初始化ARouter
         */
        void initARouter();
    }
}
