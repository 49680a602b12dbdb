/*
 * Reads values from the application's manifest meta-data and caches them by key. loadMetaData
 * first checks a concurrent map. On a miss it takes a lock, checks again and then calls getMeta,
 * which asks the PackageManager for this package's ApplicationInfo with its meta-data bundle.
 * getMeta returns "" when the bundle is absent or the lookup throws, so only a null from the
 * bundle itself is left uncached.
 */
package com.ralbetec.android.sign.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralbetec.android.base.util.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetMetadataUtil {

    /**
     * Shared by every caller. A key is stored only once a non-null value is found, so missing keys
     * are looked up again on each call.
     */
    private final static Map<String, Object> META_DATA_CACHE = new ConcurrentHashMap<>();

    public static Object getMeta(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();

            // 接着获取app对应的ApplicationInfo
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            // 得到metaData
            Bundle metaData = applicationInfo.metaData;

            // 从metaData中取相应的值
            if (null != metaData) {
                return metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when metaData is null or an exception was caught. A key absent from a present
        // bundle returns null at the earlier return instead.
        return "";
    }

    public static Object loadMetaData(Context context, String key) {
        Object value = META_DATA_CACHE.get(key);
        if (value != null) {
            return value;
        }

        synchronized (META_DATA_CACHE) {
            // Repeating the lookup inside the lock keeps two threads that both missed from each
            // calling getMeta and storing the same key.
            value = META_DATA_CACHE.get(key);
            if (value == null) {

                value = getMeta(context, key);

                if (value != null) {
                    META_DATA_CACHE.put(key, value);
                } else {
                    // Logged only when getMeta returned null. Nothing is cached, so the next call
                    // retries the lookup.
                    L.e("signature", "ProjectHelper ************** can not find value for " + key);
                }
            }
        }

        return value;
    }
}
