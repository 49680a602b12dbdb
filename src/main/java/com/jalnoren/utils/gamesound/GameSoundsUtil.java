/*
 * Static entry point to GameSoundsCore and the duration cache. Most methods catch and print
 * exceptions and fall back to -1, false or 0. changeAudioVolume, pauseSound, resumeSound and
 * stopSound ignore ids below 0, such as the -1 a failed playSound returns, before reaching the
 * core. onDestroy, onPause and onResume call straight through without a catch, so exceptions from
 * the core reach their callers.
 */
package com.jalnoren.utils.gamesound;

public class GameSoundsUtil {
    //修改指定对象音量
    public static void changeAudioVolume(int id, float voluem) {
        if (id > -1) {
            try {
                GameSoundsCore.getInstance().changeAudioVolume(id, voluem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取某个音效的总时长（单位：秒）
    public static float getSoundDuration(String path) {
        // Checks the cache first, and on a miss (a stored value of 0) measures through
        // GameSoundsCore and stores the result. Example: a 2500 ms sound returns 2.5. If measuring
        // fails, lenghtInMS stays 0 and nothing is cached, so 0 is returned and the next call
        // measures again.
        float lenghtInMS = 0;
        try {
            if (path != null) {
                GameSoundDurationCacheManager durationCacheManager = GameSoundDurationCacheManager.getInstance();
                lenghtInMS = durationCacheManager.gerDuration(path);
                if (lenghtInMS == 0) {
                    lenghtInMS = GameSoundsCore.getInstance().getSoundDuration(path);
                    durationCacheManager.putDuration(path, lenghtInMS);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return lenghtInMS / 1000f;
    }

    //判断某个音效是否在播放中
    public static boolean longSoundIsPlaying(int soundId) {
        // There is no id check here; a negative id matches no player, so the result is false.
        try {
            return GameSoundsCore.getInstance().longSoundIsPlaying(soundId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //暂停所有声音的播放
    public static void pauseAllSound() {
        try {
            GameSoundsCore.getInstance().pauseAllSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停指定key值的播放
     *
     * @param soundId 指定key值
     */
    public static void pauseSound(int soundId) {
        if (soundId > -1) {
            try {
                GameSoundsCore.getInstance().pauseSound(soundId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //播放音乐
    public static int playSound(String soundName, boolean isloop) {
        try {
            // A null name returns -1 without touching the core.
            if (soundName != null) {
                return GameSoundsCore.getInstance().playSound(soundName, isloop);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    //重新播放所有声音
    public static void resumeAllSound() {
        try {
            GameSoundsCore.getInstance().resumeAllSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始继续播放制定key值声音的播放
     *
     * @param soundId 指定添加进去的key值
     */
    public static void resumeSound(int soundId) {
        if (soundId > -1) {
            try {
                GameSoundsCore.getInstance().resumeSound(soundId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //停止所有声音，并清除动画player集合
    public static void stopAllSound() {
        try {
            GameSoundsCore.getInstance().stopAllSound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止指定key值的声音播放
     *
     * @param soundId 要暂停播放声音的键值
     */
    public static void stopSound(int soundId) {
        if (soundId > -1) {
            try {
                GameSoundsCore.getInstance().stopSound(soundId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private GameSoundsUtil() {
    }

    /**
     * 在playerHashMap不为空的情况下,对播放器对象销毁
     */
    public static void onDestroy() {
        GameSoundsCore.getInstance().onDestroy();
    }

    /**
     * 在playerHashMap不为空的情况下,将播放器对象暂停
     */
    public static void onPause() {
        GameSoundsCore.getInstance().onPause();
    }

    /**
     * 在playerHashMap不为空的情况下,将播放器对象开始播放
     */
    public static void onResume() {
        GameSoundsCore.getInstance().onResume();
    }
}
