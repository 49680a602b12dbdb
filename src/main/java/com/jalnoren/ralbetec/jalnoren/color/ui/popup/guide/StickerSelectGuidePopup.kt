/*
 * Guide popup that highlights the content area of a sticker view and rocks a finger image over it.
 * It uses the inherited backgroundView, reportFinish and reportType. After the sticker view's
 * first global layout, it finds the sp_content child's position in the window. It then sets a
 * fixed rounded square focus area from that point and places the finger inside the square. Tapping
 * the focus area runs onClick, reports completion and dismisses. The repeating rotation is
 * cancelled on dismiss.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide

import com.jalnoren.ralbetec.jalnoren.color.ui.view.GuideBackgroundView
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.util.getPx

class StickerSelectGuidePopup(context: Context, private val sickerView: View, private val onClick: () -> Unit) : BaseGuidePopup(context) {
    override val reportType: String = "贴纸"


    override fun getLayoutId() = R.layout.color_popup_guide_sticker_select

    /**
     * Null until layout starts the animation. onDismiss cancels it.
     */
    private var animator: Animator? = null
    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    override fun initPopup(popupView: BaseXPopupView) {
        super.initPopup(popupView)
        val finger = getView(R.id.finger_iv) as ImageView

        // Uses a lighter blur than the scale guide, with rounded corners on the highlight.
        backgroundView.setBlur(3)
        backgroundView.setRoundRadius(10F)
        sickerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    sickerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val locations = intArrayOf(0, 0)
                    // sickerView must contain an sp_content view, since the result is used without
                    // a null check.
                    sickerView.findViewById<View>(R.id.sp_content).getLocationInWindow(locations)
                    val left = locations[0] + 0
                    val top = locations[1] + 0
                    // The focus area is a fixed 226.getPx() square with no padding. For example,
                    // content at (40, 300) gives a square spanning 40 to 40+226.getPx() and 300 to
                    // 300+226.getPx().
                    val right = locations[0] + 226.getPx()
                    val bottom = locations[1] + 226.getPx()
                    backgroundView.setFocusPosition(
                        sickerView.height, left, top, right, bottom,
                        GuideBackgroundView.OnGuideClickListener { _, _, _ ->
                            onClick.invoke()
                            reportFinish()
                            dismiss()
                        }
                    )

                    finger?.let { v ->
                        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
                            val marginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
                            // The finger sits 143.getPx() right of and 99.getPx() below the
                            // content's corner, inside the square.
                            marginLayoutParams.topMargin = locations[1] + 99.getPx()
                            marginLayoutParams.leftMargin = locations[0] + 143.getPx()
                            v.layoutParams = marginLayoutParams
                        }
                    }

                    // With the pivot at the bottom-right corner, the image rocks around that
                    // corner. These width and height values come from the layout before the margin
                    // change.
                    finger.pivotX = finger.width.toFloat()
                    finger.pivotY = finger.height.toFloat()
                    // Each 500 ms cycle rotates the finger 0 → 10 → 0 degrees, repeating until
                    // onDismiss cancels it.
                    animator = ValueAnimator.ofFloat(0f, 10f, 0f).apply {
                        duration = 500
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener {
                            finger.rotation = it.animatedValue as Float
                        }
                    }.also {
                        it.start()
                    }
                }

            })
    }
}
