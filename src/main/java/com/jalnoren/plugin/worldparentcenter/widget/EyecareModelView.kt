/*
 * A selectable option row that inflates layout_eyecare_model into itself, fills its name, tip and
 * colour swatch from XML attributes, then recolours those child views for the selected, unselected
 * or disabled look. Two flags drive it: eyecareEnabled gates every selection change, and
 * modelSelected records the current choice. updateEnabledState(false) clears the selection and
 * applies the disabled colours, while updateEnabledState(true) replays the stored selection
 * through updateSelectedState. Because eyecareEnabled starts false, selection calls do nothing
 * until updateEnabledState(true) has run.
 */
package com.jalnoren.plugin.worldparentcenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.plugin.worldparentcenter.R
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView
import com.superdo.magina.autolayout.widget.AutoTextView

class EyecareModelView : LinearLayout {
    /**
     * Public and writable directly, but a direct write skips the recolouring that
     * updateSelectedState performs.
     */
    var modelSelected: Boolean = false
    private var eyecareEnabled = false
    /**
     * Holds a colour resource id, not a colour value; it stays the default when no attributes are
     * given or em_color is missing.
     */
    private var eyecareColor = R.color.color_eyecare_model_recommended
    private var eyecareName: String? = ""
    private var eyecareTip: String? = ""

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflating with a null root drops the layout root's own layout_* attributes, so addView
        // gives it default LinearLayout params.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_eyecare_model, null))
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.EyecareModelView)
            eyecareColor = ta.getResourceId(R.styleable.EyecareModelView_em_color, eyecareColor)
            // getString returns null when the attribute is absent, which leaves the text view
            // empty.
            eyecareName = ta.getString(R.styleable.EyecareModelView_em_name)
            eyecareTip = ta.getString(R.styleable.EyecareModelView_em_tip)
        }
        findViewById<AutoTextView>(R.id.tv_name).text = eyecareName
        findViewById<AutoTextView>(R.id.tv_tip).text = eyecareTip
        // The colour is applied as the swatch's background resource, which is why a resource id is
        // stored.
        findViewById<AutoRoundImageView>(R.id.iv_color).setBackgroundResource(eyecareColor)
    }

    var eyecareCololr: Int
        get() {
            return eyecareColor
        }
        set(value) {
            eyecareColor = value
        }

    var ececareName: String?
        get() {
            return eyecareName
        }
        set(value) {
            eyecareName = value
        }
    var ececareTip: String?
        get() {
            return eyecareTip
        }
        set(value) {
            eyecareTip = value
        }
    var isEyecareEnabled: Boolean
        get() {
            return eyecareEnabled
        }
        set(value) {
            eyecareEnabled = value
        }


    // Has no effect while the view is disabled
    fun updateSelectedState(selected: Boolean) {
        // Returns before modelSelected is written, so a selection requested while disabled is
        // dropped rather than remembered.
        if (!eyecareEnabled) return
        modelSelected = selected
        if (modelSelected) {
            findViewById<AutoRoundImageView>(R.id.iv_bg).setBackgroundResource(R.color.color_eyecare_model_selected)
            findViewById<AutoTextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.pc_blue_color))
            findViewById<AutoTextView>(R.id.tv_tip).setTextColor(context.resources.getColor(R.color.pc_blue_color))
            findViewById<ImageView>(R.id.radio_eyecare_model).setBackgroundResource(R.mipmap.icon_eyecare_model_selected)
        } else {
            findViewById<AutoRoundImageView>(R.id.iv_bg).setBackgroundResource(android.R.color.transparent)
            findViewById<AutoTextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.pc_black_color))
            findViewById<AutoTextView>(R.id.tv_tip).setTextColor(context.resources.getColor(R.color.pc_gray_color))
            findViewById<ImageView>(R.id.radio_eyecare_model).setBackgroundResource(R.mipmap.icon_eyecare_model_uncheck)
        }
    }

    fun updateEnabledState(enabled: Boolean) {
        eyecareEnabled = enabled
        if (eyecareEnabled) {
            updateSelectedState(modelSelected)
        } else {
            // Example: selected, then disabled, then enabled again ends up unselected, because
            // this line cleared the flag that re-enabling replays.
            modelSelected = false
            findViewById<AutoRoundImageView>(R.id.iv_bg).setBackgroundResource(android.R.color.transparent)
            findViewById<AutoTextView>(R.id.tv_name).setTextColor(context.resources.getColor(R.color.color_eyecare_model_not_enabled))
            findViewById<AutoTextView>(R.id.tv_tip).setTextColor(context.resources.getColor(R.color.color_eyecare_model_not_enabled))
            findViewById<ImageView>(R.id.radio_eyecare_model).setBackgroundResource(R.mipmap.icon_eyecare_model_uncheck)
        }
    }
}
