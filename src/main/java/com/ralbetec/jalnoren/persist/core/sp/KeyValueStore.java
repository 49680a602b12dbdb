/*
 * Reads take a default that is returned for a missing key. Writes take boxed values plus a flag
 * that chooses commit or apply. remove and clear report their outcome as a boolean, and allKeys
 * lists the stored keys.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import java.util.List;

/**
 * Storage behind a BaseSharePreference; isCommit picks commit over apply.
 */
public interface KeyValueStore {
    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, Boolean value, boolean isCommit);

    void putFloat(String key, Float value, boolean isCommit);

    void putInt(String key, Integer value, boolean isCommit);

    void putLong(String key, Long value, boolean isCommit);

    void putString(String key, String value, boolean isCommit);

    boolean contains(String key);

    boolean remove(String key, boolean isCommit);

    boolean clear(boolean isCommit);

    List<String> allKeys();
}
