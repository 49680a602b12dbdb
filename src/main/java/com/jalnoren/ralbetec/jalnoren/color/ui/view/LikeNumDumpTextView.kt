/*
 * A text view that animates a change to new text character by character, rolling each digit
 * forward like an odometer. startTextChanged pairs each position of the new text with the current
 * character at that position. It starts one animator per position, all at once, and every update
 * rebuilds the whole string from a shared char array. CharChangeEvaluator supplies the
 * intermediate characters, and the text ends at the target once every animator finishes.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.content.Context
import android.util.AttributeSet
import com.superdo.magina.autolayout.widget.AutoTextView
import kotlin.random.Random

class LikeNumDumpTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AutoTextView(context, attrs) {

    fun startTextChanged(text: String) {
        // Empty text returns with no change and no animation.
        if (text.isEmpty()) {
            return
        }

        val currentTextArray = this.text.toString().toCharArray()


        val changeAnimatorList = mutableListOf<Animator>()
        val textArray = CharArray(text.length)
        for (i in text.indices) {
            // Positions beyond the current text start from '0', so extra digits in a longer number
            // roll in from zero.
            val currentSingleChar = if (i in currentTextArray.indices) {
                currentTextArray[i]
            } else {
                '0'
            }
            val targetSingleChar = text[i]
            changeAnimatorList.add(
                ObjectAnimator.ofObject(CharChangeEvaluator(), currentSingleChar, targetSingleChar)
                    .setDuration(Random.nextLong(300, 330))
                    .apply {
                        addUpdateListener {
                            textArray[i] = it.animatedValue as Char
                            setText(String(textArray))
                            invalidate()
                        }
                    }
            )
        }

        AnimatorSet().apply {
            playTogether(changeAnimatorList)
        }.also {
            it.start()
        }
    }

    class CharChangeEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            return evaluate(fraction, startValue as Char, endValue as Char)
        }

        fun evaluate(fraction: Float, startValue: Char, endValue: Char): Char {
            // A non-digit on either side makes the position jump straight to the target character
            // for the whole animation.
            if (!startValue.isDigit() || !endValue.isDigit()) {
                return endValue
            }
            val startNum = startValue - '0'
            // steps forward from the start digit, always including one extra full turn
            var stepCount = endValue - '0' + 10 - startNum
            if (stepCount < 0) {
                stepCount += 10
            }
            // toInt truncates, so the target digit shows only at fraction 1. For example, '7' to
            // '3' gives a stepCount of 6: fraction 0.5 shows '0' and fraction 1 shows '3'. By
            // contrast, '2' to '5' gives 13 steps, one full turn plus three.
            val deltaNum = (fraction * stepCount).toInt()
            return ((startNum + deltaNum) % 10 + '0'.code).toChar()
        }
    }
}
