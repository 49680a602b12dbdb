package com.jalnoren.plugin.startupview.views

import android.view.View

/**
 * 空的点击监听。
 */
internal object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        // Intentionally left blank (no-op) to block background taps.
    }
}
