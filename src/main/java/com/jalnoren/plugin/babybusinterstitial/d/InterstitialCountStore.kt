package com.jalnoren.plugin.babybusinterstitial.d

import android.content.Context
import com.ralbetec.android.base.BBModuleManager

/**
 * How often each own interstitial was shown, kept across launches; counts are stored as text.
 */
object InterstitialCountStore {
    val store = CountStore()

    class CountStore {
        // The preferences are looked up on each use, so no context is held when the object is
        // first made.
        private val sp
            get() = BBModuleManager.getContext().getSharedPreferences("jalnoren_interstitial_count", Context.MODE_PRIVATE)

        /** "0" when never shown. */
        fun get(key: String): String = sp.getString(key, "0") ?: "0"

        fun put(key: String, value: String) {
            // apply writes in the background; the new value is readable at once.
            sp.edit().putString(key, value).apply()
        }

        fun remove(key: String) {
            sp.edit().remove(key).apply()
        }
    }
}
