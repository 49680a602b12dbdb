/*
 * Joins path segments into one path using File.separator.
 */
package com.ralbetec.jalnoren.gameassets.core;

import android.text.TextUtils;

import java.io.File;

public class GameAssetsHelper {

    /**
     * Returns null for no arguments. Example on Android: concat("a", "/b", "", "c") gives "a/b/c".
     * A separator is added before each later segment unless s already ends with one, and a
     * trailing empty segment leaves "a/".
     */
    public static String concat(String... args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String s = args[0];
        for (int i = 1; i < args.length; i++) {
            if (!s.endsWith(File.separator)) {
                s += File.separator;
            }
            String tmp = args[i];
            if (TextUtils.isEmpty(tmp)) {
                continue;
            }
            if (tmp.startsWith(File.separator)) {
                tmp = tmp.replaceFirst(File.separator, "");
            }
            s += tmp;
        }
        return s;
    }
}
