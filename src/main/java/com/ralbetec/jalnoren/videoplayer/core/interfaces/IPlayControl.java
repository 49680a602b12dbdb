/*
 * Contract for a player controller attached to an ExoPlayer PlayerView, covering setup and
 * release, preparing a source from a Uri or a string, playback control and seeking, state queries,
 * volume and zoom resize mode, and the hooks onStart, onPause, onResume and onStop.
 */
package com.ralbetec.jalnoren.videoplayer.core.interfaces;

import android.net.Uri;

import com.google.android.exoplayer2.ui.PlayerView;

public interface IPlayControl {
    //初始化播放器
    void initPlayer(PlayerView playerView);
    boolean isInitialized();
    void clearMediaItems();
    void releasePlayer();
    void playPrepare(Uri uri);
    void playPrepare(String data);
    void playStart();
    void playStop();
    void playPause();
    void seekTo(long ms);

    int getPlaybackState();
    boolean isPlaying();
    boolean isPause();
    boolean isIdle();
    boolean isBuffer();
    long getCurrentPosition();
    long getDuration();
    void setVolume(float volume);
    float getVolume();
    void setResizeModeZoom(boolean isZoom);
    void onStart();
    void onPause();
    void onResume();
    void onStop();
}
