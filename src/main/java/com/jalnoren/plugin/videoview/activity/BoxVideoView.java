package com.jalnoren.plugin.videoview.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnoren.plugin.videoview.listener.RemoveSplashViewListener;

/**
 * Description : 播放 assets 或文件中视频的 SurfaceView；打开失败时交给 OnErrorListener
 */
public class BoxVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private RemoveSplashViewListener removeSplashViewListener;
    private SurfaceHolder surfaceHolder;

    public BoxVideoView(Context context) {
        this(context, null);
    }

    public BoxVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoxVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setReomveSplashViewListener(RemoveSplashViewListener listener) {
        this.removeSplashViewListener = listener;
    }

    /**
     * @param path assets 下的视频路径
     */
    public void setAssetsPath(String path) {
        MediaPlayer player = createPlayer();
        // The asset descriptor is closed when the block ends, on success and on failure alike.
        try (AssetFileDescriptor afd = getContext().getAssets().openFd(path)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepareAsync();
        } catch (Exception e) {
            onOpenFailed(player);
        }
    }

    public void setVideoPath(String path) {
        MediaPlayer player = createPlayer();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            onOpenFailed(player);
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Releases the previous player first, so this view holds at most one MediaPlayer.
     */
    private MediaPlayer createPlayer() {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        // Playback starts as soon as prepareAsync finishes.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) -> {
            // The splash is removed only when the first video frame is drawn, not at prepare time.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && removeSplashViewListener != null) {
                removeSplashViewListener.remove();
            }
            // Returning false lets other info events go on without being consumed here.
            return false;
        });
        // The surface may not exist yet; in that case surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        return player;
    }

    /**
     * The player given to the listener has already been released, so the listener must not call
     * methods on it. The error is reported as MEDIA_ERROR_UNKNOWN with extra 0.
     */
    private void onOpenFailed(MediaPlayer player) {
        release();
        if (onErrorListener != null) {
            onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Detaches the display so the player does not draw to a destroyed surface; playback is not
        // stopped here.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
