/*
 * Reads the default TradPlus app and ad unit identifiers from a plugin looked up by route on each
 * call. Each getter returns an empty string when no plugin is registered. Callers therefore get a
 * non-null string unless the plugin itself returns null.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.plugins.interfaces.ITradPlus;

/**
 * 描述：TradPlus插件外观类
 */
public class TradPlusPao {

    public static String getDefaultAppId() {
        ITradPlus iTradPlus = (ITradPlus) (ArouterHub.getInstance().getService("/Plugin_TradPlus/TradPlus"));
        if (iTradPlus == null) {
            // Returns an empty string rather than null, so callers that need a real id must test
            // for an empty string.
            return "";
        }
        return iTradPlus.getDefaultAppId();
    }

    public static String getDefaultBannerAdUnitId() {
        ITradPlus iTradPlus = (ITradPlus) (ArouterHub.getInstance().getService("/Plugin_TradPlus/TradPlus"));
        if (iTradPlus == null) {
            return "";
        }
        return iTradPlus.getDefaultBannerAdUnitId();
    }

    public static String getDefaultInterstitialAdUnitId() {
        ITradPlus iTradPlus = (ITradPlus) (ArouterHub.getInstance().getService("/Plugin_TradPlus/TradPlus"));
        if (iTradPlus == null) {
            return "";
        }
        return iTradPlus.getDefaultInterstitialAdUnitId();
    }

    public static String getDefaultNativeAdUnitId() {
        ITradPlus iTradPlus = (ITradPlus) (ArouterHub.getInstance().getService("/Plugin_TradPlus/TradPlus"));
        if (iTradPlus == null) {
            return "";
        }
        return iTradPlus.getDefaultNativeAdUnitId();
    }

}
