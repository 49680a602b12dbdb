/*
 * Exposes interstitial ads to the plugin layer by delegating each call to the InterstitialManager
 * singleton, which keeps the ad list and load state between calls. initInterstitialAd must run
 * first so the manager has a list to load; showNative and showReward both end in the same
 * interstitial show.
 */
package com.jalnoren.plugin.interstitial;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IInterstitial;
import com.jalnoren.plugins.interfaces.INative;
import com.jalnoren.utils.LogUtil;

import java.util.List;

/**
 * 描述：插屏广告
 */
public class PluginInterstitial extends BasePlugin implements INative , IInterstitial {

    @Override
    public void initInterstitialAd(List<AdConfigItemBean> adList) {
        // The list is set before loadAd so the load works from the new configuration.
        InterstitialManager.getInstance().setAdList(adList);
        InterstitialManager.getInstance().loadAd();
    }

    @Override
    public boolean isLoaded() {
        return InterstitialManager.getInstance().isLoaded();
    }


    @Override
    public List<AdConfigItemBean> getAdList() {
        return InterstitialManager.getInstance().getAdList();
    }


    /**
     * 展示原生广告
     */
    @Override
    public boolean showNative() {
        return InterstitialManager.getInstance().showAd();
    }


    @Override
    public boolean showReward() {
        LogUtil.e("RewardedVideoManager","广告展示  插屏广告填充激励广告");
        InterstitialManager.getInstance().showAd();

        return true;
    }
}
