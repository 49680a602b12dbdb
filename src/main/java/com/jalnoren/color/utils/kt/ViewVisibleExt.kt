/*
 * Setting false uses GONE, and reading gives false for both INVISIBLE and GONE.
 */
package com.jalnoren.color.utils.kt

import android.view.View

/**
 * 可见为 VISIBLE，不可见为 GONE
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
