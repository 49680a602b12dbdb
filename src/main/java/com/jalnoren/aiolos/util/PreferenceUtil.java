/*
 * Static typed getters and setters over a single persistent store. Every call goes through
 * store(), so the first access of any kind creates the instance and later calls reuse it. None of
 * the overloads that take a Context reads that argument; they forward to the same store.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;

import com.jalnoren.aiolos.interfaces.IAiolosLocalPersistent;
import com.jalnoren.aiolos.persistent.LocalPersistentFactory;

/**
 * Key-value store of the Aiolos SDK, kept in one persistent file through LocalPersistentFactory;
 * the context overloads use the same store.
 */
public class PreferenceUtil {
    private static final String FILE_NAME = "aiolos_preference";
    /**
     * Null until the first call to store(), then kept for the life of the process.
     */
    private static IAiolosLocalPersistent store;

    /**
     * Synchronized so that two threads racing on first use create only one store. Every later
     * access still takes the class lock.
     */
    private static synchronized IAiolosLocalPersistent store() {
        if (store == null) {
            store = new LocalPersistentFactory().getPersistent(FILE_NAME);
        }
        return store;
    }

    public static String getString(String key, String def) {
        return store().getString(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return getString(key, def);
    }

    public static void putString(String key, String value) {
        store().putString(key, value);
    }

    public static void putString(Context context, String key, String value) {
        putString(key, value);
    }

    public static long getLong(String key, long def) {
        return store().getLong(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return getLong(key, def);
    }

    public static void putLong(String key, long value) {
        store().putLong(key, value);
    }

    public static void putLong(Context context, String key, long value) {
        putLong(key, value);
    }

    /**
     * Unlike strings and longs, booleans have no overload without a Context, and the context
     * passed here is ignored.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        return store().getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store().putBoolean(key, value);
    }

    /**
     * Dispatches on the runtime type. Boolean, Long, Integer and Float keep their types, any other
     * non-null object is stored as its toString(), so a Double 1.5 becomes "1.5", and null writes
     * nothing, leaving any earlier value in place.
     */
    public static void putValue(Context context, String key, Object value) {
        if (value instanceof Boolean) {
            store().putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            store().putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            store().putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            store().putFloat(key, (Float) value);
        } else if (value != null) {
            store().putString(key, value.toString());
        }
    }

    public static void remove(String key) {
        store().remove(key);
    }
}
