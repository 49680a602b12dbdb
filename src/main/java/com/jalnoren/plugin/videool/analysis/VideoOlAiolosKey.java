/*
 * String constants used as analytics keys: one parameter name for media duration and event
 * identifiers for item clicks, final playback, playback end, playback error and playback start.
 */
package com.jalnoren.plugin.videool.analysis;

/**
 * @Description: VideoOl埋点Key值定义
 */
public interface VideoOlAiolosKey {
    /**
     * 视频时长
     */
    String VIDEO_DURATION = "media_duration";

    /**
     * 用户点击其他视频
     */
    String MV_CLICK_VIDEO_ITEM = "E07345D5C_F54E_4836_BBE5_96A360B0C66A";
    /**
     * 最终播放的视频
     */
    String MV_PLAY_FINAL = "E0D208D07_6331_4755_A75A_683DF6CD125C";
    /**
     * 播放结束
     */
    String MV_END_PLAY = "ED54A9598_5E44_485D_9DF1_A6DFE07CF1A5";
    /**
     * 播放失败
     */
    String MV_PLAY_ERROR = "S134881A0_6DDA_EC54_F78C_28A1E88075B9";

    /**
     * Event identifier for the start of playback, used as an opaque string like the others.
     */
    String MV_START_PLAY = "E68ED5079_1F65_4DC2_A2DD_D3A474F9D33F";
}
