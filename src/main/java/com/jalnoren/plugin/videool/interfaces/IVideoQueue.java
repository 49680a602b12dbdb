/*
 * Contract for a playlist of VideoItemBean entries. It plays by index, steps forward or back,
 * reloads an entry, loads its list and exposes the current item and the list. It reports to the
 * IVideoQueueCallback given through setCallback. Its constants set a minimum free space of 1 ×
 * 1024 × 1024 = 1,048,576 and a limit of 3 failed requests.
 */
package com.jalnoren.plugin.videool.interfaces;

import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.util.List;

public interface IVideoQueue {

    //视频最小保留空间
    long VIDEO_MIN_SD_AVAILABLE_SIZE = 1 * 1024 * 1024;
    //最大请求失败次数
    int MAX_RETRY_COUNT = 3;

    /**
     * 播放某个index
     */
    void playByIndex(int newIndex);

    /**
     * 播放下一个
     */
    void playNext(int newIndex);

    /**
     * 播放前一个
     */
    void playLast(int newIndex);

    /**
     * 重新加载某个index
     */
    void reload(int newIndex);

    /**
     * 获取当前播放信息
     */
    VideoItemBean getCurVideo();

    /**
     * 设置播放状态的回调
     */
    void setCallback(IVideoQueueCallback callback);

    /**
     * 加载数据
     */
    void loadVideoList();

    List<VideoItemBean> getListData();
}
