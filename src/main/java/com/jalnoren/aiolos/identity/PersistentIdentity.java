/*
 * Keeps one value under a preference key, caching it in memory and converting it through an
 * IdentityCodec. get() loads lazily, falling back to the codec's default and persisting it. set()
 * writes through, and remove() clears both the stored entry and the cache.
 */
package com.jalnoren.aiolos.identity;

import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.PreferenceUtil;

public abstract class PersistentIdentity<T> {

    private final IdentityCodec<T> codec;
    private final String key;

    private T value;

    PersistentIdentity(String key, IdentityCodec<T> codec) {
        this.codec = codec;
        this.key = key;
    }

    public T get() {
        // A null result is not cached, so each call reads storage again until a non-null value
        // exists.
        if (value == null) {
            String identity = null;
            try {
                identity = PreferenceUtil.getString(this.key, null);
            } catch (Exception e) {
                AiolosLog.info("AIOLOS.PersistentIdentity", "Cannot read distinct ids from sharedPreferences." + e.getCause());
            }

            if (identity == null) {
                // 获取默认 Id
                T value = codec.loadDefault();
                this.value = value;
                if (value != null) {
                    set(value);
                }
            } else {
                this.value = codec.parse(identity);
            }
        }
        return value;
    }

    public void remove() {
        PreferenceUtil.remove(this.key);
        this.value = null;
    }

    public void set(T value) {
        this.value = value;
        // Passing null stores the codec default instead, so set(null) resets to the default rather
        // than deleting; remove() is what deletes.
        if (value == null) {
            this.value = codec.loadDefault();
        }
        PreferenceUtil.putString(this.key, codec.serialize(this.value));
    }

    interface IdentityCodec<T> {

        T parse(String s);

        T loadDefault();

        String serialize(T obj);

    }
}
