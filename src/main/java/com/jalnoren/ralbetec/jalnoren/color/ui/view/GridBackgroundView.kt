/*
 * A view that fills itself with a vertical gradient and covers it with a square grid of lines
 * painted through a second vertical gradient. The shaders are created in the constructor with a
 * one-pixel span and rebuilt in onSizeChanged to run from top to bottom of the real size. draw
 * then fills the whole rectangle and steps across the width and the height in gridSize increments.
 * The one paint is reused, so its shader is swapped between the fill and the lines on every draw.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.jalnoren.ralbetec.jalnoren.color.util.px

class GridBackgroundView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : View(context, attr, defStyle) {

    private val backgroundGradientPositionArray = floatArrayOf(0f, 0.5f, 1f)
    private val lineGradientPositionArray = floatArrayOf(0f, 0.5f, 1f)

    /**
     * All three stops are the same color, so the fill looks uniform even though it goes through a
     * gradient.
     */
    private val backgroundGradientArray = intArrayOf(
        Color.parseColor("#fff4f2"),
        Color.parseColor("#fff4f2"),
        Color.parseColor("#fff4f2"),
    )

    private val lineGradientArray = intArrayOf(
        Color.parseColor("#4DFFDBD4"),
        Color.parseColor("#4DFCD9FF"),
        Color.parseColor("#4DD3CAFF")
    )

    private val paint = Paint()

    private val gridSize = 40f.px

    private val srcOver = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

    /**
     * Placeholder span from y 0 to 1. With CLAMP, everything below y 1 takes the last stop until
     * onSizeChanged replaces the shader.
     */
    private var backgroundShader = LinearGradient(
        0.5f, 0f,
        0.5f, 1f,
        backgroundGradientArray,
        backgroundGradientPositionArray,
        Shader.TileMode.CLAMP
    )

    private var lineShader = LinearGradient(
        0.5f, 0f,
        0.5f, 1f,
        lineGradientArray,
        lineGradientPositionArray,
        Shader.TileMode.CLAMP
    )

    /**
     * Painting after super.draw puts the grid on top of any background set on the view.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.run {
            val saveLayer = this.save()

            paint.shader = backgroundShader
            this.drawRect(0f, 0f, this@GridBackgroundView.width.toFloat(), this@GridBackgroundView.height.toFloat(), paint)

            paint.shader = lineShader
            paint.strokeWidth = 5f.px
            paint.xfermode = srcOver

            // Lines start at 0 and repeat every gridSize while below the width. With a width of
            // 100 and a gridSize of 40, they fall at 0, 40 and 80. The line at 0 is centred on the
            // edge, so half its stroke lies outside the view.
            var x = 0f
            while (x < this@GridBackgroundView.width) {
                this.drawLine(x, 0f, x, this@GridBackgroundView.height.toFloat(), paint)
                x += gridSize
            }

            // Because the line gradient is vertical, each horizontal line takes a single color
            // from its y position, while each vertical line shows the full range.
            var y = 0f
            while (y < this@GridBackgroundView.height) {
                this.drawLine(0f, y, this@GridBackgroundView.width.toFloat(), y, paint)
                y += gridSize
            }

            this.restoreToCount(saveLayer)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Uses width / 2 as x for both ends, so the gradient is purely vertical across the full
        // height h.
        backgroundShader = LinearGradient(
            this.width / 2f, 0f,
            this.width / 2f, h.toFloat(),
            backgroundGradientArray,
            backgroundGradientPositionArray,
            Shader.TileMode.CLAMP
        )
        lineShader = LinearGradient(
            this.width / 2f, 0f,
            this.width / 2f, h.toFloat(),
            lineGradientArray,
            lineGradientPositionArray,
            Shader.TileMode.CLAMP
        )
    }
}
