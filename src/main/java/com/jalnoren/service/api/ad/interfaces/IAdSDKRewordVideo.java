/*
 * Reward-video contract covering load-state queries, loading, showing with full-screen and
 * loading-indicator flags, stopping sound, and pause and resume hooks that accept a nullable
 * Activity.
 */
package com.jalnoren.service.api.ad.interfaces;

import android.app.Activity;

import org.jetbrains.annotations.Nullable;

public interface IAdSDKRewordVideo {
    boolean isCanLoadReward();

    boolean isRewordVideoLoaded();

    boolean isRewordVideoLoadedCache();

    boolean isRewordVideoStateOpen();

    void loadRewordVideo();

    void rewardOnPause(@Nullable Activity activvity);

    void rewardOnResume(@Nullable Activity activvity);

    void showRewordVideo(boolean isFullScreen, boolean isShowLoading);

    void stopRewardVideoSound();
}
