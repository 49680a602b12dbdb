/*
 * Static facade over the routed IAct005 plugin: each method looks the plugin up by PLUGIN_ACT005
 * and forwards the call, or returns a neutral default when the plugin does not resolve. Callers
 * therefore never hold the plugin or check it for null themselves.
 */
package com.jalnoren.service.api.act005;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;

public class Act005Pao {

    /**
     * ARouteModuleManager caches the plugin after the first successful lookup; a failed lookup
     * blacklists the path, so later calls get null at once.
     */
    private static IAct005 getPlugin() {
        return ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_ACT005);
    }

    /**
     * 检查并显示弹窗
     */
    public static boolean checkAndShowPopup() {
        IAct005 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.checkAndShowPopup();
        }
        return false;
    }

    /**
     * 获取活动结束时间
     */
    public static long getEndTime() {
        IAct005 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.getEndTime();
        }
        // Zero is the fallback when no plugin resolves.
        return 0L;
    }

    /**
     * 判断活动是否进行中
     */
    public static boolean isActive() {
        IAct005 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.isActive();
        }
        return false;
    }

    /**
     * 判断入口是否显示
     */
    public static boolean isEntryShow() {
        IAct005 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.isEntryShow();
        }
        return false;
    }

    /**
     * 刷新入口
     */
    public static void refreshEntry() {
        IAct005 iPlugin = getPlugin();
        if (iPlugin != null) {
            iPlugin.refreshEntry();
        }
    }

    /**
     * 显示弹窗
     */
    public static void showPopup() {
        IAct005 iPlugin = getPlugin();
        if (iPlugin != null) {
            iPlugin.showPopup();
        }
    }
}
