/*
 * Hands an incoming Intent to the deep-link plugin found by route, and ignores it when no plugin
 * is registered. The lookup repeats on every call.
 */
package com.jalnoren.plugins.pao;

import android.content.Intent;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.IDeeplink;

/**
 * 描述：华为深度链接插件外观类
 */
public class HWDeepLinkPao {

    public static void dealWithIntent(Intent intent) {
        IDeeplink iDeeplink = (IDeeplink) ArouterHub.getInstance().getService("/Plugin_Deeplink/Deeplink");
        if (iDeeplink == null) {
            return;
        }
        iDeeplink.dealWithIntent(intent);
    }
}
