/*
 * Owns every long-running sound player the app starts, keeping each GameSoundsPlayer in
 * playerHashMap under an integer id that is handed back to the caller. playSound creates,
 * registers, loads, prepares and starts a player; the pause, resume, stop, volume and is-playing
 * calls then look the player up by that id. Non-looping players are removed by a completion
 * listener when they finish, and stop calls release and remove them, so an id stays valid only
 * until then. A separate cached MediaPlayer in the nested holder is used only to measure
 * durations. playerHashMap is a plain HashMap shared by all methods and the completion callbacks,
 * with no locking of its own.
 */
package com.jalnoren.utils.gamesound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalnoren.utils.PathUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class GameSoundsCore {
    private static GameSoundsCore INSTANCE;

    private GameSoundsCore() {
        // The context comes from BBModuleManager and is used to open asset files in
        // getSoundDuration and playSound.
        mContext = BBModuleManager.getContext();
    }

    public static GameSoundsCore getInstance() {
        if (INSTANCE == null) {
            synchronized (GameSoundsCore.class) {
                INSTANCE = new GameSoundsCore();
            }
        }
        return INSTANCE;
    }

    private Context mContext;
    /**
     * Maps ids to live players. Entries are added in playSound and removed on a stop call, after a
     * non-looping sound completes, or when loading fails. Pausing only sets a flag on the player.
     */
    private HashMap<Integer, GameSoundsPlayer> playerHashMap = new HashMap<>();
    private int nextPlayerId = 0;

    //修改指定对象音量
    public void changeAudioVolume(int id, float voluem) {
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            MediaPlayer mediaPlayer = playerHashMap.get(id);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(voluem, voluem);
            }
        }
    }

    //获取音效的总时长
    public float getSoundDuration(String soundName) throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
        // Takes the cached measuring player if one is free, otherwise a new one. It is then reset
        // so that any earlier data source is cleared before a new one is set.
        MediaPlayer player = MediaPayerForGetSoundLengthHolder.getMediaPlayer();
        if (player == null) {
            return 0;
        }
        player.reset();
        // Path types 17 and 18 are passed to setDataSource as a path string. Type 19 is opened
        // from the app's assets with the "assets/" prefix removed, so "assets/a.mp3" opens
        // "a.mp3". Any other type sets no source, so prepare then throws IllegalStateException to
        // the caller.
        int pathType = PathUtil.checkPath(soundName);
        switch (pathType) {
            case 17:
            case 18:
                player.setDataSource(soundName);
                break;
            case 19:
                soundName = StringUtils.replace(soundName,
                        "assets/", "");
                AssetFileDescriptor afd = mContext.getAssets().openFd(soundName);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Closing the descriptor right after setDataSource is allowed, because the player
                // has already taken the data it needs.
                afd.close();
                break;
            default:
                break;
        }
        player.prepare();
        // getDuration gives milliseconds as an int, which is widened to float here; GameSoundsUtil
        // divides it by 1000 to get seconds.
        float duration = player.getDuration();
        // Hands the player back to the holder so that the next measurement can reuse it.
        MediaPayerForGetSoundLengthHolder.releaseMediaPlayer(player);
        return duration;
    }

    //判断某个音效是否在播放中
    public boolean longSoundIsPlaying(int key) {
        // Returns false for an unknown id, including one already removed after its sound finished
        // or was stopped.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            MediaPlayer mediaPlayer = playerHashMap.get(key);
            if (mediaPlayer != null) {
                return mediaPlayer.isPlaying();
            }
        }
        return false;
    }

    /**
     * 在playerHashMap不为空的情况下,对播放器对象销毁
     */
    public void onDestroy() {
        // Stops, releases and removes every player, after which no earlier id matches anything.
        // The clear afterwards also drops any entries whose value is null, which the loop skips.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            Iterator<Map.Entry<Integer, GameSoundsPlayer>> iterator = playerHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, GameSoundsPlayer> entryNext = iterator.next();
                GameSoundsPlayer value = entryNext.getValue();
                if (value != null) {
                    value.stop();
                    value.release();
                    iterator.remove();
                }
            }

            playerHashMap.clear();
        }
    }

    /**
     * 在playerHashMap不为空的情况下,将播放器对象暂停
     */
    public void onPause() {
        // Pauses only players that pauseSound or pauseAllSound have not flagged, and does not set
        // the flag itself. onResume can therefore restart exactly these players and leave the ones
        // paused on request still paused.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            for (Iterator<Map.Entry<Integer, GameSoundsPlayer>> ritorIterator = playerHashMap.entrySet().iterator(); ritorIterator.hasNext(); ) {
                Map.Entry<Integer, GameSoundsPlayer> entry = ritorIterator.next();
                GameSoundsPlayer gameSoundsPlayer = entry.getValue();
                if (gameSoundsPlayer != null && !gameSoundsPlayer.isPeoplePause()) {
                    gameSoundsPlayer.pause();
                }
            }

        }
    }

    /**
     * 在playerHashMap不为空的情况下,将播放器对象开始播放
     */
    public void onResume() {
        // Restarts every player without the pause flag, matching onPause. Flagged players stay
        // paused until resumeSound or resumeAllSound clears the flag.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            Iterator<Map.Entry<Integer, GameSoundsPlayer>> ritorIterator = playerHashMap.entrySet().iterator();
            System.out.println("--bb-- onResume playerHashMap.size:" + playerHashMap.size());
            while (ritorIterator.hasNext()) {
                Map.Entry<Integer, GameSoundsPlayer> entry = ritorIterator.next();
                GameSoundsPlayer gameSoundsPlayer = entry.getValue();
                if (gameSoundsPlayer != null && !gameSoundsPlayer.isPeoplePause()) {
                    gameSoundsPlayer.start();
                }
            }

        }
    }

    //暂停所有声音的播放
    public void pauseAllSound() {
        // Unlike onPause, this sets the pause flag on each player, so a later onResume will not
        // restart them.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            for (Iterator<Map.Entry<Integer, GameSoundsPlayer>> ritorIterator = playerHashMap.entrySet().iterator(); ritorIterator.hasNext(); ) {
                Map.Entry<Integer, GameSoundsPlayer> entry = ritorIterator.next();
                int key = entry.getKey();
                GameSoundsPlayer gameSoundsPlayer = playerHashMap.get(key);
                if (gameSoundsPlayer != null) {
                    gameSoundsPlayer.pause();
                    gameSoundsPlayer.setPeoplePause(true);
                }
            }
        }
    }

    /**
     * 暂停指定key值的播放
     *
     * @param key 指定key值
     */
    public void pauseSound(int key) {
        // Pauses one player and marks it as paused on request, so onResume skips it until
        // resumeSound clears the mark.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            GameSoundsPlayer gameSoundsPlayer = playerHashMap.get(key);
            if (gameSoundsPlayer != null) {
                gameSoundsPlayer.pause();
                gameSoundsPlayer.setPeoplePause(true);
            }
        }
    }

    //播放音乐
    public int playSound(String soundName, boolean isloop) throws IllegalArgumentException,
            SecurityException, IllegalStateException, IOException {
        // Passes no completion callback.
        return playSound(soundName, isloop, null);
    }

    /**
     * Returns the new id on success, or -1 when anything fails. Every Exception is caught inside,
     * so callers get -1 instead of a thrown exception.
     */
    public int playSound(String soundName, boolean isloop, MediaPlayerOnCompletionListener listener)
            throws IllegalArgumentException,
            SecurityException, IllegalStateException {
        GameSoundsPlayer mediaPlayer = null;
        int curPlayerId;
        try {
            // Each new sound takes the next unused id, starting at 0, so a finished sound's id is
            // never handed out again.
            curPlayerId = nextPlayerId++;
            // GameSoundsPlayer is a MediaPlayer that also carries its id, its sound name and its
            // pause flag.
            mediaPlayer = new GameSoundsPlayer();
            mediaPlayer.setPLayerId(curPlayerId);
            mediaPlayer.setSoundName(soundName);

            // The inner listener is given the id so that it can remove this entry when playback
            // ends.
            JalnoRenSoundOnCompletionListener listenerInner = new JalnoRenSoundOnCompletionListener(curPlayerId, listener);
            mediaPlayer.setOnCompletionListener(listenerInner);

            // The player goes into the map before its source is set; the catch below removes it
            // when loading fails.
            playerHashMap.put(curPlayerId, mediaPlayer);
            int pathType = PathUtil.checkPath(soundName);
            switch (pathType) {
                case 17:
                case 18: {
                    mediaPlayer.setDataSource(soundName);
                    break;
                }
                case 19: {
                    // As in getSoundDuration, the "assets/" prefix is removed before openFd.
                    AssetFileDescriptor afd = mContext.getAssets().openFd(StringUtils.replace(soundName,
                            "assets/", ""));
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    break;
                }
                default:
                    break;

            }

            // prepare is synchronous, so loading happens on the calling thread and this call
            // blocks until the source is ready.
            mediaPlayer.prepare();
            // A looping player is kept by the completion listener, so it stays in the map until a
            // stop call removes it.
            mediaPlayer.setLooping(isloop);
            mediaPlayer.start();
        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            e.printStackTrace();
            // mediaPlayer is null here only if the constructor itself threw, in which case nothing
            // was put in the map. Otherwise the entry is removed by the id the player carries,
            // which is the key it was stored under.
            if (mediaPlayer != null) {
                playerHashMap.remove(mediaPlayer.getPlayerId());
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // Any failure returns -1, which GameSoundsUtil's callers also get when nothing was started.
        if (mediaPlayer == null) {
            return -1;
        }

        return mediaPlayer.getPlayerId();
    }

    /**
     * Starts every player, including ones paused only by onPause, and clears every pause flag.
     */
    public void resumeAllSound() {
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            for (Iterator<Map.Entry<Integer, GameSoundsPlayer>> ritorIterator = playerHashMap.entrySet().iterator(); ritorIterator.hasNext(); ) {
                Map.Entry<Integer, GameSoundsPlayer> entry = ritorIterator.next();
                int key = entry.getKey();
                GameSoundsPlayer mediaPlayer = playerHashMap.get(key);
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    mediaPlayer.setPeoplePause(false);
                }
            }
        }
    }

    /**
     * 开始继续播放制定key值声音的播放
     *
     * @param key 指定添加进去的key值
     */
    public void resumeSound(int key) {
        // Starts the player and clears its pause flag, so onPause and onResume manage it again.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            MediaPlayer mediaPlayer = playerHashMap.get(key);
            if (mediaPlayer != null) {
                mediaPlayer.start();
                ((GameSoundsPlayer) mediaPlayer).setPeoplePause(false);
            }
        }
    }

    //停止所有声音，并清除动画player集合
    public void stopAllSound() {
        // Works like onDestroy: each player is stopped, released and removed, then the map is
        // cleared, so no earlier id stays valid.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            Iterator<Map.Entry<Integer, GameSoundsPlayer>> ritorIterator = playerHashMap.entrySet().iterator();
            while (ritorIterator.hasNext()) {
                Map.Entry<Integer, GameSoundsPlayer> entry = ritorIterator.next();
                int key = entry.getKey();
                MediaPlayer mediaPlayer = playerHashMap.get(key);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    ritorIterator.remove();
                }
            }
            playerHashMap.clear();
        }
    }

    /**
     * 停止指定key值的声音播放
     *
     * @param key 要暂停播放声音的键值
     */
    public void stopSound(int key) {
        // A released player cannot be used again, so its entry is removed at once. Later calls
        // with this id find nothing and do nothing.
        if (playerHashMap != null && !playerHashMap.isEmpty()) {
            MediaPlayer mediaPlayer = playerHashMap.get(key);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                playerHashMap.remove(key);
                System.out.println("--bb-- stopSound key:" + key + ", hashmap.size:" + playerHashMap.size());
            }
        }
    }

    /**
     * Holds at most one idle MediaPlayer for duration lookups. getMediaPlayer takes it out of the
     * slot, so two threads measuring at once each get their own player. releaseMediaPlayer resets
     * a player and puts it back if the slot is empty or already holds it, and releases it
     * otherwise.
     */
    private static class MediaPayerForGetSoundLengthHolder {
        private static MediaPlayer mediaPlayerCache = null;

        public synchronized static MediaPlayer getMediaPlayer() {
            MediaPlayer playerTemp = MediaPayerForGetSoundLengthHolder.mediaPlayerCache;
            MediaPayerForGetSoundLengthHolder.mediaPlayerCache = null;
            if (playerTemp == null) {
                return new MediaPlayer();
            }
            return playerTemp;
        }

        /**
         * Example: threads A and B measure at once. A takes the cached player and B gets a new
         * one. A finishes first and fills the slot, so B finds the slot taken and its player is
         * released.
         */
        public synchronized static void releaseMediaPlayer(MediaPlayer player) {
            try {
                if (MediaPayerForGetSoundLengthHolder.mediaPlayerCache != null &&
                        player != MediaPayerForGetSoundLengthHolder.mediaPlayerCache) {
                    player.release();
                } else {
                    player.reset();
                    MediaPayerForGetSoundLengthHolder.mediaPlayerCache = player;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Optional callback run when a sound finishes; for a non-looping sound it runs after the
     * player has been released and removed.
     */
    public interface MediaPlayerOnCompletionListener {
        void onCompletion();
    }

    /**
     * An inner, non-static class, so that it can reach playerHashMap of the enclosing singleton.
     */
    class JalnoRenSoundOnCompletionListener implements MediaPlayer.OnCompletionListener {

        /**
         * @param soundId  声音的ID号,用于从hashmap当中删除搜索
         * @param listener 播放完成后的回调
         */
        public JalnoRenSoundOnCompletionListener(int soundId, MediaPlayerOnCompletionListener listener) {
            this.soundId = soundId;
            mMediaPlayerOnCompletionListener = listener;
        }

        private final int soundId;
        private final MediaPlayerOnCompletionListener mMediaPlayerOnCompletionListener;

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            try {
                //有些声音需要播放完成会自己销毁
                if (!mediaPlayer.isLooping()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();

                    // After this removal, stop, pause or resume calls with the finished sound's id
                    // find nothing and do nothing.
                    playerHashMap.remove(soundId);
                }
                if (mMediaPlayerOnCompletionListener != null) {
                    mMediaPlayerOnCompletionListener.onCompletion();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
