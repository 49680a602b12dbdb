package com.jalnoren.plugins.pao;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IInterstitial;

import java.util.List;

/**
 * 描述：插屏广告外观类
 */
public class InterstitialPao extends BasePao {

    public static void initInterstitialAd(List<AdConfigItemBean> adList) {
        Object plugin = getPlugin("/Plugin_Interstitial/Interstitial");
        // Without a registered IInterstitial plugin the ad list is dropped without notice.
        if (plugin instanceof IInterstitial) {
            ((IInterstitial) plugin).initInterstitialAd(adList);
        }
    }
}
