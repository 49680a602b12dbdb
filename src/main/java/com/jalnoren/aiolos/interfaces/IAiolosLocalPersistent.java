/*
 * Key-value store that the config can carry for the SDK. Each typed getter takes a fallback value
 * d, each typed putter writes one value, and remove and clearAll report their outcome as a
 * boolean.
 */
package com.jalnoren.aiolos.interfaces;

public interface IAiolosLocalPersistent {
    boolean clearAll();

    boolean contains(String key);

    boolean getBoolean(String key, boolean d);

    float getFloat(String key, float d);

    int getInt(String key, int d);

    long getLong(String key, long d);

    String getString(String key, String d);

    void putBoolean(String key, boolean v);

    void putFloat(String key, float v);

    void putInt(String key, int v);

    void putLong(String key, long v);

    void putString(String key, String v);

    boolean remove(String key);
}
