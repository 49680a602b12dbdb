/*
 * Wraps an IPersist store obtained from BaseBB behind typed get, set, has, delete and clear calls,
 * with one cached wrapper per name and mode key. The short getInstance overloads fill in defaults
 * ("" name, mode 4, multi-process true) and all end in the three-argument version, which builds or
 * reuses the wrapper. If no persist provider is available when a wrapper is built, that wrapper
 * holds null for good: getters return their defaults and setters, delete and clear do nothing.
 */
package com.ralbetec.android.base.util;

import android.text.TextUtils;

import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.IPersist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现SharedPreference存储
 */
public final class SpUtilBackups {

    /**
     * Keyed by name plus mode, for example "cache_data4". The multi-process flag is not part of
     * the key, so the first caller's flag sticks for that key.
     */
    private static volatile Map<String, SpUtilBackups> SP_UTIL_MAP = new ConcurrentHashMap<>();
    private IPersist mPersist;

    private SpUtilBackups(String spName, int mode, boolean isMultiProcess) {
        mPersist = obtainPersist(spName, mode, isMultiProcess);
    }

    // 默认spName调用
    public static SpUtilBackups getInstance() {
        return getInstance("");
    }

    public static SpUtilBackups getInstance(String spName) {
        return getInstance(spName, 4);
    }

    public static SpUtilBackups getInstance(String spName, int mode) {
        return getInstance(spName, mode, true);
    }

    /**
     * Returns null when BaseBB has no persist provider; every accessor below checks for that null.
     */
    private IPersist obtainPersist(String spName, int mode, boolean isMultiProcess) {
        IPersist persist = BaseBB.getPersist();
        if (persist != null) {
            return persist.obtainPersist(spName, mode, isMultiProcess);
        }
        return null;
    }

    public static SpUtilBackups getInstance(String spName, int mode, boolean isMultiProcess) {
        // 缓存键使用默认名，持久化实例仍使用传入的spName
        String key = (TextUtils.isEmpty(spName) ? "cache_data" : spName) + mode;
        SpUtilBackups spUtil = SP_UTIL_MAP.get(key);
        if (spUtil == null) {
            // Double-checked creation: the second lookup under the class lock stops two threads
            // from building separate wrappers for one key.
            synchronized (SpUtilBackups.class) {
                spUtil = SP_UTIL_MAP.get(key);
                if (spUtil == null) {
                    spUtil = new SpUtilBackups(spName, mode, isMultiProcess);
                    // The wrapper stays cached even when its persist is null, so a later call to
                    // BaseBB does not repair it.
                    SP_UTIL_MAP.put(key, spUtil);
                }
            }
        }
        return spUtil;
    }


    public String get(String key, String defaultValue) {
        return mPersist != null ? mPersist.get(key, defaultValue) : defaultValue;
    }

    public void set(String key, String value) {
        if (mPersist != null) {
            mPersist.set(key, value);
        }
    }

    /**
     * The committed flag is passed through to the persist store unchanged.
     */
    public String get(String key, String defaultValue, boolean committed) {
        return mPersist != null ? mPersist.get(key, defaultValue, committed) : defaultValue;
    }

    public void set(String key, String value, boolean committed) {
        if (mPersist != null) {
            mPersist.set(key, value, committed);
        }
    }

    public int get(String key, int defaultValue) {
        return mPersist != null ? mPersist.get(key, defaultValue) : defaultValue;
    }

    public void set(String key, int value) {
        if (mPersist != null) {
            mPersist.set(key, value);
        }
    }

    public long get(String key, long defaultValue) {
        return mPersist != null ? mPersist.get(key, defaultValue) : defaultValue;
    }

    public void set(String key, float value) {
        if (mPersist != null) {
            mPersist.set(key, value);
        }
    }

    public float get(String key, float defaultValue) {
        return mPersist != null ? mPersist.get(key, defaultValue) : defaultValue;
    }

    public void set(String key, boolean value) {
        if (mPersist != null) {
            mPersist.set(key, value);
        }
    }

    public boolean get(String key, boolean defaultValue) {
        return mPersist != null ? mPersist.get(key, defaultValue) : defaultValue;
    }

    public void set(String key, long value) {
        if (mPersist != null) {
            mPersist.set(key, value);
        }
    }

    /**
     * Returns false when no store exists, the same as a missing key.
     */
    public boolean has(String key) {
        return mPersist != null && mPersist.has(key);
    }

    /**
     * 删除单个数据
     *
     * @param key 键
     */
    public void delete(String key) {
        if (mPersist != null) {
            mPersist.delete(key);
        }
    }

    /**
     * 删除全部数据
     */
    public void clear() {
        if (mPersist != null) {
            mPersist.clear();
        }
    }
}
