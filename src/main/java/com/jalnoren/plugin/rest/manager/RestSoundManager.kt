/*
 * Manages two MediaPlayer instances: a one-shot sound player, loaded from a file path or a raw
 * resource, and a looping background-music player. The lifecycle methods onPause, onResume and
 * onDestroy, and BGM start, run their work on a thread from KidsThreadUtil.executeMore. There they
 * first handle the sound player through its synchronized methods, then the BGM player inside its
 * own lock, so the two locks are never nested. mIsDelayPlayBgm is only raised here, when a
 * resource sound with a completion listener starts; callers read it to decide BGM timing.
 */
package com.jalnoren.plugin.rest.manager

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.ralbetec.android.base.util.L
import java.io.IOException

/**
 * The sound player and the BGM player are separate; the sound player is guarded by this object,
 * the BGM player by its own lock.
 */
object RestSoundManager {

    /**
     * BGM是否需要延时播放
     */
    var mIsDelayPlayBgm: Boolean = false
    private var mpSound: MediaPlayer? = null
    private val mBgmPlayerLock = Any()
    private var mBgmMediaPlayer: MediaPlayer? = null

    /**
     * 音频是否正在播放
     */
    @get:Synchronized
    val isPlaying: Boolean
        get() = if (mpSound == null) false else mpSound!!.isPlaying

    /**
     * 播放音频
     */
    @Synchronized
    fun playSound(path: String) {
        // Unlike the resource overloads, this always discards the previous player, even one still
        // playing.
        if (mpSound != null) {
            mpSound!!.release()
            mpSound = null
        }
        mpSound = MediaPlayer()
        try {
            mpSound!!.setDataSource(path)
            // prepare is synchronous and blocks the calling thread while holding this object's
            // lock; on IOException the new, unprepared player stays in mpSound.
            mpSound!!.prepare()
            mpSound!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 释放音频
     */
    @Synchronized
    fun releaseSound() {
        // Pauses first, then releases and clears the player, so later startSound or isPlaying
        // calls see no player.
        stopSound()
        if (mpSound != null) {
            mpSound!!.release()
            mpSound = null
        }
    }

    /**
     * 播放音频
     */
    @Synchronized
    fun startSound() {
        if (mpSound != null) {
            // Resumes a player paused by stopSound; does nothing when none exists.
            mpSound!!.start()
        }
    }

    /**
     * 停止音频
     */
    @Synchronized
    fun stopSound() {
        if (mpSound != null && mpSound!!.isPlaying) {
            // pause rather than stop keeps the player resumable through startSound.
            mpSound!!.pause()
        }
    }


    /**
     * 播放音频
     */
    @Synchronized
    fun playSound(context: Context, resId: Int) {
        if (mpSound != null) {
            val playStatus = mpSound!!.isPlaying
            L.e("playSound $playStatus")
            // A sound still playing wins: the new request is dropped rather than interrupting it.
            if (playStatus) {
                return
            }
            mpSound!!.release()
        }
        // MediaPlayer.create prepares synchronously and returns null on failure, so the safe call
        // skips start and mpSound stays null.
        mpSound = MediaPlayer.create(context, resId)
        mpSound?.start()
    }


    /**
     * 播放音频
     */
    @Synchronized
    fun playSound(context: Context, resId: Int, completionListener: MediaPlayer.OnCompletionListener?) {
        if (mpSound != null) {
            val playStatus = mpSound!!.isPlaying
            L.e("playSound $playStatus")
            if (playStatus) {
                return
            }
            mpSound!!.release()
        }

        mpSound = MediaPlayer.create(context, resId)
        mpSound?.setOnCompletionListener(completionListener)

        // Errors are also routed to completionListener, so the caller's follow-up step runs even
        // when playback fails.
        mpSound?.setOnErrorListener { mp, what, extra ->
            KidsLogUtil.e(KidsLogTag.Rest, "【音频播放】错误：code = %s", what)
            completionListener?.onCompletion(mp)
            false
        }
        // Set before start, so BGM-timing checks already see it while this sound plays.
        mIsDelayPlayBgm = true
        mpSound?.start()
    }

    /**
     * 销毁
     */
    fun onDestroy() {
        // Releases the sound player, then the BGM player, on a worker thread; the players may
        // still exist briefly after this returns.
        KidsThreadUtil.executeMore({
            releaseSound()
            synchronized(mBgmPlayerLock) {
                if (mBgmMediaPlayer != null) {
                    KidsLogUtil.i(KidsLogTag.Rest, "【休息页BGM】销毁bgm播放器")
                    mBgmMediaPlayer!!.release()
                    mBgmMediaPlayer = null
                }
            }
        }, "Rest#createBgmMediaPlayer")
    }

    /**
     * 生命周期
     */
    fun onPause() {
        KidsThreadUtil.executeMore({
            // The sound player is released, not paused, so startSound in onResume only resumes a
            // sound created after this pause.
            releaseSound()
            synchronized(mBgmPlayerLock) {
                if (mBgmMediaPlayer != null && mBgmMediaPlayer!!.isPlaying) {
                    KidsLogUtil.i(KidsLogTag.Rest, "【休息页BGM】onPause 暂停bgm")
                    mBgmMediaPlayer?.pause()
                }
            }
        }, "Rest#createBgmMediaPlayer")
    }

    /**
     * 生命周期
     */
    fun onResume() {
        KidsThreadUtil.executeMore({
            startSound()
            synchronized(mBgmPlayerLock) {
                if (mBgmMediaPlayer != null && !mBgmMediaPlayer!!.isPlaying) {
                    KidsLogUtil.i(KidsLogTag.Rest, "【休息页BGM】onResume 播放bgm")
                    mBgmMediaPlayer?.start()
                }
            }
        }, "Rest#createBgmMediaPlayer")
    }

    /**
     * 初始化并播放背景音乐
     */
    fun playAndInitBgm(context: Context, @RawRes resId: Int) {
        KidsThreadUtil.executeMore({
            synchronized(mBgmPlayerLock) {
                // A BGM already playing is left alone; any other existing player is released and
                // rebuilt, so a paused BGM restarts from the beginning.
                if (mBgmMediaPlayer != null && mBgmMediaPlayer!!.isPlaying) {
                    // 播放器已经存在并且已经播放状态
                    KidsLogUtil.i(KidsLogTag.Rest, "【休息页BGM】当前bgm正在播放")
                    return@executeMore
                } else {
                    // 播放器已经存在但是已经release了，需要再重新创建
                    // 播放器不存在，需要创建
                    if (mBgmMediaPlayer != null) {
                        mBgmMediaPlayer!!.release()
                        mBgmMediaPlayer = null
                    }
                    // MediaPlayer.create returns null on failure, in which case no BGM is played.
                    val mBgMedia = MediaPlayer.create(context, resId) ?: return@executeMore
                    // 设置循环播放
                    mBgMedia.isLooping = true
                    mBgMedia.start()
                    // Stored only after a successful create and start, so the field is either null
                    // or a started looping player.
                    mBgmMediaPlayer = mBgMedia
                }
            }
        }, "Rest#createBgmMediaPlayer")
    }
}
