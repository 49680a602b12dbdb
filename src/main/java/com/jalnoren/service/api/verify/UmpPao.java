/*
 * Static facade over the consent plugin registered at "/Plugin_Ad_Ump/Ump". Each method looks the
 * plugin up on every call and forwards to it. When no plugin is registered, the four queries
 * (checkAndShowUmp, isSupported, isPrivacySettingsButtonEnabled, canRequestAd) return false and
 * the three actions do nothing. So without the plugin, canRequestAd reports false.
 */
package com.jalnoren.service.api.verify;

import android.app.Activity;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.verify.interfaces.IUmp;

public class UmpPao {

    public static boolean checkAndShowUmp(Activity activity) {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        // False here covers both a missing plugin and the plugin's own false result, and callers
        // cannot tell the two apart.
        return plugin == null ? false : plugin.showUmp(activity);
    }

    public static boolean isSupported() {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        return plugin == null ? false : plugin.isSupported();
    }

    public static boolean isPrivacySettingsButtonEnabled() {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        return plugin == null ? false : plugin.isPrivacySettingsButtonEnabled();
    }

    public static boolean canRequestAd() {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        return plugin == null ? false : plugin.canRequestAd();
    }

    public static void showPrivacyOptionsForm(Activity activity) {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        if (plugin == null) return;
        plugin.showPrivacyOptionsForm(activity);
    }

    public static void requestConsentInfoUpdate(Activity activity) {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        if (plugin == null) return;
        plugin.requestConsentInfoUpdate(activity);
    }

    public static void reset() {
        IUmp plugin = (IUmp) ARouteModuleManager.get().getPlugin("/Plugin_Ad_Ump/Ump");
        if (plugin == null) return;
        plugin.reset();
    }

}
