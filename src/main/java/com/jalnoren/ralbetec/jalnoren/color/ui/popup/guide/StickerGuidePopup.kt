/*
 * Shows a looping finger-gesture guide over a sticker frame. initPopup finds the frame's rect
 * inside the photo layout and opens a focus window around it, with a callback that dismisses the
 * popup. It then moves a finger image and a PAG trail while scaling and vertically shifting the
 * DiyTagView in step with the finger. All coordinates are computed once in initPopup, so the
 * animation does not follow later layout changes. A short wait and a fade-in run once, then an
 * eight-step set restarts itself from its end listener, so onDismiss must remove that listener
 * before cancelling and then reset the tag view.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.color.color.R
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout
import com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagView
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import kotlin.math.pow
import kotlin.math.sqrt

class StickerGuidePopup(
    context: Context,
    private val photoFrameLayout: PhotoFrameLayout,
    val diyTagView: DiyTagView,
) : BaseGuidePopup(context) {

    /**
     * Root sequence (wait, fade-in, loop), kept so onDismiss can cancel whatever stage is running.
     */
    private var animator: Animator? = null

    /**
     * The self-restarting loop set, kept separately because its end listener calls start() again
     * and must be removed before cancel.
     */
    private var intervalAnimator: Animator? = null

    override fun getLayoutId(): Int = R.layout.color_popup_guide_sticker

    override val reportType: String
        get() = "贴纸"

    override fun onDismiss() {
        super.onDismiss()
        // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
        // onAnimationEnd, which would otherwise restart repeatSet right after dismissal.
        intervalAnimator?.also {
            it.removeAllListeners()
            it.cancel()
            intervalAnimator = null
        }
        animator?.also {
            it.removeAllListeners()
            it.cancel()
            animator = null
        }
        // The loop leaves the tag view at scale 0.6 or shifted up for part of each cycle, so both
        // are reset here whenever the popup closes mid-cycle.
        diyTagView.setScale(1f)
        diyTagView.setTranslate(0f, 0f)
    }

    override fun initPopup(popupView: BaseXPopupView) {
        super.initPopup(popupView)
        val fingerIv = getView<ImageView>(R.id.finger_iv)
        val trailingKiv = getView<KidsImageView>(R.id.kiv_trialing)
        backgroundView.setBlur(3)
        backgroundView.setRoundRadius(1f)
        //计算坐标
        // 滚动画框layout的距离
        val (marginLeft, marginTop) = photoFrameLayout.getMarginValue()
        // getFrameRect is rounded outward with roundOut, so the integer rect fully covers it, then
        // offset into the coordinate space that the finger and trail margins use.
        val pictureRect = diyTagView.getFrameRect()
        // 转换到photoFrameLayout中的坐标
        val rectInLayout = Rect()
        pictureRect.roundOut(rectInLayout)
        rectInLayout.offset(
            photoFrameLayout.left + marginLeft,
            photoFrameLayout.top + marginTop
        )
        val centerX = rectInLayout.centerX()
        val centerY = rectInLayout.centerY()
        // 以中心点左右上下偏移设置框子范围
        val left = centerX - 450.getPx()
        val top = centerY - 450.getPx()
        val right = centerX + 450.getPx()
        val bottom = centerY + 450.getPx()
        // 手指点在出现点的x、y
        val stx = 40.getPx()
        val sty = 85.getPx()
        // Finger resting point: its top-left margin sits stx left of and sty above the frame's
        // bottom-right corner. Every finger position below subtracts the same offsets, so the
        // image keeps the same relation to each target point.
        val sx = rectInLayout.right - stx
        val sy = rectInLayout.bottom - sty

        backgroundView.setFocusPosition(
            diyTagView.height,
            left,
            top,
            right,
            bottom
        ) { view, motionEvent, bool ->
            dismiss()
            reportFinish()
        }

        //设置动画
        val rootAnimator = AnimatorSet()
        val repeatSet = AnimatorSet()
        val duration = 300L
        // Has no update listener, so it only delays the fade-in by 300 ms.
        val startAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
        }
        // 设置手指恢复
        val moveAnimation1 = ObjectAnimator.ofFloat(fingerIv, "alpha", 0f, 1f).setDuration(660L)
        // At each start, the tag view's scale is reset and the finger jumps to its resting point
        // before it becomes visible, so the fade-in always begins from the corner at full size.
        moveAnimation1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                diyTagView.setScale(1f)
                val lp = fingerIv?.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = sy
                    lp.leftMargin = sx
                    fingerIv.layoutParams = lp
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        // A second listener on the same animator. Both onAnimationStart callbacks run, and this
        // one makes the finger visible.
        moveAnimation1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                fingerIv.setVisible(true)
            }

        })
        // 缩小照片的范围
        val marginX = rectInLayout
            .centerX()
            .toFloat() + rectInLayout.width() * 0.6f * 0.5f
        // Bottom-right corner of a box 0.6 times the frame's size about the same center, matching
        // the 1f to 0.6f scale below. Example: centerX 500, width 400 gives 500 + 400 * 0.6 * 0.5
        // = 620.
        val marginY = rectInLayout
            .centerY()
            .toFloat() + rectInLayout.height() * 0.6f * 0.5f

        //开始每个位置
        val sax = (marginX - stx)
        val say = (marginY - sty)
        val eax = sx.toFloat()
        val eay = sy.toFloat()
        //拖尾的宽度
        val trailingRangeX = sqrt((eax - sax).toDouble().pow(2.0) + (eay - say).toDouble().pow(2.0)).toFloat()
        val trailingY = 80.getPx()
        trailingKiv.setVisible(false)
        // Trail frames are driven by setCurrentFrame from createTrailingAnimator, not by the
        // view's own playback.
        trailingKiv.requirePagView().apply {
            setAssetsPath("pag/guide_trialing.pag")
            setRepeatCount(-1)
        }
        val trailingAnimator1 = AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                // 初始化拖尾位置尺寸
                override fun onAnimationStart(animation: Animator) {
                    val trailingLp = trailingKiv?.layoutParams
                    if (trailingLp is ViewGroup.MarginLayoutParams) {
                        // The trail is twice trailingRangeX wide with its left edge trailingRangeX
                        // before the corner, so it is centered horizontally on the frame's corner.
                        // It is also raised by half of trailingY.
                        trailingLp.topMargin = rectInLayout.bottom - trailingY / 2
                        trailingLp.leftMargin = (rectInLayout
                            .right - trailingRangeX).toInt()
                        trailingLp.width = (trailingRangeX * 2).toInt()
                        trailingKiv.layoutParams = trailingLp
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {

                }

            })
            // Played together, so this step lasts as long as its longest child: the 1485 ms trail,
            // not the 500 ms finger move or scale.
            playTogether(
                // 初始化手指位置
                createTranslationAnimator(TransAnimValue(eax, eay), TransAnimValue(sax, say), 500L) {
                    val lp = fingerIv?.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin = it.y.toInt()
                        lp.leftMargin = it.x.toInt()
                        fingerIv.layoutParams = lp
                    }
                },
                // 开始缩小照片
                createScaleAnimator(1f, 0.6f),
                createTrailingAnimator(trailingKiv) {
                    it.rotation = 225f
                }
            )
        }

        // Reverses the previous step: the finger returns to the resting point and the frame grows
        // back to 1. The trail is turned to 45 degrees and placed near the shrunk corner.
        val fingerAnimation1 = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(fingerIv, TransAnimValue(sax, say), TransAnimValue(eax, eay), 500L),
                createScaleAnimator(0.6f, 1f),
                createTrailingAnimator(trailingKiv) {
                    it.rotation = 45f
                    val lp = it.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.leftMargin = (marginX - trailingRangeX).toInt() + 65.getPx()
                        lp.topMargin = (marginY - trailingY / 2).toInt() + 65.getPx()
                        it.layoutParams = lp
                    }
                }
            )
        }
        // Repeats the shrink from the first step, resetting the trail to its corner position.
        val fingerAnimation2 = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(fingerIv, TransAnimValue(eax, eay), TransAnimValue(sax, say), 500L),
                createScaleAnimator(1f, 0.6f),
                createTrailingAnimator(trailingKiv) {
                    it.rotation = 225f
                    val lp = it.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin = rectInLayout.bottom - trailingY / 2
                        lp.leftMargin = (rectInLayout
                            .right - trailingRangeX).toInt()
                        it.layoutParams = lp
                    }
                }
            )
        }
        // The finger's target for the drag, placed over the frame center with the same stx/sty
        // offset as at the corners.
        val fingerMx = centerX.toFloat() - stx
        val fingerMy = centerY.toFloat() - sty
        // 中间的动画
        val zhongjian1 = AnimatorSet().apply {
            playSequentially(
                createTranslationAnimator(fingerIv, TransAnimValue(sax, say), TransAnimValue(fingerMx, fingerMy), 500L),
                ValueAnimator.ofFloat(0f, 1f).apply {
                    setDuration(500L)
                }
            )
        }
        val zhongjian2 = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(
                    TransAnimValue(fingerMx, fingerMy),
                    TransAnimValue(fingerMx, fingerMy + -200.getPx()),
                    500L
                ) {
                    val lp = fingerIv?.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin = it.y.toInt()
                        fingerIv.layoutParams = lp
                    }
                    // The tag view's offset equals how far the finger has moved from fingerMy, so
                    // it goes from 0 to -200.getPx() together with the finger.
                    diyTagView.setTranslate(0f, it.y - fingerMy)
                },
                createTrailingAnimator(trailingKiv, 1155L) {
                    it.rotation = 270f
                    val lp = it.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin =
                            centerY - trailingY / 2 - 60.getPx()
                        lp.leftMargin = (centerX - trailingRangeX).toInt() + 5.getPx()
                        it.layoutParams = lp
                    }
                }
            )
        }
        // Mirror of the previous step: the finger and the tag view return down to fingerMy, ending
        // at offset 0, while the trail is turned to 90 degrees.
        val zhongjian3 = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(
                    TransAnimValue(fingerMx, fingerMy + -200.getPx()),
                    TransAnimValue(fingerMx, fingerMy),
                    500L
                ) {
                    val lp = fingerIv?.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin = it.y.toInt()
                        fingerIv.layoutParams = lp
                    }
                    diyTagView.setTranslate(0f, it.y - fingerMy)
                },
                createTrailingAnimator(trailingKiv, 1155L) {
                    it.rotation = 90f
                    val lp = it.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin =
                            centerY - 200.getPx() + trailingY / 2 - 5.getPx()
                        lp.leftMargin = (centerX - trailingRangeX).toInt() + 5.getPx()
                        it.layoutParams = lp
                    }
                }
            )
        }
        // Finger moves back from the center to the shrunk corner and pauses, so the next step can
        // grow the frame from there.
        val ending = AnimatorSet().apply {
            playSequentially(
                createTranslationAnimator(fingerIv, TransAnimValue(fingerMx, fingerMy), TransAnimValue(sax, say), 500L),
                ValueAnimator.ofFloat(0f, 1f).apply {
                    setDuration(500L)
                }
            )
        }
        // 设置手指归回去，恢复原来的位置
        val moveAnimation1End = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(fingerIv, TransAnimValue(sax, say), TransAnimValue(eax, eay), 500L),
                createScaleAnimator(0.6f, 1f),
                createTrailingAnimator(trailingKiv) {
                    it.rotation = 45f
                    val lp = it.layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.leftMargin = (marginX - trailingRangeX).toInt() + 65.getPx()
                        lp.topMargin = (marginY - trailingY / 2).toInt() + 65.getPx()
                        it.layoutParams = lp
                    }
                }
            )
        }
        // One cycle: shrink, grow, shrink, move to center, drag up, drag down, return to corner,
        // grow.
        repeatSet.playSequentially(
            trailingAnimator1,
            fingerAnimation1,
            fingerAnimation2,
            zhongjian1,
            zhongjian2,
            zhongjian3,
            ending,
            moveAnimation1End
        )
        rootAnimator.playSequentially(
            startAnimator,
            moveAnimation1,
            repeatSet
        )
        repeatSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
            }

            // Starting the set again from its own end listener makes the cycle repeat with no
            // count limit. Only onDismiss stops it, by removing this listener and cancelling.
            override fun onAnimationEnd(animation: Animator) {
                repeatSet.start()
            }
        })
        intervalAnimator = repeatSet
        rootAnimator.start()
        animator = rootAnimator
    }

    /**
     * Value carried through the translation animators. Only x and y are used to place views in the
     * shown callbacks.
     */
    data class TransAnimValue(
        val x: Float,
        val y: Float,
        /** 计算上一个值和此值的差距，方便计算transAnim的y轴变化值 */
        val dy: Float = 0f
    )

    private class TransAnimEvaluator : TypeEvaluator<TransAnimValue> {
        override fun evaluate(
            fraction: Float,
            startValue: TransAnimValue,
            endValue: TransAnimValue
        ): TransAnimValue {
            // Linear interpolation of x and y. dy always holds the whole y span from start to end,
            // not the change since the last frame. Example: start (0, 100), end (50, 300),
            // fraction 0.5 gives (25, 200) with dy 200.
            return startValue.copy(
                x = startValue.x + (endValue.x - startValue.x) * fraction,
                y = startValue.y + (endValue.y - startValue.y) * fraction,
                dy = endValue.y - startValue.y
            )
        }
    }

    /**
     * Moves a view by rewriting both margins on every frame. Setting layoutParams triggers a new
     * layout pass, and views whose params are not MarginLayoutParams are left unmoved.
     */
    private fun createTranslationAnimator(
        iv: ImageView,
        startValue: TransAnimValue,
        endValue: TransAnimValue,
        duration: Long
    ): ValueAnimator = createTranslationAnimator(
        startValue,
        endValue,
        duration
    ) {
        val lp = iv.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = it.y.toInt()
            lp.leftMargin = it.x.toInt()
            iv.layoutParams = lp
        }
    }

    private fun createTranslationAnimator(
        startValue: TransAnimValue,
        endValue: TransAnimValue,
        duration: Long,
        onUpdate: (TransAnimValue) -> Unit,
    ): ValueAnimator = ObjectAnimator.ofObject(
        TransAnimEvaluator(),
        startValue,
        endValue
    ).apply {
        this.duration = duration
        addUpdateListener {
            onUpdate.invoke(it.animatedValue as TransAnimValue)
        }
    }

    /**
     * Fixed at 500 ms. It applies each animated value directly as the tag view's scale, so the
     * values passed in are the scale keyframes.
     */
    private fun createScaleAnimator(vararg values: Float): ValueAnimator {
        return ValueAnimator.ofFloat(*values).apply {
            duration = 500L
            addUpdateListener {
                diyTagView.setScale(it.animatedValue as Float)
            }
        }
    }

    private fun createTrailingAnimator(
        trailingKiv: KidsImageView,
        duration: Long = 1485L,
        onStart: (KidsImageView) -> Unit
    ): ValueAnimator {
        // Despite its name, it animates a frame index from 0 to 45 of the PAG trail over the given
        // duration, not a rotation. Any rotation comes from the onStart callback.
        val rotateAnimator1 = ValueAnimator.ofInt(0, 45).setDuration(duration).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // The trail is shown only while this animator runs. Between steps it is
                    // hidden, so its repositioning in the next onStart is not visible.
                    trailingKiv.setVisible(false)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    trailingKiv.setVisible(true)
                    // Called after the trail is made visible, at the start of every run. Callers
                    // use it to set rotation and margins for that step.
                    onStart.invoke(trailingKiv)
                }
            })
            addUpdateListener {
                val value = it.animatedValue as Int
                trailingKiv.requirePagView().setCurrentFrame(value)
            }
        }
        return rotateAnimator1
    }

}
