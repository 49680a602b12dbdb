/*
 * Reads and writes single int and string values in private SharedPreferences files whose names the
 * caller chooses.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;

public class SPUtil {

    public static int getInt(Context context, String file, String key, int def) {
        // def is returned when the key is absent.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // apply saves to disk in the background, but the next get on the same file already sees
        // the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
