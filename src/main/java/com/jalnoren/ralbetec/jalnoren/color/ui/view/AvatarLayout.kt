/*
 * Gives a frame layout a bordered, rounded background built from XML attributes. It defaults to a
 * white fill and a border width of 4 before toAutoSize scaling.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import com.jalnoren.color.color.R
import com.jalnoren.ralbetec.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.superdo.magina.autolayout.widget.AutoFrameLayout

class AvatarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs) {

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AvatarLayout
        )

        val defaultBorderSize = 4
        val coloringBorderSize = typedArray.getInt(
            R.styleable.AvatarLayout_coloringBorderSize, defaultBorderSize
        )

        val borderColor: Int =
            typedArray.getColor(R.styleable.AvatarLayout_borderColor, Color.parseColor("#2658506B"))

        val innerColor: Int = typedArray.getColor(
            R.styleable.AvatarLayout_innerColor, Color.WHITE
        )

        val roundSize: Float = typedArray.getFloat(
            R.styleable.AvatarLayout_roundSize, 0f
        )
        // A roundSize of 0 means fully round: the radius is half the height. The height is read
        // inside post because it is still 0 before layout. For example, a view 120 px tall gets a
        // radius of 60.
        if (roundSize == 0f) {
            post {
                background = BorderDrawable().setColor(innerColor)
                    .setStroke(coloringBorderSize.toAutoSize(), borderColor)
                    .setCornerRadius(height.toFloat() / 2)
            }
        } else {
            background = BorderDrawable().setColor(innerColor)
                .setStroke(coloringBorderSize.toAutoSize(), borderColor)
                .setCornerRadius(roundSize.toAutoSize())
        }
        typedArray.recycle()
    }

    fun cleanBackground() {
        // Posted so it runs after any background posted earlier by init or setAvatarBackground,
        // because posted runnables run in order.
        post {
            background = null
        }
    }

    /**
     * Always uses a white fill, a border of width 4 and a half-height radius, ignoring the XML
     * attributes.
     */
    fun setAvatarBackground(borderColor: Int = Color.parseColor("#2658506B")) {
        post {
            background = BorderDrawable().setColor(Color.WHITE).setStroke(4.toAutoSize(),borderColor)
                .setCornerRadius(height.toFloat() / 2)
        }
    }
}
