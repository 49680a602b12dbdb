/*
 * Stores the last used version of each database in a private SharedPreferences file. The key is
 * the database name with ".db" added when missing, so "app" and "app.db" share one entry.
 */
package com.ralbetec.android.db.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.BBModuleManager;

/**
 * 记录每个数据库上次使用的版本号。
 */
public final class SpfUtil {

    private static final String SPF_NAME = "bb_database_prefs";

    private SpfUtil() {
    }

    private static SharedPreferences prefs() {
        return BBModuleManager.getContext().getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }

    private static String key(String dbName) {
        return dbName != null && dbName.endsWith(".db") ? dbName : dbName + ".db";
    }

    public static int getLastVersion(String dbName) {
        // Returns 0 when no version has been recorded.
        return prefs().getInt(key(dbName), 0);
    }

    public static void updateVersion(String dbName, int version) {
        prefs().edit().putInt(key(dbName), version).apply();
    }

    /**
     * The removal is written asynchronously through apply.
     */
    public static void removeVersion(String dbName) {
        prefs().edit().remove(key(dbName)).apply();
    }
}
