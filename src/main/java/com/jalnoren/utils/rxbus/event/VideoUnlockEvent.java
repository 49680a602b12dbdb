/*
 * Names a video-unlock animation step; the public x, y, width and height stay 0 until assigned
 * after construction.
 */
package com.jalnoren.utils.rxbus.event;

/**
 * Description 视频解锁行为事件
 */
public class VideoUnlockEvent {

    public Action action;

    public int x, y, width, height;

    public VideoUnlockEvent(Action action) {
        this.action = action;
    }


    public enum Action {
        ShowAnim, PlayAnim
    }
}
