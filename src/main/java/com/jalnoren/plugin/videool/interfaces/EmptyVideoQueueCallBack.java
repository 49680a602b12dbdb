/*
 * Implements IVideoQueueCallback with an empty body for every method. It can be passed wherever a
 * queue needs a callback but nothing should react. A subclass can also override only the events it
 * cares about.
 */
package com.jalnoren.plugin.videool.interfaces;

import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.util.List;

public class EmptyVideoQueueCallBack implements IVideoQueueCallback {
    @Override
    public void changeItem(int newIndex) {
    }

    @Override
    public void play(boolean hasAd, String filePath) {

    }

    @Override
    public void showPreAd() {

    }

    @Override
    public void showLockView() {

    }

    @Override
    public void showError(int type, boolean canRetry) {

    }

    @Override
    public void changeList(List<VideoItemBean> videoItemInfos) {

    }

    @Override
    public void finishPlay() {

    }

    @Override
    public void saveCacheFinish() {

    }

    @Override
    public void showLoading() {

    }

}
