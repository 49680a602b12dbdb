package com.jalnoren.utils

import android.text.TextUtils
import com.jalnoren.aroter.ArouterHub

/**
 * Finds plugins (route providers) by their route path.
 */
object PluginUtil {

    /** The plugin at the path; null for an empty or malformed path, or when none is installed. */
    fun getPlugin(path: String?): Any? {
        // isEmpty has already ruled out null here, so the !! cannot throw. Paths must start with
        // "/".
        if (TextUtils.isEmpty(path) || !path!!.startsWith("/")) {
            return null
        }
        return ArouterHub.getInstance().getProvider(path)
    }

    /** The plugin at the path as given, without checking the path first. */
    @JvmStatic
    fun getPluginWithoutCheck(path: String?): Any? {
        // A null or malformed path goes straight to getProvider.
        return ArouterHub.getInstance().getProvider(path)
    }
}
