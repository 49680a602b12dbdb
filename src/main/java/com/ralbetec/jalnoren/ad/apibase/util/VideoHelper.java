/*
 * Drives one shared MediaPlayer that plays an ad video into a TextureView and reports duration,
 * remaining time, completion and errors to a MediaInterface. init tears down the previous player,
 * stores the new target and starts asynchronous preparation; the TextureView callbacks then attach
 * a Surface, and onPrepared seeks to the start and begins playback. pause and
 * onSurfaceTextureDestroyed save the millisecond position, which setSurface and start use to
 * resume once a new surface appears. The public start, pause, setMute and release calls are
 * ignored unless their placeId matches the one given to the last init.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.IOException;

/**
 * Registers itself as the surface listener of the TextureView passed to init, so the surface
 * lifecycle decides when frames can be shown and when playback resumes.
 */
public class VideoHelper implements TextureView.SurfaceTextureListener {

    private static final String TAG = "Video";

    /**
     * May be null; every callback checks it before reporting.
     */
    private MediaInterface mediaInterface;

    private boolean isMute = false;
    /**
     * Set true once playback starts or a valid surface is attached, and false after completion,
     * surface loss or release; start() does nothing while it is false. It is volatile because
     * player and surface callbacks write it.
     */
    private volatile boolean isAvailable;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private Surface surface;
    /**
     * Replaced by videoPath when that is non-empty, so reStart replays the same source that init
     * chose.
     */
    private String videoUrl;
    private String videoPath;
    /**
     * Position in milliseconds saved by pause or surface destruction; zero means no resume is
     * pending, and setSurface resumes only when it is above zero.
     */
    private volatile int position;
    /**
     * The place that owns the player; calls carrying a different id are ignored.
     */
    private String placeId;
    private boolean isAutoClose;

    /**
     * The holder class creates the instance on first use, so every caller shares one player, and
     * init for another place stops the current one.
     */
    public static VideoHelper getDefault() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final VideoHelper instance = new VideoHelper();
    }

    /**
     * Converts milliseconds to whole seconds by truncation, e.g. 12,345 ms gives 12; returns 0
     * when there is no player or the player throws.
     */
    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                LogUtil.iP(placeId, TAG, () -> "VideoHelper_getCurrentPosition: " + currentPosition);
                return currentPosition;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param context 上下文
     * @param placeId 位置id
     */
    public void init(Context context, String placeId, boolean isAutoClose, TextureView textureView,
                     String videoUrl, String videoPath, MediaInterface mediaInterface, boolean isMute) {
        // release() must run before the assignments because it clears textureView and the Surface.
        // The mute field is reset to false, and the isMute argument is applied only after playback
        // starts, by toggling once.
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_init");
        release();
        this.isMute = false;
        this.placeId = placeId;
        this.isAutoClose = isAutoClose;
        this.textureView = textureView;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
        this.mediaInterface = mediaInterface;
        // Lets the first frame after this init be logged once.
        printUpdated = false;
        // The player is created before the surface listener is registered, so setSurface always
        // finds a player to attach the surface to.
        initMediaPlayer(isMute);

        //设置监听器
        this.textureView.setSurfaceTextureListener(this);
    }

    private void initMediaPlayer(boolean isMute) {
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_play: " + videoUrl);

        // A non-empty local path takes priority over the remote URL.
        if (!TextUtils.isEmpty(videoPath)) {
            this.videoUrl = videoPath;
        }

        LogUtil.iP(placeId, TAG, () -> "VideoHelper_play_local: " + videoUrl);

        // Any exception from setting up the source or listeners is only logged; mediaInterface is
        // not told.
        mediaPlayer = new MediaPlayer();
        try {
            //播放路径
            mediaPlayer.setDataSource(videoUrl);
            //异步初始化
            mediaPlayer.prepareAsync();
            //非自动关闭时循环播放
            mediaPlayer.setLooping(!this.isAutoClose);
            // 绑定准备完成监听
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Gives the truncated duration in seconds and one more, e.g. 15,500 ms gives
                    // 15 and 16; both go to onPrepared.
                    int tempDuration = mediaPlayer.getDuration() / 1000;
                    int originDuration = tempDuration + 1;
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_onPrepared: " + originDuration);
                    if (mediaInterface != null) {
                        mediaInterface.onPrepared(tempDuration, originDuration);
                    }
                    try {
                        // Reads the field rather than mp, so a release that cleared it before this
                        // callback skips starting. Seeking to 0 begins at the first frame; from
                        // API 26 SEEK_CLOSEST seeks to the exact frame.
                        if (mediaPlayer != null) {
                            //准备结束后跳到开头再播放
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mediaPlayer.seekTo(0, MediaPlayer.SEEK_CLOSEST);
                            } else {
                                mediaPlayer.seekTo(0);
                            }

                            mediaPlayer.start();
                            isAvailable = true;
                            // This is the captured init argument. setMute toggles only while
                            // playing, so it runs after start(); the field was reset to false, so
                            // the toggle mutes.
                            if (isMute) {
                                setMute(placeId);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.eP(placeId, TAG, () -> "VideoHelper_onPrepared start:", e);
                        e.printStackTrace();
                    }
                }
            });

            //绑定播放错误监听 -- 当发生错误时进行的一些操作
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    LogUtil.eP(placeId, TAG, () -> "VideoHelper_onError what:" + what + ",extra：" + extra);
                    if (mediaInterface != null) {
                        mediaInterface.onError(what, extra);
                    }
                    return true;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With looping on (isAutoClose false) MediaPlayer does not report completion,
                    // so only auto-closing videos get here. Clearing isAvailable makes start()
                    // refuse until reStart.
                    if (mediaPlayer != null) {
                        int mDuration = mediaPlayer.getDuration() / 1000;
                        LogUtil.iP(placeId, TAG, () -> "VideoHelper_onCompletion: " + mDuration);

                        if (mediaInterface != null) {
                            mediaInterface.onComplete(mDuration);
                        }
                        isAvailable = false;
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_initMediaPlayer:", e);
            e.printStackTrace();
        }
    }

    /**
     * 是否静音
     */
    public boolean isMute() {
        return isMute;
    }

    /**
     * 资源释放
     */
    private void release() {
        // Does the same teardown as release(String) but without the placeId check. init uses it,
        // whichever place held the player.
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_release");
        this.isAvailable = false;
        this.position = 0;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_release:", e);
            e.printStackTrace();
        }
        textureView = null;
    }

    /**
     * 检查onSurfaceTextureAvailable 没有执行导致存在的问题
     */
    private void setSurface(SurfaceTexture surface) {
        // A Surface is created only while none is held, so calling this on every updated frame
        // costs a null check. The field is cleared again by release or onSurfaceTextureDestroyed.
        if (this.surface == null) {
            this.surface = new Surface(surface);
            try {
                if (mediaPlayer != null && this.surface.isValid()) {
                    // Marks the player available as soon as a surface is bound, which lets the
                    // resume path below pass start()'s check.
                    isAvailable = true;
                    mediaPlayer.setSurface(this.surface);
                    // A saved position means playback was paused or the surface was lost. start is
                    // passed this instance's own placeId so it passes the owner check, and
                    // position is cleared only after start has sought to it.
                    if (position > 0) {
                        LogUtil.iP(placeId, TAG, () -> "VideoHelper_setSurface start: " + position);
                        start(placeId);
                        position = 0;
                    }
                }
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_setSurface:", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换静音状态
     *
     * @param placeId 位置id
     */
    public void setMute(String placeId) {
        // Calls for another place are logged and ignored; while no place is set, any id passes.
        // start, pause and release(String) use the same guard.
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_setMute placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            try {
                // Toggles only while playing; a call while paused changes neither the volume nor
                // isMute. Volume 1,1 is full and 0,0 is silent.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_mute");
                    if (isMute) {
                        mediaPlayer.setVolume(1, 1);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                    isMute = !isMute;
                }
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_setMute:", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新播放
     */
    public void reStart() {
        // Resets the player and prepares it synchronously from videoUrl, setting position to 0 and
        // isAvailable to true without starting it; a later start(placeId) plays from the
        // beginning. Only IOException is caught.
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepare();
            position = 0;
            isAvailable = true;
        } catch (IOException e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_reStart:", e);
            e.printStackTrace();
        }
    }

    /**
     * start
     *
     * @param placeId 位置id
     */
    public void start(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_start placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            try {
                // Runs only with a player that is not already playing and is available. It seeks
                // to the saved position in milliseconds, which is 0 on a fresh start.
                if (mediaPlayer != null && !mediaPlayer.isPlaying() && isAvailable) {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_start: " + mediaPlayer.getDuration() / 1000 + "_" + mediaPlayer.getCurrentPosition() / 1000);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(position);
                    }

                    mediaPlayer.start();
                    // Remaining whole seconds plus one, e.g. duration 30,000 ms and position
                    // 12,400 ms give 17 + 1 = 18, reported through onUpdated.
                    int time = ((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000) + 1;
                    if (mediaInterface != null) {
                        mediaInterface.onUpdated(time);
                    }
                } else {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_start has not excute");
                }
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_start:", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * pause
     *
     * @param placeId 位置id
     */
    public void pause(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause, mediaPlayer isPlaying:" + mediaPlayer.isPlaying());
                    mediaPlayer.pause();
                    // This millisecond position is what setSurface or start later seek to.
                    position = mediaPlayer.getCurrentPosition();
                } else {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause has not excute, mediaPlayer isPlaying:" + (mediaPlayer != null ? mediaPlayer.isPlaying() : "null"));
                }
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_pause:", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放资源
     *
     * @param placeId 位置id
     */
    public void release(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_release placeId:" + placeId + ",placeId in use:" + this.placeId);
        } else {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_release");
            // Same teardown as the private release(), applied only by the owning place.
            this.isAvailable = false;
            this.position = 0;
            if (surface != null) {
                surface.release();
                surface = null;
            }
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                LogUtil.eP(placeId, TAG, () -> "VideoHelper_release:", e);
                e.printStackTrace();
            }
            textureView = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_onSurfaceTextureAvailable");
        // The usual path for attaching the surface; onSurfaceTextureUpdated covers the case where
        // this callback is not delivered.
        setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The SurfaceTexture is released here, and returning false below tells the TextureView not
        // to release it itself.
        surface.release();
        try {
            isAvailable = false;
            if (mediaPlayer != null) {
                // Saves the position before detaching the surface, so the next setSurface resumes
                // from it; isAvailable stays false until a new surface arrives.
                position = mediaPlayer.getCurrentPosition();
                mediaPlayer.setSurface(null);
            }
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Exception e) {
            LogUtil.eP(placeId, TAG, () -> "VideoHelper_onSurfaceTextureDestroyed:", e);
            e.printStackTrace();
        }
        //指定是否在返回时自动释放表面纹理
        LogUtil.iP(placeId, TAG, () -> "VideoHelper_onDestroyed: " + position);
        return false;
    }

    /**
     * Flag for the one-time first-frame log, reset by init.
     */
    private boolean printUpdated = false;

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Logs only the first frame after each init. setSurface runs on every frame but acts only
        // when no Surface is held.
        if (!printUpdated) {
            printUpdated = true;
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_onSurfaceTextureUpdated");
        }
        //检查onSurfaceTextureAvailable 没有执行导致存在的问题
        setSurface(surface);
    }
}
