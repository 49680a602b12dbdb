/*
 * A text view with an underline view below it, inflated through view binding. Child clipping is
 * turned off at construction. setText sets the title's text, colour, unit-scaled size and optional
 * style. setUnderLine gives the line a filled, rounded shape and uses adjustLineWidth and
 * adjustLineY to choose the margin and padding values passed to LayoutUtil.setViewMP.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import com.ralbetec.jalnoren.autolayout.extensions.databinding.AutolayoutBbViewUnderLineBinding
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.utils.view.BBViewUtil
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class BBUnderLineTv @JvmOverloads constructor(
        private val mContext: Context, private val mAttrs: AttributeSet? = null, private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    private var mBind: AutolayoutBbViewUnderLineBinding

    val lineView: View
        get() = mBind.lineView

    val titleTv: AutoTextView
        get() = mBind.titleTv

    init {
        mBind = AutolayoutBbViewUnderLineBinding.inflate(LayoutInflater.from(mContext), this, true)

        // With both flags off, children drawn outside the frame's bounds or padding are not cut
        // off.
        clipToPadding = false
        clipChildren = false
    }

    fun setText(title: String, textColor: Int? = null, texColorArgb: String? = null, textSize: Float, style: Int?) {
        mBind.titleTv.text = title
        // A colour resource takes priority over the ARGB string. If both are null, the colour from
        // the layout stays.
        if (textColor != null) {
            mBind.titleTv.setTextColor(BBViewUtil.getColor(textColor))
        } else if (texColorArgb != null) {
            mBind.titleTv.setTextColor(Color.parseColor(texColorArgb))
        }
        // The size is scaled through LayoutUtil.getUnitSize and applied in raw pixels, so it is
        // not scaled a second time.
        mBind.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.getUnitSize(textSize))
        if (style != null) {
            mBind.titleTv.setTypeface(Typeface.defaultFromStyle(style))
        }
    }

    fun setUnderLine(underLineColor: Int, underLineHeight: Float, adjustLineWidth: Float, adjustLineY: Float, radius: Float) {
        ShapeBuilder.create().solid(underLineColor).radius(radius).build(mBind.lineView)

        val padding = RectF()
        // A positive adjustLineWidth of 6 passes RectF(6, 0, 6, 0) for the title, and the line
        // gets (0, 0, 0, -adjustLineY).
        if (adjustLineWidth > 0) {
            LayoutUtil.setViewMP(mBind.titleTv, 0F, 0F, null, RectF(adjustLineWidth, 0F, adjustLineWidth, 0F))
            padding.set(0F, 0F, 0F, -adjustLineY)
        } else {
            // A negative or zero width is negated for both sides, so adjustLineWidth -4 with
            // adjustLineY 2 gives the line (4, 0, 4, -2).
            padding.set(-adjustLineWidth, 0F, -adjustLineWidth, -adjustLineY)
        }
        LayoutUtil.setViewMP(mBind.lineView, 0F, underLineHeight, padding)
    }
}
