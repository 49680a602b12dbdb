/*
 * Listener through which a video queue drives its view. It covers list and index changes, playback
 * start with an ad flag and file path, pre-ad, lock, error and loading screens, and the end of
 * playback and of caching.
 */
package com.jalnoren.plugin.videool.interfaces;

import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.util.List;

public interface IVideoQueueCallback {

    /**
     * 切换新的item数据集合
     */
    void changeList(List<VideoItemBean> videoItemInfos);

    /**
     * 切换新的item角标
     */
    void changeItem(final int newIndex);

    /**
     * 播放某个视频
     */
    void play(final boolean hasAd, final String filePath);

    void showPreAd();

    void showLockView();

    void showError(final int type, final boolean isAuto);

    /**
     * 播放完成
     */
    void finishPlay();

    /**
     * 缓存视频完成
     */
    void saveCacheFinish();

    void showLoading();
}
