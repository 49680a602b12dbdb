/*
 * A linear layout that paints its own pill-shaped face under its children: a filled rounded
 * rectangle, a border in a second color and a white dashed outline inset from the edge.
 * onSizeChanged computes the rectangle, the corner radius and the dashed path from the size.
 * dispatchDraw reuses one paint for all three layers, switching its color, style and path effect
 * between them.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.jalnoren.ralbetec.jalnoren.color.util.px
import com.superdo.magina.autolayout.widget.AutoLinearLayout

class EditColorButton @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : AutoLinearLayout(context, attr, defStyle) {
    private val borderSize = 3f.px
    private val lineOffset = 10f.px
    private val borderColor = Color.parseColor("#FF6C6D76")
    private val contentColor = Color.parseColor("#FF38E3D9")

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        strokeWidth = borderSize
        style = Paint.Style.STROKE
    }

    private val viewRect = RectF()
    private var roundSize: Float

    /**
     * Dashes and gaps of 10f.px each, with the pattern shifted by a phase of 5 pixels.
     */
    private val dashPathEffect = DashPathEffect(
        floatArrayOf(10f.px, 10f.px),
        5f
    )

    private val dashLinePath = Path()

    init {
        // Only a starting value; onSizeChanged replaces it with half the height once the view has
        // a size.
        roundSize = 20f.px
    }

    /**
     * Painting before super.dispatchDraw puts the face below the child views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.run {
            val layerId = this.save()

            // Clears the dash effect left on the shared paint by the previous draw, so the fill
            // and the border come out solid.
            paint.pathEffect = null
            paint.color = contentColor
            paint.style = Paint.Style.FILL
            this.drawRoundRect(viewRect, roundSize, roundSize, paint)

            // 绘制边框
            paint.color = borderColor
            paint.style = Paint.Style.STROKE
            this.drawRoundRect(viewRect, roundSize, roundSize, paint)

            // 绘制虚线
            paint.color = Color.WHITE
            paint.pathEffect = dashPathEffect
            // Drawn with the same borderSize stroke width as the border.
            this.drawPath(dashLinePath, paint)

            this.restoreToCount(layerId)
        }
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Inset by the full borderSize, so the centred stroke stays inside the view bounds.
        viewRect.set(
            borderSize,
            borderSize,
            w.toFloat() - borderSize,
            h.toFloat() - borderSize
        )
        // Half the height makes the ends fully round. For h = 80 the radius is 40, and the smaller
        // dashed path uses that same radius.
        roundSize = h / 2f

        dashLinePath.reset()
        dashLinePath.addRoundRect(
            lineOffset, lineOffset,
            w - lineOffset, h - lineOffset,
            roundSize, roundSize, Path.Direction.CW
        )
    }
}
