/*
 * Keeps an in-memory map from a download identifier to the local class name of the Activity
 * recorded for it. Callers record the Activity first and read the name back by identifier later.
 */
package com.jalnoren.gamecore.packagedown

import android.app.Activity
import android.text.TextUtils
import java.util.HashMap

object PackageDownloadExtraHelper {
    private val extraMap = HashMap<String, PackageDownExtrasBean>()

    @JvmStatic
    fun getDownloadActivity(ident: String): String? {
        // An empty identifier, or one never recorded, gives an empty string rather than null.
        if (TextUtils.isEmpty(ident)) return ""

        val bean = extraMap[ident] ?: return ""
        return bean.downActivityClassName
    }

    /**
     * Records the local class name of the given Activity for the download identified by [ident].
     */
    @JvmStatic
    fun updateDownloadActivity(ident: String?, activity: Activity?) {
        if (activity == null) return

        if (ident != null) {
            // A later call with the same identifier replaces the earlier entry.
            extraMap.put(ident, PackageDownExtrasBean().apply {
                this.downActivityClassName = activity.localClassName
            })
        }
    }
}
