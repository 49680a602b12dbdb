/*
 * Wraps a SimpleExoPlayer in a PlayerView and exposes it through the VideoPlayer interface.
 * setVideoPath prepares progressive media. The player is created to play when ready, but the first
 * STATE_READY turns that off and marks it prepared, so the media buffers without playing until
 * play or resume. Player errors and end of playback are passed to the registered PlayerListeners;
 * pause, play and resume also notify them and update playerState. stop releases the underlying
 * player.
 */
package com.jalnoren.plugin.googleima.view;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.googleima.manager.ImaLogger;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayerWrap extends PlayerView implements VideoPlayer {

    private final List<PlayerListener> listeners = new ArrayList<PlayerListener>(1);
    /**
     * Set once, at the first STATE_READY, and not reset afterwards.
     */
    private boolean prepared = false;
    private SimpleExoPlayer player;
    /**
     * Stays null until the first pause, play, resume or stop; stop treats null as not yet stopped.
     */
    private PlayerState playerState;

    public ExoPlayerWrap(Context context) {
        super(context);
        setupPlayer(context);
    }

    public ExoPlayerWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPlayer(context);
    }

    public ExoPlayerWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPlayer(context);
    }

    private void setupPlayer(Context context) {
        player = new SimpleExoPlayer.Builder(context)
                .build();
        // Left on, playback would start as soon as the player is ready; the listener below cancels
        // this at the first STATE_READY.
        player.setPlayWhenReady(true);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(@NonNull ExoPlaybackException error) {
                for (PlayerListener l : listeners) {
                    l.onError();
                }

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (Player.STATE_ENDED == playbackState) {
                    ImaLogger.info("onPlayerStateChanged 播放结束");
                    for (PlayerListener l : listeners) {
                        l.onComplete();
                    }
                }
                // At the first ready state auto-play is turned off, which leaves the video
                // buffered at its start.
                if (playbackState == Player.STATE_READY && !prepared) {
                    ImaLogger.info("onPlayerStateChanged 视频准备完成 随时可以播放");
                    player.setPlayWhenReady(false);
                    prepared = true;
                }
            }
        });
        // Controls are hidden, and the video is scaled to fit inside the view while keeping its
        // aspect ratio.
        setUseController(false);
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        setPlayer(player);
        // The surface view may be null or a type other than SurfaceView, depending on the view's
        // setup; only a SurfaceView gets the layering changes.
        View videoSurfaceView = getVideoSurfaceView();
        if (videoSurfaceView != null) {
            if (videoSurfaceView instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) videoSurfaceView;
                // 将视频层置于窗口之上
                surfaceView.setZOrderOnTop(true);
                // 置于其他SurfaceView之上
                surfaceView.setZOrderMediaOverlay(true);
            }
        }
    }

    @Override
    public boolean isPrepared() {
        return this.prepared;
    }

    @Override
    public void addListener(PlayerListener l) {
        listeners.add(l);
    }

    @Override
    public int getCurrentPosition() {
        // ExoPlayer positions are long milliseconds and are cast to int here.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // While the duration is unknown, ExoPlayer reports C.TIME_UNSET, and casting that long to
        // int yields 1.
        return (int) player.getDuration();
    }

    @Override
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            double streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Gives the music stream level as a percent, e.g. 7 of 15 gives 46.67, cast to 46. A
            // maximum of zero or less returns 0 instead of dividing.
            double streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (streamMaxVolume <= 0) {
                return 0;
            }
            return (int) (streamVolume / streamMaxVolume * 100);
        }
        return 0;
    }

    @Override
    public void removeListener(PlayerListener l) {
        listeners.remove(l);
    }

    @Override
    public void pause() {
        // Calls PlayerView's own onPause for the video surface before the player itself is paused.
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        playerState = PlayerState.PAUSED;
        for (PlayerListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        for (PlayerListener listener : listeners) {
            listener.onPlay();
        }
        // Here and in resume the state changes after the listeners run, while pause sets it before
        // notifying them.
        playerState = PlayerState.PLAYING;
    }

    @Override
    public void reset() {

    }

    @Override
    public void resume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        for (PlayerListener listener : listeners) {
            listener.onResume();
        }
        playerState = PlayerState.PLAYING;
    }

    @Override
    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void setVideoPath(String url) {
        // The user agent is built from the app's package name. prepare starts loading, and the
        // first ready state then holds playback.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getContext().getPackageName()));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void stop() {
        // This guard makes repeated stop calls do nothing, so the player is released only once.
        if (playerState == PlayerState.STOPPED) {
            return;
        }
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (player != null) {
            player.release();
        }
        playerState = PlayerState.STOPPED;
    }

    public enum PlayerState {
        STOPPED,
        PAUSED,
        PLAYING,
    }
}
