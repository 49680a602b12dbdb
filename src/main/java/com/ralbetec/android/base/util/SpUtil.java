package com.ralbetec.android.base.util;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.IPersistAvatars;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Def：偏好读写辅助类
 *
 * 默认模式为4，如果需要其他模式，需要传递Mode。
 */
public final class SpUtil {

    // cache sp util
    private static volatile Map<String, SpUtil> SP_UTIL_MAP = new ConcurrentHashMap<>();
    private IPersistAvatars mPersist;

    /**
     * mPersist may stay null when BaseBB has no persistence module; every accessor below checks
     * for that and falls back to its default or false.
     */
    private SpUtil(String name, int mode, boolean isDefaultName) {
        mPersist = obtainPersist(name, mode, isDefaultName);
    }

    /**
     * 获取SpUtil实例
     * @return SpUtil
     */
    public static SpUtil getInstance() {
        return getInstance("", 4);
    }

    /**
     * 根据名称获取SpUtil实例 默认模式
     * @param name 名称
     * @return SpUtil
     */
    public static SpUtil getInstance(String name) {
        return getInstance(name, 4);
    }

    /**
     * 根据名称获取SpUtil实例 指定模式获取
     * @param name 名称
     * @param mode 模式
     * @return SpUtil
     */
    public static SpUtil getInstance(String name, int mode) {
        return getInstance(name, mode, true);
    }

    /**
     * 根据名称获取SpUtil实例 指定模式获取
     * @param name 名称
     * @param mode 模式
     * @param isDefaultName 名称转换
     * @return SpUtil
     */
    public static SpUtil getInstance(String name, int mode, boolean isDefaultName) {
        // The key joins name and mode without a separator, so name "a1" with mode 4 and name "a"
        // with mode 14 both give "a14" and share one instance.
        String cacheKey = (TextUtils.isEmpty(name) ? "cache_data" : name) + mode;
        SpUtil spUtil = SP_UTIL_MAP.get(cacheKey);
        if (null == spUtil) {
            // Double-checked creation: the second lookup inside the lock stops two threads that
            // both missed the map from each building an instance for the same key.
            synchronized (SpUtil.class) {
                spUtil = SP_UTIL_MAP.get(cacheKey);
                if (null == spUtil) {
                    spUtil = new SpUtil(name, mode, isDefaultName);
                    // An instance is cached only when a persistence module was found; otherwise a
                    // fresh instance with no backing store is returned, each call retries, and
                    // every read on it returns the default.
                    if (null != spUtil.mPersist) {
                        SP_UTIL_MAP.put(cacheKey, spUtil);
                    }
                }
            }
        }
        return spUtil;
    }

    /**
     * The mode and isDefaultName arguments are not passed on; only the name reaches obtainPersist,
     * so mode changes the cache key but not the store.
     */
    private IPersistAvatars obtainPersist(String name, int mode, boolean isDefaultName) {
        IPersistAvatars persistAvatars = BaseBB.getPersistAvatars();
        if (null != persistAvatars) {
            return persistAvatars.obtainPersist(name);
        }
        return null;
    }

    /**
     * Return the all keys.
     *
     * @return All keys for a list of strings.
     */
    public String[] allKeys() {
        // With no backing store this returns an empty array, while the interface itself may return
        // null.
        if (null != mPersist) {
            return mPersist.allKeys();
        }
        return new String[0];
    }

    /**
     * Delete all of the kv.
     */
    public void clear() {
        if (null != mPersist) {
            mPersist.clear();
        }
    }

    /**
     * Delete the key/kv.
     *
     * @param key The key in the persistence.
     */
    public void delete(@NonNull final String key) {
        if (null != mPersist) {
            mPersist.delete(key);
        }
    }

    /**
     * Return the key in the persistence exists or not.
     *
     * @param key The key in the persistence.
     * @return {@code true}: exists<br>{@code false}: does not exist
     */
    public boolean has(@NonNull final String key) {
        if (null != mPersist) {
            return mPersist.has(key);
        }
        return false;
    }

    /**
     * Return the string value of key in the persistence.
     *
     * @param key          The key in the persistence.
     * @param defaultValue The default value if the persistence doesn't exist the key.
     * @return the string value if persistence contains key, defValue otherwise
     */
    @NonNull
    public String get(@NonNull final String key, @NonNull final String defaultValue) {
        if (null != mPersist) {
            return mPersist.get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Return the int value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the int value if persistence contains key, defValue otherwise
     */
    public int get(@NonNull final String key, final int defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the long value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the long value if persistence contains key, defValue otherwise
     */
    public long get(@NonNull final String key, final long defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the float value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the float value if persistence contains key, defValue otherwise
     */
    public float get(@NonNull final String key, final float defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the boolean value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the boolean value if persistence contains key, defValue otherwise
     */
    public boolean get(@NonNull final String key, final boolean defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the double value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the double value if persistence contains key, defValue otherwise
     */
    public double get(@NonNull final String key, final double defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the byte arr value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the byte arr value if persistence contains key, defValue otherwise
     */
    @Nullable
    public byte[] get(@NonNull final String key, @NonNull final byte[] defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the String Set value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the Set<String> value if persistence contains key, defValue otherwise
     */
    @Nullable
    public Set<String> get(@NonNull final String key, @NonNull final Set<String> defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Return the {@link Parcelable} value of key in the persistence.
     *
     * @param key      The key in the persistence.
     * @param defValue The default value if the persistence doesn't exist the key.
     * @return the {@link Parcelable} value if persistence contains key, defValue otherwise
     */
    @Nullable
    public Parcelable get(@NonNull final String key, @NonNull Parcelable defValue) {
        if (null != mPersist) {
            return mPersist.get(key, defValue);
        }
        return defValue;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, @NonNull String value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, int value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, long value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, float value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, boolean value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, double value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, @NonNull byte[] value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(@NonNull final String key, @NonNull final Set<String> value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    /**
     * Saves the key-value pair that is about to be changed by
     * a given editor to the persistence.
     *
     * @param key   The key in the persistence.
     * @param value The value of given key.
     * @return True if the new values were successfully written
     */
    public boolean set(String key, Parcelable value) {
        if (null != mPersist) {
            return mPersist.set(key, value);
        }
        return false;
    }

    @Deprecated
    public void set(String key, Object value) {
        set(key, value, false);
    }

    /**
     * isSave is ignored. A null value is stored as the empty string. Types other than String, the
     * boxed primitives and byte[] are stored as their toString() text, so reading them back needs
     * get(key, String).
     */
    @Deprecated
    public void set(String key, Object value, boolean isSave) {
        if (null == value) {
            set(key, "");
        } else if (value instanceof String) {
            set(key, (String) value);
        } else if (value instanceof Integer) {
            set(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            set(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            set(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            set(key, ((Long) value).longValue());
        } else if (value instanceof Double) {
            set(key, ((Double) value).doubleValue());
        } else if (value instanceof byte[]) {
            set(key, (byte[]) value);
        } else {
            set(key, value.toString());
        }
    }

}
