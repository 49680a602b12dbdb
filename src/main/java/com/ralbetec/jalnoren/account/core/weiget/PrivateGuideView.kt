/*
 * Shows a guide bubble whose background image and title colour depend on one of four background
 * types, and animates its inner container parentRl. The type comes from the XML attribute at
 * construction or from setBgType, and is kept in bgType. Both animation methods read bgType to
 * choose a scale pivot: near the top for the TOP types and lower down for the BOTTOM types. The
 * grow-in and pulse animations are built on first use, cached in fields, and cancelled and dropped
 * on detach.
 */
package com.ralbetec.jalnoren.account.core.weiget

import app.common.ui.util.size.SizeUtils
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.ScaleAnimation
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import com.jalnoren.plugin.account.R
import com.jalnoren.widgets.BraetheInterpolator
import com.ralbetec.android.base.util.AppLogger
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.account_view_private_guide.*

class PrivateGuideView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    // Both start methods read this value, so setBgType should be called before an animation starts
    // if the pivot is to match the background.
    private var bgType = BgType.BLUE_BOTTOM//为啥不是1呢 ？？？？？
    // Built on the first startBreathAnimation call and reused until the view is detached.
    private var breathAnimator: Animator? = null
    private var showAnimation: ScaleAnimation? = null

    init {
        // Inflation must come first, since setBgType writes to bgIv and titleTv from the inflated
        // layout.
        inflate(mContext, R.layout.account_view_private_guide, this)
        readAttributes(mContext, mAttrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Default style attribute and resource are both 0 here. When account_bg_type is absent,
        // the view falls back to BLUE_BOTTOM.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountPrivateGuideView, 0, 0)
        typedArray?.let {
            setBgType(it.getInt(R.styleable.AccountPrivateGuideView_account_bg_type, BgType.BLUE_BOTTOM))
            it.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        stopShowAnimotion()
        stopBreathAnimation()
        // The fields are nulled so that a view attached again builds fresh animations with the
        // current bgType.
        showAnimation = null
        breathAnimator = null
        super.onDetachedFromWindow()
    }

    // Retention is SOURCE, so the values are checked only by lint. At runtime any Int can arrive,
    // for example from XML.
    @IntDef(BgType.BLUE_TOP, BgType.BLUE_BOTTOM, BgType.WHITE_TOP, BgType.WHITE_BOTTOM)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class BgType {
        companion object {
            const val BLUE_TOP = 1
            const val BLUE_BOTTOM = 2
            const val WHITE_TOP = 3
            const val WHITE_BOTTOM = 4
        }
    }

    // A value outside the four constants still updates bgType but leaves the image and text colour
    // unchanged.
    fun setBgType(@BgType bgTypeTemp: Int) {
        bgType = bgTypeTemp
        when (bgType) {
            // Blue backgrounds use white text, and white backgrounds use
            // account_private_guide_blue_text_color.
            BgType.BLUE_TOP -> {
                bgIv.setImageResource(R.drawable.account_ic_private_guide_blue_top)
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            BgType.BLUE_BOTTOM -> {
                bgIv.setImageResource(R.drawable.account_ic_private_guide_blue_bottom)
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            BgType.WHITE_TOP -> {
                bgIv.setImageResource(R.drawable.account_ic_private_guide_white_top)
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.account_private_guide_blue_text_color))
            }
            BgType.WHITE_BOTTOM -> {
                bgIv.setImageResource(R.drawable.account_ic_private_guide_white_bottom)
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.account_private_guide_blue_text_color))
            }
        }
    }

    fun startBreathAnimation() {
        if (breathAnimator == null) {
            // Scale goes from 1 to 1.08 and back, and repeatCount 1 plays it twice.
            var sx = ObjectAnimator.ofFloat(parentRl, "scaleX", 1f, 1.08f, 1f)
            sx.repeatCount = 1
            var sy = ObjectAnimator.ofFloat(parentRl, "scaleY", 1f, 1.08f, 1f)
            sy.repeatCount = 1
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(sx, sy)
            // AnimatorSet passes its duration to each child, so one pulse takes 1300 ms and both
            // plays take about 2600 ms.
            animatorSet.duration = 1300
            animatorSet.interpolator = BraetheInterpolator()
            breathAnimator = animatorSet;

        }

        // The pivot is set on every call, unlike the cached animator, so a changed bgType applies
        // to the next pulse. TOP types pivot at (115, 14) and BOTTOM types at (115, 104), each
        // passed through SizeUtils.float2Int. Unknown types use the top pivot.
        when (bgType) {
            BgType.BLUE_TOP -> {
                parentRl.pivotX = SizeUtils.float2Int(115f).toFloat();
                parentRl.pivotY = SizeUtils.float2Int(14f).toFloat();
            }
            BgType.BLUE_BOTTOM -> {
                parentRl.pivotX = SizeUtils.float2Int(115f).toFloat();
                parentRl.pivotY = SizeUtils.float2Int(104f).toFloat();
            }
            BgType.WHITE_TOP -> {
                //设置动画中点
                parentRl.pivotX = SizeUtils.float2Int(115f).toFloat();
                parentRl.pivotY = SizeUtils.float2Int(14f).toFloat();
            }
            BgType.WHITE_BOTTOM -> {
                //设置动画中点
                parentRl.pivotX = SizeUtils.float2Int(115f).toFloat();
                parentRl.pivotY = SizeUtils.float2Int(104f).toFloat();
            }
            else -> {
                //设置动画中点
                parentRl.pivotX = SizeUtils.float2Int(115f).toFloat();
                parentRl.pivotY = SizeUtils.float2Int(14f).toFloat();
            }
        }
        breathAnimator?.start()
    }

    fun startShowAnimotion() {
        AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 1")
        if (showAnimation == null) {
            AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 2")
            // These pivots are absolute positions within parentRl. Unlike the breath pivots, they
            // are fixed when the animation is first built, so a later setBgType has no effect on
            // them until detach.
            showAnimation = when (bgType) {
                BgType.BLUE_TOP -> {
                    AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 3")
                    ScaleAnimation(0f, 1f, 0f, 1f, SizeUtils.float2Int(115f).toFloat(), SizeUtils.float2Int(14f).toFloat())
                }
                BgType.BLUE_BOTTOM -> {
                    AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 4")
                    ScaleAnimation(0f, 1f, 0f, 1f, SizeUtils.float2Int(115f).toFloat(), SizeUtils.float2Int(104f).toFloat())
                }
                BgType.WHITE_TOP -> {
                    AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 3")
                    ScaleAnimation(0f, 1f, 0f, 1f, SizeUtils.float2Int(115f).toFloat(), SizeUtils.float2Int(14f).toFloat())
                }
                BgType.WHITE_BOTTOM -> {
                    AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 4")
                    ScaleAnimation(0f, 1f, 0f, 1f, SizeUtils.float2Int(115f).toFloat(), SizeUtils.float2Int(104f).toFloat())
                }
                else -> {
                    // Unknown types grow from a point at (132, 0) instead.
                    ScaleAnimation(0f, 1f, 0f, 1f, SizeUtils.float2Int(132f).toFloat(), 0f)
                }
            }
            AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 5")
            // The animation grows parentRl from zero to full size over 500 ms.
            showAnimation?.duration = 500
        }
        parentRl.startAnimation(showAnimation)
        AppLogger.log("PrivateGuidePopLogic", "startShowAnimotion 6")
    }

    private fun doNothing() {
    }

    fun stopBreathAnimation() {
        // Cancelling keeps the cached animator, so a later startBreathAnimation reuses it.
        breathAnimator?.cancel()
    }

    fun stopShowAnimotion() {
        showAnimation?.cancel()
    }
}
