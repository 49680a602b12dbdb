/*
 * Exposes rewarded video ads to the plugin layer; almost every method delegates to the
 * RewardedVideoManager singleton, which keeps the ad list, load state and failure message.
 * initRewardedVideoAd stores the list and starts loading, reLoad repeats only the load, and
 * onResume triggers a fresh availability check when the main activity returns after a long gap.
 */
package com.jalnoren.plugin.rewardedvideo;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.plugin.rewardedvideo.manager.RewardedVideoManager;
import com.jalnoren.plugins.interfaces.IRewardedVideo;
import com.jalnoren.plugins.pao.RewardedVideoPao;

import java.util.List;

/**
 * 描述：激励视频广告
 */
public class PluginRewardedVideo extends BasePlugin implements IRewardedVideo {


    /**
     * 初始化广告
     */
    @Override
    public void initRewardedVideoAd(List<AdConfigItemBean> adItemList) {
        // The list is set before loadAd so the load uses the new configuration.
        RewardedVideoManager.getInstance().setAdList(adItemList);
        RewardedVideoManager.getInstance().loadAd();
    }

    /**
     * 是否可以播放激励广告
     */
    @Override
    public boolean isPlayRewardedVideo() {
        return RewardedVideoManager.getInstance().isPlayRewardedVideo();
    }

    /**
     * 播放激励广告
     */
    @Override
    public void playRewardedVideo() {
        RewardedVideoManager.getInstance().playRewardedVideo();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // 回到主界面且距上次加载超过15分钟时，重新检查激励广告
        if (activity == App.get().mainActivity) {
            // The threshold is 15 * 60 * 1000 = 900000 ms; with no stored time the default 0 makes
            // the gap the whole current time, so the check runs. Example: last load at T and
            // resume at T + 10 min gives 600000, so no check.
            if (System.currentTimeMillis() - AppGlobal.getLong("GLOBAL_AD_REWARD_LOADED_TIME", 0L) > 15 * 60 * 1000) {
                RewardedVideoPao.isPlayRewardedVideo();
            }
        }
    }

    @Override
    public void addShowTime() {
        // 记录激励广告展示
        AdManager.addRewardShowTime();
    }

    @Override
    public String getLoadFailedMsg() {
        // 加载失败信息
        return RewardedVideoManager.getInstance().getLoadFailedMsg();
    }

    @Override
    public void reLoad() {
        // 重新加载
        RewardedVideoManager.getInstance().loadAd();
    }

    @Override
    public List<AdConfigItemBean> getRewardedVideoAdList() {
        // 广告列表
        return RewardedVideoManager.getInstance().getAdList();
    }

    @Override
    public boolean hasChangeToLoad() {
        return RewardedVideoManager.getInstance().hasChangeToLoad();
    }

    @Override
    public boolean isRewardVideoOpened() {
        // 激励广告是否已打开
        return RewardedVideoManager.getInstance().isRewardVideoOpened();
    }
}
