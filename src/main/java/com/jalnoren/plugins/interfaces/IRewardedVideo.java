package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * Init with the ad config list; play, reload and the state queries all go to the same plugin
 * object.
 */
public interface IRewardedVideo {

    void initRewardedVideoAd(List<AdConfigItemBean> adList);

    boolean isPlayRewardedVideo();

    void playRewardedVideo();

    void addShowTime();

    String getLoadFailedMsg();

    void reLoad();

    List<AdConfigItemBean> getRewardedVideoAdList();

    boolean hasChangeToLoad();

    boolean isRewardVideoOpened();
}
