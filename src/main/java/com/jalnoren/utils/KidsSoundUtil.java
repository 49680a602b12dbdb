/*
 * Plays short sounds from a raw resource ID or a URI string, grouping the players under a scope
 * key so that all sounds of one screen can be stopped together. play passes each request through
 * several filters in turn: empty input, registered predicates, a per-ID play limit, and a
 * duplicate check within the scope. It then hands the start to the SOUNDS single-thread queue,
 * where the previous player is released before the new one starts. release runs on the same queue.
 * Because the singleton registers itself for activity callbacks, any sounds scoped to an activity
 * are released when it pauses.
 */
package com.jalnoren.utils;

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

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @desc : 播放工具类
 */
public class KidsSoundUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance under a class lock.
     */
    private static KidsSoundUtil INSTANCE;

    /**
     * 音效播放监听
     */
    @FunctionalInterface
    public interface CallBack {
        /**
         * 播放完成回调
         *
         * @param fail 是否播放失败了（例如冲突导致的），true、是失败了
         */
        void onComplete(boolean fail);
    }

    @FunctionalInterface
    public interface Predicate {
        /**
         * 是否允许进行播放
         *
         * @param audioId 音频对应资源
         * @param url     音频对应地址
         * @return
         */
        boolean isEnable(int audioId, String url);
    }

    /**
     * 播放器Key
     */
    private final Map<Object, CopyOnWriteArrayList<Player>> playerMap = new ConcurrentHashMap<>();
    /**
     * Counts plays per audio ID. It is updated only for IDs that have a positive max count, and no
     * shown code resets it.
     */
    private final SparseIntArray playCountArray = new SparseIntArray();
    /**
     * The max play count per audio ID. A missing or non-positive entry means the ID has no limit.
     */
    private final SparseIntArray playMaxCountArray = new SparseIntArray();

    /**
     * The player most recently started on the SOUNDS queue. The next play releases it first, and
     * it is cleared when that player completes or is released.
     */
    private Player lastPlayer;

    /**
     * If any predicate returns false, the request is rejected.
     */
    private final List<Predicate> predicateList = new ArrayList<>();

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

    /**
     * Registering here lets onActivityPaused release the sounds that belong to a pausing activity.
     */
    private KidsSoundUtil() {
        Context appContext = BBHelper.getAppContext();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * A null scope becomes the activity returned by ActivityManager's getCurAct. A Context is
     * replaced by its toString, so an activity passed directly and the same activity picked up
     * through a null scope map to the same key. If no activity is found, the key is "".
     */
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
     * 播放声音
     *
     * @param audioID 声音ID
     */
    public void play(int audioID) {
        play(null, audioID, null, null);
    }

    /**
     * 释放全部
     */
    public void releaseAll() {
        // release removes keys only later, on the SOUNDS queue, so this loop sees every scope
        // present when it starts.
        Set<Object> objects = playerMap.keySet();
        for (Object object : objects) {
            release(object);
        }
    }

    /**
     * 播放声音
     *
     * @param url 声音路径
     */
    public void play(String url) {
        play(null, 0, url, null);
    }

    /**
     * 播放声音
     *
     * @param scope   此声音所绑定的实例Key
     * @param audioID 声音ID
     */
    public void play(@Nullable Object scope, int audioID) {
        play(scope, audioID, null, null);
    }

    public void play(@Nullable Object scope, String url) {
        play(scope, 0, url, null);
    }

    public void play(@Nullable Object scope, int audioID, String url, @Nullable CallBack callBack) {
        try {
            // Every rejection before a player is created reports fail=true right away, on the
            // caller's thread.
            Runnable completeCallMethod = () -> {
                if (callBack != null) {
                    callBack.onComplete(true);
                }
            };

            if (audioID == 0 && TextUtils.isEmpty(url)) {
                completeCallMethod.run();
                return;
            }

            for (Predicate predicate : this.predicateList) {
                if (!predicate.isEnable(audioID, url)) {
                    completeCallMethod.run();
                    return;
                }
            }

            // Example: after setMaxPlayCount(5, 2), the first play moves the count from 0 to 1 and
            // the second from 1 to 2. The third sees 2 >= 2 and is rejected.
            int playCount = 0;
            int mapMaxCount;
            if (audioID != 0) {
                mapMaxCount = this.playMaxCountArray.get(audioID);
                if (mapMaxCount > 0) {
                    playCount = this.playCountArray.get(audioID);
                    if (playCount >= mapMaxCount) {
                        completeCallMethod.run();
                        return;
                    }

                    ++playCount;
                }
            }

            Object mapKey = this.getScope(scope);
            CopyOnWriteArrayList<Player> playerList = this.playerMap.get(mapKey);
            if (playerList == null) {
                playerList = new CopyOnWriteArrayList<>();
                this.playerMap.put(mapKey, playerList);
            } else {
                // 同一个音效已在此Key下播放时不再重复播放
                for (Player curPlayer : playerList) {
                    // Because && binds before ||, a request is a duplicate when it has the same
                    // non-zero ID or the same non-empty URL as a sound still listed in this scope.
                    if (curPlayer.audioID != 0 && curPlayer.audioID == audioID
                            || !TextUtils.isEmpty(curPlayer.audioUrl) && TextUtils.equals(curPlayer.audioUrl, url)) {
                        completeCallMethod.run();
                        return;
                    }
                }
            }

            // The count is stored only after the duplicate check passes, so a rejected duplicate
            // does not use up the limit.
            if (playCount > 0) {
                this.playCountArray.put(audioID, playCount);
            }

            Player player;
            if (TextUtils.isEmpty(url)) {
                player = new Player(audioID);
            } else {
                player = new Player(url);
            }

            // When the player finishes, fails or is released, it removes itself from its scope
            // list, forwards the result, and clears lastPlayer if it is still the current one.
            player.callBack = (isConflict) -> {
                CopyOnWriteArrayList<Player> innerPlayerList = playerMap.get(mapKey);
                if (innerPlayerList != null) {
                    innerPlayerList.remove(player);
                }
                if (callBack != null) {
                    callBack.onComplete(isConflict);
                }
                // 如果回调的时候，lastPlayer 还是当前的这个 player 的话，就清空这个 Player
                if (lastPlayer == player) {
                    lastPlayer = null;
                }

            };
            playerList.add(player);

            // Running on one serial queue keeps release and play from interleaving. Releasing the
            // previous player also fires its callback with fail=false.
            KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
                if (this.lastPlayer != null) {
                    this.lastPlayer.release();
                    this.lastPlayer = null;
                }

                this.lastPlayer = player;
                player.play();
            });
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

    }

    public void addPredicate(Predicate predicate) {
        this.predicateList.add(predicate);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Stops all sounds keyed to this activity, including those played with a null scope while it
     * was the current activity.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        release(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * 释放所有资源并关闭播放
     *
     * @param scope 播放时的传递Key
     */
    public void release(@NonNull Object scope) {
        // Queued behind any pending plays, so a play requested earlier has started before this
        // scope is cleared.
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.SOUNDS, () -> {
            Object mapKey = this.getScope(scope);
            List<Player> playerArray = this.playerMap.remove(mapKey);
            if (playerArray != null && !playerArray.isEmpty()) {
                for (Player player : playerArray) {
                    player.release();
                    // 如果需要释放当前正在播放的这个 Player，那么释放后，最近的 Player 置空，为了下次重新 new 一个
                    if (lastPlayer == player) {
                        lastPlayer = null;
                    }
                }
            }

        });
    }

    /**
     * 设置音效最大播放次数
     *
     * @param audioID  音效ID
     * @param maxCount 最大次数
     */
    public void setMaxPlayCount(int audioID, int maxCount) {
        this.playMaxCountArray.put(audioID, maxCount);
    }

    /**
     * Wraps one sound request. The MediaPlayer is created on the first play, and callListener
     * makes sure the completion callback is delivered at most once, posted to the main thread.
     */
    private static class Player {

        /**
         * Shared by all Players. Creating a new MediaPlayer stops and releases the previous one,
         * so at most one MediaPlayer made here stays alive.
         */
        static MediaPlayer singleMediaPlayer;

        CallBack callBack;
        int audioID;
        String audioUrl;
        boolean consumeCallBack = false;
        long playTime;
        private MediaPlayer mediaPlayer;

        void callListener(boolean isConflict) {
            if (!this.consumeCallBack && this.callBack != null) {
                KidsThreadUtil.executeMain(() -> this.callBack.onComplete(isConflict));
                this.consumeCallBack = true;
            }
        }

        MediaPlayer createMediaPlayer() {
            MediaPlayer mediaPlayer = null;

            try {
                if (!TextUtils.isEmpty(this.audioUrl)) {
                    // If create returns null, the listener setup throws. That exception is caught
                    // here and null is returned, and play then fails on start and reports
                    // fail=true.
                    mediaPlayer = MediaPlayer.create(BBModuleManager.getContext(), Uri.parse(this.audioUrl));
                } else {
                    mediaPlayer = MediaPlayer.create(BBModuleManager.getContext(), this.audioID);
                }

                MediaPlayer lastMediaPlayer = singleMediaPlayer;
                if (lastMediaPlayer != null) {
                    this.release(lastMediaPlayer);
                }

                singleMediaPlayer = mediaPlayer;
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    this.callListener(true);
                    // Returning false makes MediaPlayer call the completion listener as well, and
                    // consumeCallBack stops a second report.
                    return false;
                });
                mediaPlayer.setOnCompletionListener(mp -> this.callListener(false));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mediaPlayer;
        }

        void play() {
            // When the main screen is not in the foreground, nothing starts and no callback fires.
            // The player stays in its scope list until it is released, so the same sound stays
            // blocked there as a duplicate.
            if (!KidsAppUtil.isMainOnForeground()) {
                return;
            }

            try {
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = this.createMediaPlayer();
                }
                this.mediaPlayer.start();
                this.playTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                this.callListener(true);
            }

        }

        /**
         * A release always reports fail=false, whether the sound finished or was cut short.
         */
        void release() {
            this.release(this.mediaPlayer);
            this.callListener(false);
        }

        /**
         * Errors from stop or release on a player that is already stopped or released are ignored.
         */
        void release(MediaPlayer mp) {
            if (mp != null) {
                try {
                    mp.stop();
                    mp.release();
                } catch (Exception ex) {

                }
            }
        }

        public Player(int audioID) {
            this.audioID = audioID;
        }

        Player(String url) {
            this.audioUrl = url;
        }
    }

}
