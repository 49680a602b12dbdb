/*
 * Wraps an interstitial ad plugin obtained from getPlugin and re-fetches it in each method. When
 * it is absent, each method does nothing, returns false or returns null. The object is an
 * IInterstitialAd that is assignable to both IInterstitial and INative, so it serves both ad-list
 * setup and native and reward display.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IInterstitial;
import com.jalnoren.plugins.interfaces.IInterstitialAd;
import com.jalnoren.plugins.interfaces.INative;

import java.util.List;

/**
 * 描述：国内插屏SDK外观类
 */
public class DomesticInterstitialPao {

    public static void initInterstitialAd(List<AdConfigItemBean> adList) {
        IInterstitial iNative = getPlugin();
        if (iNative == null) {
            return;
        }
        iNative.initInterstitialAd(adList);
    }

    public static boolean isLoaded() {
        INative iNative = getPlugin();
        if (iNative == null) {
            return false;
        }
        return iNative.isLoaded();
    }

    public static List<AdConfigItemBean> getAdList() {
        IInterstitial iNative = getPlugin();
        if (iNative == null) {
            // Returns null, not an empty list, when there is no plugin, so callers must check
            // before iterating.
            return null;
        }
        return iNative.getAdList();
    }

    public static void showNative() {
        INative iNative = getPlugin();
        if (iNative == null) {
            return;
        }
        iNative.showNative();
    }

    public static void showReward() {
        INative iNative = getPlugin();
        if (iNative == null) {
            return;
        }
        iNative.showReward();
    }

    /**
     * Sole source of the plugin for every method here. Whatever it returns must implement both
     * IInterstitial and INative for the assignments above to compile.
     */
    public static IInterstitialAd getPlugin() {
        return null;
    }
}
