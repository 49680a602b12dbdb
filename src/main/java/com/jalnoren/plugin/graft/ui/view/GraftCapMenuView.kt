/*
 * Inflates the pad or phone title layout into this RelativeLayout, choosing by
 * PhoneOrPadCheckUtils.isPad(), and wires its close button to BBGraftManager's exit.
 */
package com.jalnoren.plugin.graft.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.jalnoren.plugin.graft.R
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.jalnoren.graft.BBGraftManager

/**
 * Describe:胶囊菜单View
 */
internal class GraftCapMenuView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        LayoutInflater.from(this.context).inflate(
            if (PhoneOrPadCheckUtils.isPad()) R.layout.graft_layout_title_hd else R.layout.graft_layout_title_m,
            this,
            true
        )
        // Both layouts must contain close_iv. Otherwise findViewById returns null and setting the
        // listener throws during construction.
        findViewById<View>(R.id.close_iv).setOnClickListener {
            BBGraftManager.getInstance().exit()
        }
    }
}
