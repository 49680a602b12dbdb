/*
 * Singleton facade that resolves the update provider registered at a fixed route path through
 * ARouteModuleManager and forwards each call to it. Every method looks the plugin up again on each
 * call. When no provider is registered, isUpdate returns false and the other two calls do nothing,
 * so callers need no null check of their own.
 */
package com.jalnoren.service.coloring.api.update;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

import org.jetbrains.annotations.NotNull;

/**
 * 更新组件功能
 */
public final class JalnorenUpdatePao {

    /**
     * All three methods look the provider up at this one route path, so changing it redirects
     * every call.
     */
    private final String getPluginName() {
        return "/Color_GoogleUpdate/GoogleUpdate";
    }

    public final boolean isUpdate() {
        if (ARouteModuleManager.get().getPlugin(getPluginName()) == null) {
            return false;
        }
        // The plugin is looked up a second time, so this cast assumes the provider at this path
        // implements IJalnorenUpdate.
        IJalnorenUpdate plugin = (IJalnorenUpdate) ARouteModuleManager.get().getPlugin(getPluginName());
        return plugin.isUpdate();
    }

    /**
     * 主动更新：弹框进行更新。
     */
    public final void launchJalnorenUpdate() {
        if (ARouteModuleManager.get().getPlugin(getPluginName()) == null) {
            return;
        }
        IJalnorenUpdate plugin = (IJalnorenUpdate) ARouteModuleManager.get().getPlugin(getPluginName());
        plugin.launchJalnorenUpdate();
    }

    /**
     * 初始化更新请求
     */
    public final void request() {
        if (ARouteModuleManager.get().getPlugin(getPluginName()) == null) {
            return;
        }
        IJalnorenUpdate plugin = (IJalnorenUpdate) ARouteModuleManager.get().getPlugin(getPluginName());
        plugin.request();
    }

    private JalnorenUpdatePao() {
        // 禁止构造调用
    }

    /**
     * This is the only instance, because the constructor is private.
     */
    @NotNull
    public static final JalnorenUpdatePao INSTANCE = new JalnorenUpdatePao();

}
