package com.jalnoren.plugin.graft.ui.view

import android.content.res.Resources

/** dp to px, rounded. */
internal val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
