/*
 * Plays short sounds from raw resource ids or URI strings and stops the previous sound when a new
 * non-special one starts. play filters each request through the registered predicates and
 * per-resource play limits, files the new AudioPlayer under a scope key in playerMap, and posts
 * start-up to KidsThreadUtil's sub loop. Each AudioPlayer reports to its CallBack once and then
 * removes itself from its scope's list. The singleton registers for activity lifecycle callbacks,
 * so pausing an activity releases the players started under that activity's scope.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 同时只支持一个屏幕的声音，如果还有别的逻辑在播放声音，请用其他的方式
 */
@SuppressWarnings("all")
public class KidsSoundUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance. The constructor registers the lifecycle callbacks only when
     * the app context is an Application.
     */
    private static KidsSoundUtil INSTANCE;

    /**
     * Maps a scope key from getScope to the players started under it; play adds entries and
     * release removes a whole entry.
     */
    private final Map<Object, CopyOnWriteArrayList<AudioPlayer>> playerMap = new ConcurrentHashMap<>();

    /**
     * Accepted plays per raw id, tracked only for ids with a positive limit in playMaxCountArray;
     * nothing in this class resets the counts.
     */
    private final SparseIntArray playCountArray = new SparseIntArray();

    private final SparseIntArray playMaxCountArray = new SparseIntArray();

    private final List<Predicate> predicateList = new ArrayList<>();
    // 播放时不打断其他声音的特殊音频
    private static final HashSet<Integer> specialAudioRawSet = new HashSet<>();

    private KidsSoundUtil() {
        Context context = BBHelper.getAppContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    public static KidsSoundUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (KidsSoundUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KidsSoundUtil();
                }
            }
        }
        return INSTANCE;
    }

    public void addSpecialAudioRaw(int audioRaw) {
        if (!specialAudioRawSet.contains(audioRaw)) {
            specialAudioRawSet.add(audioRaw);
        }
    }

    public void play(int audioRaw) {
        play(null, audioRaw, null, null);
    }

    public void play(String audioPath) {
        play(null, 0, audioPath, null);
    }

    public void play(@Nullable Object scope, int audioRaw) {
        play(scope, audioRaw, null, null);
    }

    public void play(@Nullable Object scope, String audioPath) {
        play(scope, 0, audioPath, null);
    }

    /**
     * A request rejected before playback calls the callback at once, with canceled = true, on the
     * caller's thread. This happens when there is nothing to play, when a predicate returns false,
     * or when the limit is reached. If both audioRaw and audioPath are given, the path is played
     * but the raw id is still counted.
     */
    public void play(@Nullable Object scope, int audioRaw, String audioPath, @Nullable CallBack callBack) {
        try {
            final Runnable callbackRunnable = () -> {
                if (callBack != null) {
                    callBack.onComplete(true);
                }
            };
            if (audioRaw == 0 && TextUtils.isEmpty(audioPath)) {
                callbackRunnable.run();
                return;
            }
            for (Predicate predicate : predicateList) {
                if (!predicate.isEnable(audioRaw, audioPath)) {
                    callbackRunnable.run();
                    return;
                }
            }
            int currentPlayCount = 0;
            if (audioRaw != 0) {
                // Example with setMaxPlayCount(id, 2): the first two plays store counts 1 and 2,
                // and the third finds 2 >= 2 and is rejected. A limit of 0, or none set, turns
                // counting off.
                int maxPlayCount = playMaxCountArray.get(audioRaw);
                if (maxPlayCount > 0) {
                    currentPlayCount = playCountArray.get(audioRaw);
                    if (currentPlayCount >= maxPlayCount) {
                        callbackRunnable.run();
                        return;
                    } else {
                        currentPlayCount++;
                    }
                }
            }
            Object scopeObj = getScope(scope);
            final CopyOnWriteArrayList<AudioPlayer> odlAudioPlayerList = playerMap.get(scopeObj);
            CopyOnWriteArrayList<AudioPlayer> audioPlayerList;
            if (odlAudioPlayerList == null) {
                audioPlayerList = new CopyOnWriteArrayList<>();
                playerMap.put(scopeObj, audioPlayerList);
            } else {
                audioPlayerList = odlAudioPlayerList;
            }
            // 播放时缓存
            if (currentPlayCount > 0) {
                playCountArray.put(audioRaw, currentPlayCount);
            }

            final AudioPlayer audioPlayer;
            if (TextUtils.isEmpty(audioPath)) {
                audioPlayer = new AudioPlayer(audioRaw);
            } else {
                audioPlayer = new AudioPlayer(audioPath);
            }
            // Runs when the player completes, fails or is stopped. It drops the player from its
            // scope's list and clears lastPlayer if lastPlayer still points to this player.
            audioPlayer.callback = (r) -> {
                CopyOnWriteArrayList<AudioPlayer> remAudioPlayers = playerMap.get(scopeObj);
                if (remAudioPlayers != null) {
                    remAudioPlayers.remove(audioPlayer);
                }
                if (callBack != null) {
                    callBack.onComplete(r);
                }
                if (lastPlayer == audioPlayer) {
                    lastPlayer = null;
                }
            };
            audioPlayerList.add(audioPlayer);
            // Stopping the previous player and starting the new one both happen in this one posted
            // step; a special raw id starts without stopping what is already playing.
            KidsThreadUtil.runOnSubLoop(() -> {
                if (lastPlayer != null && !specialAudioRawSet.contains(audioRaw)) {
                    lastPlayer.stopPlayer();
                }
                lastPlayer = audioPlayer;
                audioPlayer.startPlayer();
            });
        } catch (Exception exception) {
            KidsLogUtil.printStackTrace(exception);
        }
    }

    /**
     * Stored keys are never null or a Context, so they pass through getScope unchanged when
     * release resolves them.
     */
    public void releaseAll() {
        for (Object scope : playerMap.keySet()) {
            release(scope);
        }
    }

    @NonNull
    private Object getScope(Object scope) {
        if (scope == null) {
            scope = ActivityManager.getDefault().getCurAct();
        }
        if (scope instanceof Context) {
            scope = scope.toString();
        } else if (scope == null) {
            scope = "";
        }
        return scope;
    }

    /**
     * Removes the scope's whole list and stops each player; stopping also posts that player's
     * callback if it has not reported yet.
     */
    public void release(@NonNull Object scope) {
        KidsThreadUtil.runOnSubLoop(() -> {
            Object scopeObj = getScope(scope);
            List<AudioPlayer> audioPlayerList = playerMap.remove(scopeObj);
            if (audioPlayerList != null && !audioPlayerList.isEmpty()) {
                for (AudioPlayer audioPlayer : audioPlayerList) {
                    audioPlayer.stopPlayer();
                    if (lastPlayer == audioPlayer) {
                        lastPlayer = null;
                    }
                }
            }
        });
    }

    /**
     * The player most recently started on the sub loop, which is the one stopped when the next
     * non-special sound starts.
     */
    private AudioPlayer lastPlayer;

    public void setMaxPlayCount(int audioRaw, int maxCount) {
        playMaxCountArray.put(audioRaw, maxCount);
    }

    /**
     * Wraps one MediaPlayer for one request; the completed flag keeps its callback to at most one
     * call.
     */
    private static class AudioPlayer {

        int rawResId;

        String uriPath;

        CallBack callback;

        private MediaPlayer mediaPlayer;

        long lastStartTime;

        /**
         * The most recently created MediaPlayer across all AudioPlayers; creating another one
         * releases it unless the new raw id is special.
         */
        static MediaPlayer sharedPlayer;

        boolean completed = false;

        public AudioPlayer(int rawResId) {
            this.rawResId = rawResId;
        }

        AudioPlayer(String uriPath) {
            this.uriPath = uriPath;
        }

        /**
         * Reports canceled = false, the same value a normal completion gives.
         */
        void stopPlayer() {
            releasePlayer(mediaPlayer);
            notifyCallback(false);
        }

        void releasePlayer(MediaPlayer mediaPlayer) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception exception) {
                }
            }
        }

        /**
         * Posts the callback through KidsThreadUtil.executeMain and sets completed right away, so
         * any later stop, error or completion event does nothing.
         */
        void notifyCallback(boolean canceled) {
            if (!completed && callback != null) {
                KidsThreadUtil.executeMain(() -> invokeCallback(canceled));
                completed = true;
            }
        }

        /**
         * Returns without starting or notifying while the main app is not in the foreground; an
         * exception while creating or starting reports canceled = true.
         */
        void startPlayer() {
            if (!KidsAppUtil.isMainOnForeground()) {
                return;
            }
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = createPlayer();
                }
                mediaPlayer.start();
                lastStartTime = System.currentTimeMillis();
            } catch (Exception exception) {
                exception.printStackTrace();
                notifyCallback(true);
            }
        }

        /**
         * If MediaPlayer.create returns null, the listener calls throw and null is returned.
         * startPlayer's start() then throws, and startPlayer reports canceled.
         */
        MediaPlayer createPlayer() {
            MediaPlayer player = null;
            try {
                if (!TextUtils.isEmpty(uriPath)) {
                    player = MediaPlayer.create(BBModuleManager.getContext(), Uri.parse(uriPath));
                } else {
                    player = MediaPlayer.create(BBModuleManager.getContext(), rawResId);
                }
                if (sharedPlayer != null && !specialAudioRawSet.contains(rawResId)) {
                    releasePlayer(sharedPlayer);
                }
                sharedPlayer = player;
                player.setOnErrorListener((mediaPlayer, what, extra) -> onError(mediaPlayer, what, extra));
                player.setOnCompletionListener((mediaPlayer) -> onCompletion(mediaPlayer));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return player;
        }

        /**
         * Returning false lets MediaPlayer also call the completion listener; the completed flag
         * keeps that second event from reaching the callback.
         */
        private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            notifyCallback(true);
            return false;
        }

        private void onCompletion(MediaPlayer mediaPlayer) {
            notifyCallback(false);
        }

        private void invokeCallback(boolean cancel) {
            callback.onComplete(cancel);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    /**
     * Releases the players keyed by this activity, including those played with a null scope while
     * ActivityManager returned it as current.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        release(activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }


    /**
     * Every predicate must return true for a request to play; the first false rejects it.
     */
    public void addPredicate(Predicate predicate) {
        predicateList.add(predicate);
    }


    public interface Predicate {

        boolean isEnable(int audioRaw, String audioPath);

    }

    public interface CallBack {

        void onComplete(boolean canceled);
    }
}
