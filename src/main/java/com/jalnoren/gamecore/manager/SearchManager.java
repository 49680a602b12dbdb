/*
 * Process-wide holder of a list of game and video entries, created lazily through get(). destroy
 * empties the list and drops the singleton, so the next get() builds a new manager with a fresh
 * empty list.
 */
package com.jalnoren.gamecore.manager;

import com.jalnoren.gamecore.bean.GameAndVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索管理类
 */
public class SearchManager {
    /**
     * volatile makes sure the double-checked creation in get() publishes a fully built instance to
     * other threads.
     */
    private volatile static SearchManager instance = null;

    private List<GameAndVideoBean> videoData = new ArrayList<>();//videoList

    public static SearchManager get() {
        if (instance == null) {
            synchronized (SearchManager.class) {
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    private SearchManager() {
    }

    public List<GameAndVideoBean> getVideoList() {
        return videoData;
    }

    /**
     * Stores the given list itself, so later addData and clear act on the caller's list. The list
     * must not be null for those calls to work.
     */
    public void setVideoData(List<GameAndVideoBean> videoData) {
        this.videoData = videoData;
    }

    public void addData(GameAndVideoBean gameBean) {
        videoData.add(gameBean);
    }

    public void clear() {
        videoData.clear();
    }

    public void destroy() {
        videoData.clear();
        instance = null;
    }
}
