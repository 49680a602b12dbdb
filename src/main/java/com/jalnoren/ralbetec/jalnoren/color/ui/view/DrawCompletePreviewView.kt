/*
 * A view that frames a bitmap inside a white rounded card, with an outer rounded border, an inner
 * rectangular border and the bitmap scaled into the inner area. onSizeChanged computes all the
 * geometry from the new size: the clip path, the outer and inner rectangles and the bitmap
 * destination. draw only paints from those cached shapes, so nothing is placed correctly until the
 * view has been measured. getDrawWidth and getDrawHeight give sizes a caller can use for this
 * view, based on AutoLayout's unit size or on the screen height.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalnoren.utils.KidsUIUtil
import com.superdo.magina.autolayout.AutoLayout

class DrawCompletePreviewView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : View(context, attr) {


    private val outerLineColor = Color.parseColor("#59516C")
    private val innerLineColor = Color.parseColor("#9E94AF")
    private val stroke = (3 * AutoLayout.getUnitSize()).toInt()
    private val outerLineRadius = (20 * AutoLayout.getUnitSize())

    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        strokeWidth = stroke.toFloat()
        style = Paint.Style.STROKE
    }
    /**
     * Set on the canvas before the borders and the bitmap are drawn, turning on anti-aliasing and
     * bitmap filtering for everything drawn after it.
     */
    private val paintDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    private val clipPath = Path()

    private val outerRect = RectF()

    private val innerRect = Rect()

    private val drawBitmapPosition = Rect()

    private val drawBitmapRect = Rect()

    private val drawBitmapMargin = (23 * AutoLayout.getUnitSize()).toInt()

    private val bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }


    /**
     * The setter records the bitmap's full bounds as the source rectangle but does not redraw, so
     * the caller must invalidate. Setting null leaves drawBitmapRect as it was, and draw then
     * skips the bitmap.
     */
    var imageBitmap: Bitmap? = null
        set(value) {
            field = value
            field?.let {
                drawBitmapRect.set(0, 0, it.width, it.height)
            }
        }


    /**
     * Runs after super.draw, so the card is painted over any background and onDraw content.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.run {
            // The clip is restored right after the white fill, so it only shapes the fill, and the
            // borders and bitmap are drawn unclipped.
            val saveLayered = this.save()
            this.clipPath(clipPath)
            this.drawColor(Color.WHITE)
            this.restoreToCount(saveLayered)

            this.drawFilter = paintDrawFilter
            linePaint.color = outerLineColor
            this.drawRoundRect(outerRect, outerLineRadius, outerLineRadius, linePaint)

            linePaint.color = innerLineColor
            this.drawRect(innerRect,linePaint)

            // The whole source bitmap is stretched into drawBitmapPosition, with no aspect-ratio
            // correction.
            imageBitmap?.let { bitmap ->
                this.drawBitmap(bitmap, drawBitmapRect, drawBitmapPosition, bitmapPaint)
            }
        }
    }

    /**
     * The exact 1f comparison selects a fixed square 830 units wide. Any other ratio makes the
     * height 52% of the screen height and the width that height times scaleRadio. For example, a
     * screen height of 2000 and a ratio of 0.75 give 1040 high and 780 wide.
     */
    fun getDrawWidth(scaleRadio: Float) = if (scaleRadio == 1f) {
        AutoLayout.getUnitSize() * 830
    } else {
        (KidsUIUtil.getScreenHeight() * 0.52f) * scaleRadio
    }

    fun getDrawHeight(scaleRadio: Float) = if (scaleRadio == 1f) {
        AutoLayout.getUnitSize() * 830
    } else {
        (KidsUIUtil.getScreenHeight() * 0.52f)
    }


    /**
     * With a unit size of 1 (stroke 3, margin 23) and a width of 830, outerRect spans 3..827 and
     * innerRect spans 22..808, because stroke / 2 is the integer 1. The bitmap spans 23..807, so
     * the inner line sits just outside the image.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        outerRect.set(
            stroke.toFloat(),
            stroke.toFloat(),
            w.toFloat() - stroke,
            h.toFloat() - stroke
        )

        // Reset before rebuilding; otherwise each resize would add another rounded rect to the
        // clip path.
        clipPath.reset()
        clipPath.addRoundRect(
            outerRect,
            outerLineRadius,
            outerLineRadius,
            Path.Direction.CCW
        )
        clipPath.close()

        innerRect.set(
            drawBitmapMargin - stroke / 2,
            drawBitmapMargin - stroke / 2,
            w - drawBitmapMargin + stroke / 2,
            h - drawBitmapMargin + stroke / 2
        )

        drawBitmapPosition.set(drawBitmapMargin, drawBitmapMargin, w - drawBitmapMargin, h - drawBitmapMargin)
    }


}
