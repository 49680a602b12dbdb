package com.jalnoren.plugin.videoview.listener;

/**
 * 视频首帧画出后移除闪屏背景
 */
public interface RemoveSplashViewListener {
    void remove();
}
