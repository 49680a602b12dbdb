/*
 * Passes Intents to the Huawei push plugin, which is looked up afresh by route on each call. Both
 * methods do nothing when the route yields no plugin.
 */
package com.jalnoren.plugins.pao;

import android.content.Intent;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.IHuaweiPush;

/**
 * Desc: 华为Push插件
 *
 */
public class HuaweiPushPao {

    public static void dealWithIntent(Intent intent) {
        IHuaweiPush iHuaweiPush = (IHuaweiPush) ArouterHub.getInstance().getService("/Plugin_HuaweiPush/HuaweiPush");
        if (iHuaweiPush == null) {
            return;
        }
        iHuaweiPush.dealWithIntent(intent);
    }

    /**
     * @deprecated
     * 作为deepLink的解析
     */
    @Deprecated
    public static void startSplashAct(Intent intent) {
        // Uses the same lookup and null guard as dealWithIntent; only the plugin method called
        // differs.
        IHuaweiPush iHuaweiPush = (IHuaweiPush) ArouterHub.getInstance().getService("/Plugin_HuaweiPush/HuaweiPush");
        if (iHuaweiPush == null) {
            return;
        }
        iHuaweiPush.startSplashAct(intent);
    }

}
