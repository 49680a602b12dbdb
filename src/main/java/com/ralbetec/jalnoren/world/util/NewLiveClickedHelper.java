/*
 * Tracks whether each key has been clicked. isClicked answers from a process-wide map and fills it
 * from the persisted KidsSpUtil entry on first lookup, while setClicked writes true to both the
 * map and storage.
 */
package com.ralbetec.jalnoren.world.util;

import android.text.TextUtils;

import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewLiveClickedHelper {

    private static final Map<String, Boolean> newLiveMap = new ConcurrentHashMap<>();

    public static boolean isClicked(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        if (newLiveMap.containsKey(cacheKey)) {
            // A cached false counts as not clicked, the same as a missing value.
            return Boolean.TRUE.equals(newLiveMap.get(cacheKey));
        }
        Boolean b = KidsSpUtil.get(SpKeyCache.NewLiveClicked, cacheKey);
        newLiveMap.put(cacheKey, b);
        return Boolean.TRUE.equals(newLiveMap.get(cacheKey));
    }

    public static void setClicked(String cacheKey) {
        // Calling isClicked first loads the stored value, so a key that was already clicked is not
        // written again.
        if (TextUtils.isEmpty(cacheKey) || isClicked(cacheKey)) {
            return;
        }
        newLiveMap.put(cacheKey, true);
        KidsSpUtil.set(SpKeyCache.NewLiveClicked, cacheKey, true);
    }
}
