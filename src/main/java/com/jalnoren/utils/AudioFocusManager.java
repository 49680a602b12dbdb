/*
 * Requests transient audio focus and turns focus changes into pause and start calls on an
 * AudioListener. On API 26 and up it builds an AudioFocusRequest and keeps it in a field, so
 * releaseTheAudioFocus can abandon that same request; below that it keeps one change listener and
 * abandons through it. The AudioManager is looked up only inside requestTheAudioFocus, so release
 * does nothing until a request has run. Every kind of loss maps to pause, every kind of gain maps
 * to start, and other codes are ignored.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.ralbetec.android.base.AppContextProvider;

public class AudioFocusManager {

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * Set only after a request that was not refused, and not cleared on release.
     */
    AudioFocusRequest audioFocusRequest;

    public void releaseTheAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {
                // audioFocusRequest is non-null only after mAudioManager was assigned, so this
                // call never sees a null manager.
                mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            if (mAudioManager != null && mAudioFocusChangeListener != null) {
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }
    }

    public void requestTheAudioFocus(AudioListener listener) {
        // Below API 8 nothing is requested, and the manager stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return;
        }

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) AppContextProvider.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the change listener is attached to the request and forwards to the
            // given AudioListener.
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(focusChange -> {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            if (listener != null) {
                                listener.pause();
                            }
                        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                            if (listener != null) {
                                listener.start();
                            }
                        }
                    })
                    .build();
            int res = mAudioManager.requestAudioFocus(request);
            // keep the request only when focus was not refused, so it can be abandoned later
            if (res != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                audioFocusRequest = request;
            }

        } else {
            // The listener is built once and captures the AudioListener of the first call; later
            // calls on this path reuse it, and their listener argument is not consulted.
            if (mAudioFocusChangeListener == null) {
                mAudioFocusChangeListener = focusChange -> {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        if (listener != null) {
                            listener.pause();
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                        if (listener != null) {
                            listener.start();
                        }
                    }
                };
            }
            // Focus is asked for on the music stream; the returned status is not checked on this
            // path.
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public interface AudioListener {
        void pause();

        void start();
    }


}
