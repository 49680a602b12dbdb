package com.jalnoren.plugins.interfaces;

public interface ITopon {

    /**
     * hasChanceToLoad returns void here, unlike IRewardedVideo.hasChangeToLoad, which returns a
     * boolean.
     */
    void rewardedVideoPreload();

    void showRv(boolean showLoading, boolean isUnlock);

    boolean isRvLoaded();

    void stopRewardedVideoSound();

    void hasChanceToLoad();

    String getLoadFailedMsg();
}
