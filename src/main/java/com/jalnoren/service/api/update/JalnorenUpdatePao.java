/*
 * Singleton facade over the update plugin at "/Plugin_GoogleUpdate/GoogleUpdate". Each method
 * first checks that the plugin is registered, then looks it up a second time to make the call.
 * With no plugin, request and launchJalnorenUpdate do nothing and isUpdate reports false.
 */
package com.jalnoren.service.api.update;

import com.jalnoren.service.api.arouter.ARouteModuleManager;

import org.jetbrains.annotations.NotNull;

public final class JalnorenUpdatePao {
    @NotNull
    public static final JalnorenUpdatePao INSTANCE = new JalnorenUpdatePao();

    public final void request() {

        if (ARouteModuleManager.get().getPlugin(getPluginName()) != null) {
            IJalnorenUpdate plugin = (IJalnorenUpdate) ARouteModuleManager.get().getPlugin(getPluginName());
            plugin.request();
        }
    }

    public final void launchJalnorenUpdate() {
        if (ARouteModuleManager.get().getPlugin(getPluginName()) != null) {
            IJalnorenUpdate plugin = (IJalnorenUpdate) ARouteModuleManager.get().getPlugin(getPluginName());
            plugin.launchJalnorenUpdate();
        }
    }

    public final boolean isUpdate() {
        if (ARouteModuleManager.get().getPlugin(getPluginName()) == null) {
            return false;
        } else {
            IJalnorenUpdate plugin = (IJalnorenUpdate) ARouteModuleManager.get().getPlugin(getPluginName());
            return plugin.isUpdate();
        }
    }

    private String getPluginName() {
        return "/Plugin_GoogleUpdate/GoogleUpdate";
    }

    /**
     * Private so INSTANCE stays the only instance; callers go through JalnorenUpdatePao.INSTANCE.
     */
    private JalnorenUpdatePao() {
    }
}
