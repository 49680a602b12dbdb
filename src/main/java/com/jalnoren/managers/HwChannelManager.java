/*
 * Provides Huawei channel functionality. get returns the router's HwChannel plugin when one is
 * registered and otherwise this class's eager singleton, whose getChannelInfo returns null. The
 * singleton's lifecycle calls go to PluginLifecycleHelper.
 */
package com.jalnoren.managers;

import android.content.Context;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.plugins.interfaces.IHwChannel;

/**
 * 华为渠道相关工具管理类
 */
public class HwChannelManager implements IHwChannel {
    private static HwChannelManager instance = new HwChannelManager();

    public static IHwChannel get() {
        // Looked up on every call rather than cached, so a plugin registered later is picked up.
        IHwChannel plugin = getPlugin();
        if (null != plugin) {
            return plugin;
        }
        return instance;
    }

    private static IHwChannel getPlugin() {
        return (IHwChannel) ArouterHub.getInstance().getProvider("/Plugin_HwChannel/HwChannel");
    }


    @Override
    public void init(Context application) {
        PluginLifecycleHelper.initPlugin(this, application);
    }

    @Override
    public void permissionAgreeInit() {
        PluginLifecycleHelper.onPermissionAgree(this);
    }

    @Override
    public void release() {
        PluginLifecycleHelper.onRelease(this);
    }

    @Override
    public String[] getChannelInfo() {
        // Callers must handle null when no plugin is registered.
        return null;
    }
}
