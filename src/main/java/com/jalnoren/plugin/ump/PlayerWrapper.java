/*
 * Plays one raw audio resource through a MediaPlayer that play() creates on first use, handing
 * each operation to KidsThreadUtil.executeSingle under the SOUNDS tag instead of running it on the
 * caller's thread. start() and pause() act only on an existing player, and release() drops it so
 * the next play() builds a new one. Exceptions inside these tasks are caught and discarded, so
 * callers get no failure signal.
 */
package com.jalnoren.plugin.ump;

import android.media.MediaPlayer;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;

public class PlayerWrapper {
    /**
     * Null before the first play() and after release(); it is read and written only inside the
     * posted tasks.
     */
    @Nullable private MediaPlayer mediaPlayer;
    @RawRes int audioId;

    public PlayerWrapper(int audioId) {
        this.audioId = audioId;
    }

    public void pause() {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
            }
        });
    }

    public void play() {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
            try {
                if (mediaPlayer == null) {
                    // If MediaPlayer.create returns null, setVolume throws, the catch discards it
                    // and the field stays null for the next play() to retry.
                    mediaPlayer = MediaPlayer.create(BBModuleManager.getContext(), audioId);
                }
                mediaPlayer.setVolume(1f, 1f);
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } catch (Exception e) {
            }
        });
    }


    public void release() {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
            } catch (Exception e) {
            }
        });
    }

    public void start() {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            } catch (Exception e) {
            }
        });
    }


}
