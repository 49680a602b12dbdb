/*
 * Plays short raw-resource effects with one MediaPlayer per integer key, stored with an optional
 * listener in concurrent maps. Starting a key first stops whatever plays on that key, and that
 * player's listener hears playInterrupt; a natural end sends playComplete and a player error sends
 * playError. Every path that ends a player goes through remove, which releases it and returns the
 * listener only if that player is still the one stored for the key. So each playback reports at
 * most one end.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;

import com.jalnoren.R;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.interfaces.IPlaySoundStateChangeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Short sound effects from raw resources, each keyed so the same key restarts instead of
 * stacking; listeners hear start, completion, interruption and errors.
 */
public class SoundUtil {
    private static final SoundUtil INSTANCE = new SoundUtil();

    private final Map<Integer, MediaPlayer> players = new ConcurrentHashMap<>();
    private final Map<Integer, IPlaySoundStateChangeListener> listeners = new ConcurrentHashMap<>();

    public static SoundUtil get() {
        return INSTANCE;
    }

    public void playEffect(int resId) {
        // The single-id forms use the resource id as the key, so playing the same sound again
        // restarts it.
        playEffect(resId, resId, null);
    }

    public void playEffect(int key, int resId) {
        playEffect(key, resId, null);
    }

    public void playEffect(int resId, IPlaySoundStateChangeListener listener) {
        playEffect(resId, resId, listener);
    }

    public synchronized void playEffect(int key, int resId, IPlaySoundStateChangeListener listener) {
        // Stopping first frees the previous player on this key and sends its listener
        // playInterrupt before the new sound starts.
        stop(key);
        Context context = BBHelper.getAppContext();
        MediaPlayer player = null;
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared. A thrown
            // exception is treated the same way, and both reach the listener as playError.
            player = MediaPlayer.create(context, resId);
        } catch (Exception ignored) {
        }
        if (player == null) {
            if (listener != null) {
                listener.playError();
            }
            return;
        }
        players.put(key, player);
        if (listener != null) {
            listeners.put(key, listener);
        }
        // The callbacks capture this exact player. A late callback from a replaced player then
        // finds a different player under the key and does nothing.
        final MediaPlayer current = player;
        player.setOnCompletionListener(mp -> finish(key, current, false));
        player.setOnErrorListener((mp, what, extra) -> {
            IPlaySoundStateChangeListener l = remove(key, current);
            if (l != null) {
                l.playError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.start();
        if (listener != null) {
            listener.playStart();
        }
    }

    /** Plays only while the world main screen is in front; elsewhere the listener hears an interruption. */
    public void playEffectOnlyWorldMainActivity(int resId) {
        playEffectOnlyWorldMainActivity(resId, null);
    }

    public void playEffectOnlyWorldMainActivity(int resId, IPlaySoundStateChangeListener listener) {
        Activity cur = ActivityManager.getDefault().getCurAct();
        if (cur != null && ActivityManager.getDefault().isMainActivity(cur)) {
            playEffect(resId, listener);
        } else if (listener != null) {
            listener.playInterrupt();
        }
    }

    public void playNoNet(Context context) {
        playEffect(R.raw.audio_network_error);
    }

    /** Stops every effect; their listeners hear an interruption. */
    public synchronized void releaseEffect() {
        // stop removes entries while this loop runs; a ConcurrentHashMap key view tolerates that
        // without throwing.
        for (Integer key : players.keySet()) {
            stop(key);
        }
    }

    public void onDestroy() {
        releaseEffect();
    }

    /** True while any effect is playing. */
    public boolean isPlaying() {
        for (MediaPlayer player : players.values()) {
            try {
                if (player.isPlaying()) {
                    return true;
                }
            } catch (IllegalStateException ignored) {
            }
        }
        return false;
    }

    private void stop(int key) {
        MediaPlayer player = players.get(key);
        if (player != null) {
            finish(key, player, true);
        }
    }

    private void finish(int key, MediaPlayer player, boolean interrupted) {
        IPlaySoundStateChangeListener listener = remove(key, player);
        if (listener != null) {
            if (interrupted) {
                listener.playInterrupt();
            } else {
                listener.playComplete();
            }
        }
    }

    private synchronized IPlaySoundStateChangeListener remove(int key, MediaPlayer player) {
        // Identity check: a player that was already removed or replaced yields null, so its
        // release and listener callback happen only once.
        if (players.get(key) != player) {
            return null;
        }
        players.remove(key);
        IPlaySoundStateChangeListener listener = listeners.remove(key);
        try {
            player.release();
        } catch (Exception ignored) {
        }
        return listener;
    }
}
