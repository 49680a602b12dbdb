/*
 * Classifies a resource path by its prefix alone as unknown, network, local file or assets.
 * Nothing checks that the target exists.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

/**
 * 判断资源路径的类型：网络、本地文件或 assets
 */
public class PathUtil {
    public static final int PATH_UNKNOWN = -1;
    public static final int PATH_NET = 17;
    public static final int PATH_SDCARD = 18;
    public static final int PATH_ASSETS = 19;

    public static int checkPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return PATH_UNKNOWN;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return PATH_NET;
        }
        if (path.startsWith("/") || path.startsWith("file://")) {
            return PATH_SDCARD;
        }
        // Any other non-empty string, e.g. "img/a.png", counts as an assets path.
        return PATH_ASSETS;
    }
}
