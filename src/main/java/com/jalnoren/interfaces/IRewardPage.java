/*
 * Lets a reward video page turn back-press interception on or off.
 */
package com.jalnoren.interfaces;

/**
 * 描述：激励视频页接口
 */
public interface IRewardPage {
    void interruptBackPressed(boolean isInterruptBackPressed);
}
