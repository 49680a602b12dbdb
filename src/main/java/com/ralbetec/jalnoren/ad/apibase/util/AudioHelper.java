/*
 * Plays one remote audio stream at a time through a shared MediaPlayer, with each session owned by
 * the placeId given to init. init tears down any earlier player, then builds a new one that
 * prepares asynchronously and starts itself once ready. pause, start and release(String) act only
 * for the owning placeId, or for any caller while no owner has been set. The prepareing and
 * pauseAfterPrepare flags carry a pause or start made during preparation through to the prepared
 * callback, and a finished or failed stream releases the player.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public class AudioHelper {
    private static final String TAG = "Audio";

    private String placeId;
    private MediaPlayer mediaPlayer;
    private String audioUrl;
    private MediaInterface mediaInterface;
    /**
     * Set while prepareAsync is in flight and cleared in onPrepared; volatile so that writes from
     * the callback and from pause or start are seen across threads.
     */
    private volatile boolean prepareing;
    /**
     * When true at preparation time, onPrepared skips start, so the player stays prepared but
     * silent until start is called.
     */
    private volatile boolean pauseAfterPrepare;

    /**
     * Tracks requested playback rather than the MediaPlayer's own state: it becomes true as soon
     * as preparation begins, before any audio plays.
     */
    private boolean playing;

    /**
     * Holder idiom: class initialization creates the instance on the first getDefault call, and
     * only once.
     */
    private static class SingletonHolder {
        private static final AudioHelper instance = new AudioHelper();
    }

    public static AudioHelper getDefault() {
        return SingletonHolder.instance;
    }

    private void initMediaPlayer() {
        LogUtil.iP(placeId, TAG, () -> "AudioHelper_play: " + audioUrl);
        mediaPlayer = new MediaPlayer();
        // Cleared so that a pause requested for the previous player cannot suppress the start of
        // this one.
        pauseAfterPrepare = false;
        try {
            //设置播放的文件路径
            mediaPlayer.setDataSource(audioUrl);
            //准备开始播放
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                //判断资源是否加载完成了
                @Override
                public void onPrepared(MediaPlayer player) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared");
                    try {
                        prepareing = false;
                        // A pause arrived during preparation: consume the flag and leave the
                        // player prepared but not started.
                        if (pauseAfterPrepare) {
                            pauseAfterPrepare = false;
                            LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared pauseAfterPrepare");
                            return;
                        }
                        if (mediaPlayer != null) {
                            LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared mediaPlayer.start");
                            mediaPlayer.start();
                            return;
                        }
                        LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared mediaPlayer is null");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onError what:" + what + ",extra：" + extra);
                    if (mediaInterface != null) {
                        mediaInterface.onError(what, extra);
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it goes on
                    // to call the completion listener below, which releases the player.
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onCompletion");
                    // Passes the owner's own id, so the placeId check always succeeds and the
                    // player is freed once playback ends.
                    release(placeId);
                }
            });

            prepareing = true;
            //开始播放音频，记得要判断一下是否需要播放
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown used by init: unlike release(String) it ignores the owning placeId, so a new
     * session always replaces the previous one.
     */
    private void release() {
        LogUtil.iP(placeId, TAG, () -> "AudioHelper_release for init");
        try {
            if (mediaPlayer != null) {
                try {
                    // stop throws IllegalStateException in states such as idle or error; catching
                    // it here still lets release free the player.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                playing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void init(Context context, String placeId, String audioUrl, MediaInterface mediaInterface) {
        // Runs before the fields are overwritten, so its log line still carries the previous
        // owner's placeId.
        release();
        this.placeId = placeId;
        this.audioUrl = audioUrl;
        this.mediaInterface = mediaInterface;


        initMediaPlayer();
    }

    public void pause(String placeId) {
        // A null owner, before the first init, lets any caller through; a different placeId is
        // logged and ignored.
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause placeId:" + placeId + ",placeId in use:" + this.placeId);
            return;
        }
        try {
            if (playing && mediaPlayer != null && mediaPlayer.isPlaying()) {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause, playing:" + playing + ",mediaPlayer isPlaying:" + mediaPlayer.isPlaying());
                mediaPlayer.pause();
                playing = false;
                return;
            }
            // Still preparing, so there is nothing to pause yet; the request is recorded for
            // onPrepared to honour.
            if (prepareing) {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_pauseprepareing:" + prepareing);
                pauseAfterPrepare = true;
                playing = false;
                return;
            }
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause has not excute, playing:" + playing + ",mediaPlayer isPlaying:" + (mediaPlayer != null ? mediaPlayer.isPlaying() : "null"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void start(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_start placeId:" + placeId + ",placeId in use:" + this.placeId);
            return;
        }
        try {
            // Cancelling a pending pause is enough, because onPrepared will start playback itself.
            if (prepareing) {
                pauseAfterPrepare = false;
                playing = true;
                return;
            }
            // Resumes after a pause: pause set playing to false, so a later start with the same
            // placeId passes this check and calls MediaPlayer.start.
            if (!playing && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                LogUtil.iP(placeId, TAG, () -> "AudioHelper_start");
                mediaPlayer.start();
                playing = true;
                pauseAfterPrepare = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same teardown as the private release, behind the owner check; placeId is kept, so other
     * owners stay blocked until the next init.
     */
    public void release(String placeId) {
        if (this.placeId != null && !this.placeId.equals(placeId)) {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_release placeId:" + placeId + ",placeId in use:" + this.placeId);
            return;
        }
        LogUtil.iP(placeId, TAG, () -> "AudioHelper_release");
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                playing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
