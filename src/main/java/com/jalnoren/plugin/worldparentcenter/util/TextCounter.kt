package com.jalnoren.plugin.worldparentcenter.util

import com.ralbetec.android.base.BBModuleManager

/**
 * 描述：文字计数
 */
object TextCounter {

    /**
     * The number of characters as the user sees them (a character outside the basic plane counts once).
     */
    @JvmStatic
    fun countLength(text: String): Int {
        return text.codePointCount(0, text.length)
    }

    /**
     * The version name of the installed package, or "" when it is not found.
     */
    @JvmStatic
    fun getVersionName(packageName: String): String {
        return try {
            BBModuleManager.getContext().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
