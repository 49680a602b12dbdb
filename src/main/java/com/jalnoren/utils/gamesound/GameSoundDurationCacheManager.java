/*
 * Process-wide cache of sound durations in milliseconds, keyed by the sound's path string. It is
 * backed by a ConcurrentHashMap, so reads and writes from different threads need no extra locking.
 */
package com.jalnoren.utils.gamesound;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 声音时长获取
 */
public class GameSoundDurationCacheManager {

    private static GameSoundDurationCacheManager INSTANCE;

    private GameSoundDurationCacheManager() {

    }

    public static GameSoundDurationCacheManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GameSoundDurationCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameSoundDurationCacheManager();
                }
            }
        }
        return INSTANCE;
    }

    private final Map<String, Float> durationCacheMap = new ConcurrentHashMap<>();

    /**
     * Returns 0 for an unknown name, which GameSoundsUtil treats as a cache miss, so a stored 0
     * looks the same as no entry.
     */
    public float gerDuration(String soundName) {
        Float it = durationCacheMap.get(soundName);
        if (it != null) {
            return it;
        }
        return 0f;
    }

    public void putDuration(String soundName, float durationMilliseconds) {
        durationCacheMap.put(soundName, durationMilliseconds);
    }

}
