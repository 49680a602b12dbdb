package com.ralbetec.android.base;

import androidx.annotation.Nullable;

import com.ralbetec.android.base.module.IAppDetail;
import com.ralbetec.android.base.module.IAppManager;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.android.base.module.IDeveloper;
import com.ralbetec.android.base.module.IDevice;
import com.ralbetec.android.base.module.IDomain;
import com.ralbetec.android.base.module.INavigation;
import com.ralbetec.android.base.module.INetWorkStateChange;
import com.ralbetec.android.base.module.IPrivacy;
import com.ralbetec.android.base.module.IShare;

/**
 * 模块中心访问入口;
 */
public class BB extends BaseBB {

    /**
     * Only static accessors exist; constructing this class by reflection fails immediately.
     */
    private BB() {
        throw new UnsupportedOperationException("can't instantiate ...");
    }

    /**
     * 获取 详情 模块
     *
     * @return {@link IAppDetail}
     */
    @Nullable
    public static IAppDetail getAppDetail() {
        // Returns null when no module is registered under this key. Each getter also checks that
        // module's declared dependencies and may throw ModuleUnRegisterException.
        return (IAppDetail) BBModuleManager.checkModule("app_detail");
    }

    /**
     * 获取 应用管理 模块
     *
     * @return {@link IAppManager}
     */
    @Nullable
    public static IAppManager getAppManager() {
        // The key string must match the one passed to BBModuleManager.addModule, or this returns
        // null.
        return (IAppManager) BBModuleManager.checkModule("app_manager");
    }

    /**
     * 获取 浏览器 模块
     *
     * @return {@link IBrowser}
     */
    @Nullable
    public static IBrowser getBrowser() {
        return (IBrowser) BBModuleManager.checkModule("browser");
    }

    /**
     * 获取 bug 模块
     *
     * @return {@link IBug}
     */
    @Nullable
    public static IBug getBug() {
        // The lookup key here is "bugly", not "bug".
        return (IBug) BBModuleManager.checkModule("bugly");
    }

    /**
     * 获取 开发者模式 模块
     *
     * @return {@link IDeveloper}
     */
    @Nullable
    public static IDeveloper getDeveloper() {
        return (IDeveloper) BBModuleManager.checkModule("developer");
    }

    /**
     * 获取 设备信息 模块
     *
     * @return {@link IDevice}
     */
    @Nullable
    public static IDevice getDevice() {
        return (IDevice) BBModuleManager.checkModule("device");
    }

    /**
     * 获取 域名 模块
     *
     * @return {@link IDomain}
     */
    @Nullable
    public static IDomain getDomain() {
        return (IDomain) BBModuleManager.checkModule("domain");
    }

    /**
     * 获取 页面路由 模块
     *
     * @return {@link INavigation}
     */
    @Nullable
    public static INavigation getNavigation() {
        return (INavigation) BBModuleManager.checkModule("navigation");
    }

    /**
     * 获取 网络状态变化 模块
     *
     * @return {@link INetWorkStateChange}
     */
    @Nullable
    public static INetWorkStateChange getNetworkChange() {
        // The cast throws ClassCastException if the module registered under this key does not
        // implement the requested interface.
        return (INetWorkStateChange) BBModuleManager.checkModule("network_change");
    }

    /**
     * 获取 隐私协议 模块
     *
     * @return {@link IPrivacy}
     */
    @Nullable
    public static IPrivacy getPrivacy() {
        return (IPrivacy) BBModuleManager.checkModule("privacy");
    }

    /**
     * 获取 分享 模块
     *
     * @return {@link IShare}
     */
    @Nullable
    public static IShare getShare() {
        return (IShare) BBModuleManager.checkModule("share");
    }
}
