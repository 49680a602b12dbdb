/*
 * Routes TopOn rewarded-video calls to a plugin looked up by route on each call, with no caching.
 * When the lookup yields null, actions are skipped, isRvLoaded returns false and getLoadFailedMsg
 * returns null.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.ITopon;

/**
 * 描述：TopOn插件外观类
 */
public class ToponPao extends BasePao {
    public static void rewardedVideoPreload() {
        ITopon iTopon = ((ITopon) ArouterHub.getInstance().getService("/Plugin_TopOn/TopOn"));
        if (iTopon == null) {
            return;
        }
        iTopon.rewardedVideoPreload();
    }

    /**
     * Both flags pass through unchanged; their effect is decided by the plugin.
     */
    public static void showRv(boolean showLoading, boolean isUnlock) {
        ITopon iTopon = ((ITopon) ArouterHub.getInstance().getService("/Plugin_TopOn/TopOn"));
        if (iTopon == null) {
            return;
        }
        iTopon.showRv(showLoading, isUnlock);
    }

    public static boolean isRvLoaded() {
        ITopon iTopon = ((ITopon) ArouterHub.getInstance().getService("/Plugin_TopOn/TopOn"));
        if (iTopon == null) {
            return false;
        }
        // Returns false without a plugin, so callers should treat no ad as ready.
        return iTopon.isRvLoaded();
    }

    public static void stopRewardedVideoSound() {
        ITopon iTopon = ((ITopon) ArouterHub.getInstance().getService("/Plugin_TopOn/TopOn"));
        if (iTopon == null) {
            return;
        }
        iTopon.stopRewardedVideoSound();
    }

    public static void hasChanceToLoad() {
        ITopon iTopon = ((ITopon) ArouterHub.getInstance().getService("/Plugin_TopOn/TopOn"));
        if (iTopon == null) {
            return;
        }
        iTopon.hasChanceToLoad();
    }

    public static String getLoadFailedMsg() {
        ITopon iTopon = ((ITopon) ArouterHub.getInstance().getService("/Plugin_TopOn/TopOn"));
        if (iTopon == null) {
            // Returns null, not an empty string, so callers must check before showing the message.
            return null;
        }
        return iTopon.getLoadFailedMsg();
    }
}
