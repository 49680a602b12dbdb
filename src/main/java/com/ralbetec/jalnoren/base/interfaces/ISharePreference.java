package com.ralbetec.jalnoren.base.interfaces;

import java.util.List;

/**
 * Key-value preference of one store (SharedPreferences or MMKV).
 */
public interface ISharePreference {
    boolean getBoolean(String key, boolean defValue);

    float getFloat(String key, float defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    /**
     * Reads a value written with putString(key, value, true).
     */
    String getString(String key, String defValue, boolean isDecrypt);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    /**
     * With isEncrypt true, read the value back with getString(key, defValue, true).
     */
    void putString(String key, String value, boolean isEncrypt);

    boolean contains(String key);

    boolean remove(String key);

    boolean clearAll();

    List<String> allKeys();

    /**
     * The same preference with writes committed at once instead of applied.
     */
    ISharePreference useCommit();
}
