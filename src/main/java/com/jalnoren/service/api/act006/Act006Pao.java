/*
 * Static facade over the routed IAct006 plugin, found by PLUGIN_ACT006; each method forwards the
 * call and its Activity, and returns false when the plugin does not resolve.
 */
package com.jalnoren.service.api.act006;

import android.app.Activity;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;

public class Act006Pao {

    private static IAct006 getPlugin() {
        return ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_ACT006);
    }

    /**
     * 是否弹出了弹窗
     */
    public static boolean checkAndShowPopup(Activity activity) {
        IAct006 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.checkAndShowPopup(activity);
        }
        return false;
    }

    /**
     * The Activity is handed to the plugin unchanged.
     */
    public static boolean checkAndShowRemainPopup(Activity activity) {
        IAct006 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.checkAndShowRemainPopup(activity);
        }
        return false;
    }

    public static boolean isActive() {
        IAct006 iPlugin = getPlugin();
        if (iPlugin != null) {
            return iPlugin.isActive();
        }
        return false;
    }
}
