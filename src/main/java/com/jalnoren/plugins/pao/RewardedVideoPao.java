/*
 * Forwards rewarded-video setup, playback and state queries to a plugin found by route. Every
 * method calls getIRewardedVideo anew, so nothing is cached and a plugin registered later is
 * picked up on the next call. When the lookup yields null, actions do nothing, boolean queries
 * return false, and the list and message getters return null.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IRewardedVideo;

import java.util.List;

/**
 * 描述：激励视频SDK外观类
 */
public class RewardedVideoPao extends BasePao {

    /**
     * Public so callers can reach plugin methods not wrapped here. It may return null, which every
     * wrapper below checks before use.
     */
    public static IRewardedVideo getIRewardedVideo() {
        return (IRewardedVideo) ArouterHub.getInstance().getService("/Plugin_RewardedVideo/RewardedVideo");
    }

    public static void initRewardedVideoAd(List<AdConfigItemBean> adList) {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return;
        }
        iRewardedVideo.initRewardedVideoAd(adList);
    }

    public static void playRewardedVideo() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return;
        }
        iRewardedVideo.playRewardedVideo();
    }

    public static boolean hasChanceToLoad() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return false;
        }
        // Exposed as hasChanceToLoad but forwards to the plugin's hasChangeToLoad. It returns
        // false when there is no plugin.
        return iRewardedVideo.hasChangeToLoad();
    }

    public static String getLoadFailedMsg() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            // Returns null rather than an empty message, so callers must check before displaying
            // it.
            return null;
        }
        return iRewardedVideo.getLoadFailedMsg();
    }

    public static void addShowTime() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return;
        }
        iRewardedVideo.addShowTime();
    }

    public static List<AdConfigItemBean> getRewardedVideoAdList() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            // Returns null, not an empty list, when the plugin is missing, so callers must check
            // before iterating.
            return null;
        }
        return iRewardedVideo.getRewardedVideoAdList();
    }

    public static boolean isRewardVideoOpened() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return false;
        }
        return iRewardedVideo.isRewardVideoOpened();
    }

    public static void reLoad() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return;
        }
        iRewardedVideo.reLoad();
    }

    public static boolean isPlayRewardedVideo() {
        IRewardedVideo iRewardedVideo = getIRewardedVideo();
        if (iRewardedVideo == null) {
            return false;
        }
        // Returns false without a plugin, so callers see the video as not playing.
        return iRewardedVideo.isPlayRewardedVideo();
    }
}
