/*
 * Supplies the countdown badge shown on interstitial ads: getLayoutParams returns
 * container-specific params pinned to the top-end corner, getSkipViewLayout builds a fixed-size
 * rounded white-text TextView, and handleCountdown writes the remaining seconds into it.
 * getSkipViewLayout must run before handleCountdown, because it stores the TextView that later
 * updates write to; earlier updates are dropped. The layout params are built separately from the
 * view, so the caller joins the two.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.jalnoren.plugin.adbase.R
import com.ralbetec.jalnoren.ad.core.IBaseSkipView
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * When isOwn is true the new params keep Android's default zero margins.
 */
class BBInterstitialSkipView @JvmOverloads constructor(
    /** 为 false 时给跳过按钮加上默认边距 */
    private val isOwn: Boolean = false
) : IBaseSkipView {

    private var timeView: TextView? = null

    override fun getLayoutParams(container: ViewGroup?): ViewGroup.LayoutParams? {
        // Each supported container type gets WRAP_CONTENT params anchored top and end. Any other
        // container yields null, which skips the margin block and returns null to the caller.
        val layoutParams = when (container) {
            is RelativeLayout -> {
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    it.addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }

            is FrameLayout -> {
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.TOP or Gravity.END
                }
            }

            is LinearLayout -> {
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.TOP or Gravity.END
                }
            }

            is ConstraintLayout -> {
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topToTop = ConstraintSet.PARENT_ID
                    it.endToEnd = ConstraintSet.PARENT_ID
                }
            }

            else -> {
                null
            }
        }
        // Margins are given in layout units and converted by LayoutUtil.getUnitSize. For example,
        // 60 units go on top and 142 units on the right.
        if (!isOwn) {
            // Every non-null branch produces a MarginLayoutParams subclass, which is why the
            // margin fields can be set here without a cast.
            layoutParams?.apply {
                leftMargin = 0
                topMargin = LayoutUtil.getUnitSize(60f).toInt()
                rightMargin = LayoutUtil.getUnitSize(142f).toInt()
                bottomMargin = 0
            }
        }
        return layoutParams
    }

    override fun getSkipViewLayout(context: Context?): View {

        val view = TextView(context)
        // The badge is a fixed 162 by 72 units regardless of text length.
        view.setWidth(LayoutUtil.unit2Px(162f))
        view.setHeight(LayoutUtil.unit2Px(72f))
        view!!.gravity = Gravity.CENTER
        view!!.setTextColor(Color.WHITE)
        LayoutUtil.adapterTextSize(view, 36)

        ShapeBuilder.create()
            .solid(R.color.black50)
            .radius(36f)
            .build(view)
        // Only the most recently built view is kept, so calling this again moves countdown updates
        // to the new view.
        timeView = view
        return view
    }

    override fun handleCountdown(curTime: Int) {
        // For example, curTime 5 shows "5s". Before getSkipViewLayout has run this does nothing.
        timeView?.text = "${curTime}s"
    }
}
