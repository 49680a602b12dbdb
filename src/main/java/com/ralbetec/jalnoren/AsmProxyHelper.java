/*
 * Keeps Cocos2dx string settings in a memory cache in front of GameSpUtil: reads fill the cache
 * from storage, and writes update the cache at once and then persist on the single IPC worker
 * thread.
 */
package com.ralbetec.jalnoren;

import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.engine.GameSpUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsmProxyHelper {
    private static final Map<String, String> gameStringMap = new ConcurrentHashMap<>();

    public static String getStringForKey(String key, String defaultValue) {
        try {
            String value = gameStringMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            value =  GameSpUtil.getInstance().get(key, defaultValue);
            // The first value read is cached, so a later call with a different default gets that
            // first value unless it is empty.
            gameStringMap.put(key, value);
            return value;
        } catch (Exception e) {
            return defaultValue;
        }

    }

    public static void setStringForKey(final String key, final String value) {
        gameStringMap.put(key, value);
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.IPC, () -> {
            GameSpUtil.getInstance().set(key, value);
        });

    }
}
