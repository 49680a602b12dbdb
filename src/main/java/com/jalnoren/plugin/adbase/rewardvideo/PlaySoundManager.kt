/*
 * Plays short prompt sounds from raw resources through one lazily created MediaPlayer, and shows
 * the reward failure toast. Each play resets the player, points it at the resource and prepares it
 * asynchronously. The prepared listener then starts playback.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.media.AudioManager
import android.media.MediaPlayer
import com.jalnoren.plugin.adbase.R
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.android.base.BBModuleManager

object PlaySoundManager {
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Description: 播放音频
     */
    private fun playSound(res: Int) {
        if (!isSupportLang()) {
            return
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer().apply {
                    setAudioStreamType(AudioManager.STREAM_MUSIC)
                    setOnPreparedListener { it.start() }
                }
            }
            // A sound that is already playing wins, and the new request is dropped rather than
            // cutting it off.
            if (mediaPlayer!!.isPlaying) {
                return
            }
            // reset returns the player to its idle state, which setDataSource needs after an
            // earlier play.
            mediaPlayer!!.reset()
            val afd = BBModuleManager.getContext().resources.openRawResourceFd(res) ?: return
            mediaPlayer!!.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses instead of releasing, so the same player is kept and is reset by the next playSound.
     */
    fun stopSound() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    // 除德语、意大利语、马来语、波兰语、土耳其语（没有音频）外，其他都播放
    private fun isSupportLang(): Boolean {
        when (UIUtil.getLanguage()) {
            "de", "it", "pl", "tr", "ms" -> return false
        }
        return true
    }

    fun playADAwardFailedSound() {
        playSound(R.raw.ad_award_failed)
    }

    fun playNoNetSound() {
        playSound(R.raw.nonet)
    }

    fun playNoWifiSound() {
        playSound(R.raw.not_wifi)
    }

    fun showADAwardFailedToast() {
        ToastUtil.showToastShort(BBModuleManager.getContext().getString(R.string.reward_failure))
    }
}
