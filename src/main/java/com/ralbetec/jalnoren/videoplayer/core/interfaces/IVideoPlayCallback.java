package com.ralbetec.jalnoren.videoplayer.core.interfaces;

import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException;

/**
 * Player events for the screen that shows the video.
 */
public interface IVideoPlayCallback {
    void onConnectStateChanged();

    /**
     * The play request and the playback state arrive together in one call.
     */
    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    /**
     * The failure comes as both a code and an exception.
     */
    void onPlayFailed(int code, VideoException e);

    void onLoadingChanged(boolean loading);

    void onIsPlayingChanged(boolean isPlaying);
}
