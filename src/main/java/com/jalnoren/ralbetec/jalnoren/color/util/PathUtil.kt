/*
 * Recognises asset URLs by their android_asset file prefix and strips that prefix to leave the
 * path inside assets.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

/**
 * 路径工具类
 */
object PathUtil {

    const val ASSET_FILE_PREFIX = "file:///android_asset/"

    /**
     * 是否是代表assets文件路径的路径
     */
    @JvmStatic
    fun isAssetPath(support: String?): Boolean {
        return support != null && support.startsWith(ASSET_FILE_PREFIX)
    }

    /**
     * 截取{[ASSET_FILE_PREFIX]}，只获取assets对应文件的路径
     */
    @JvmStatic
    fun subAssetPath(path: String): String {
        return path.replace(ASSET_FILE_PREFIX, "")
    }
}
