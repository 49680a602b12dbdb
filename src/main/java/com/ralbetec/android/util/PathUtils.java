/*
 * Gives the absolute path of the app's internal files directory.
 */
package com.ralbetec.android.util;

public final class PathUtils {

    private PathUtils() {
    }

    public static String getInternalAppFilesPath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }
}
