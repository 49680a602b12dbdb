package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * Init takes the ad config list, and getAdList hands a list back to the caller.
 */
public interface IInterstitial {

    void initInterstitialAd(List<AdConfigItemBean> adList);

    List<AdConfigItemBean> getAdList();
}
