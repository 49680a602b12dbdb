/*
 * A clickable view that paints a background image, decoded off the main thread and bottom-aligned
 * when drawn. The init block decodes the resource on an IO coroutine and polls every 10 ms until
 * onSizeChanged has recorded a non-empty size. If the bitmap is wider than the view, it shrinks it
 * to the view width; it then stores it and calls postInvalidate. draw copies the bottom part of
 * the bitmap into the view bounds, and onMeasure fixes the height to the notch size plus a scaled
 * 230.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.jalnoren.color.color.R
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.crash.globalCoroutineExceptionHandler
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClassifyImageView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : View(context, attr) {
    private val paint: Paint

    private var backgroundBitmap: Bitmap? = null

    /**
     * Reused on every draw to avoid allocating in draw.
     */
    private var bitmapRect: Rect = Rect()
    private val viewSizeRect: Rect = Rect()
    private val dstRect: Rect = Rect()

    private val ioCoroutine = CoroutineScope(Dispatchers.IO + globalCoroutineExceptionHandler)

    init {
        paint = Paint()
        paint.isAntiAlias = true
        paint.isFilterBitmap = true

        ioCoroutine.launch {
            val bg = BitmapFactory.decodeResource(resources, R.drawable.color_bg_classify_list)
            // Wait until the view has been laid out
            while (viewSizeRect.isEmpty) {
                delay(10)
            }
            // A view 1080 wide and a bitmap 1440 wide give 0.75, so the bitmap is scaled to 1080
            // wide; a narrower bitmap gives a scale of at least 1 and is kept as is, then
            // stretched by draw.
            val scale = viewSizeRect.width() / bg.width.toFloat()
            backgroundBitmap = if (scale >= 1) {
                bg
            } else {
                Bitmap.createScaledBitmap(bg, (bg.width * scale).toInt(), (bg.height * scale).toInt(), true)
            }

            postInvalidate()
        }

        // Empty listener makes the view clickable so it consumes touches
        setOnClickListener { }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (viewSizeRect.isEmpty) {
            return
        }
        backgroundBitmap?.also { bg ->
            val lSrc = Math.max(bg.height - viewSizeRect.height(), 0)
            bitmapRect.set(0, lSrc, bg.width, bg.height)
            dstRect.set(0, 0, viewSizeRect.width(), viewSizeRect.height())
            canvas.drawBitmap(bg, bitmapRect, dstRect, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This size, set on the main thread, is what the decoding coroutine waits for.
        viewSizeRect.set(0, 0, w, h)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged; only the height is forced.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(NotchScreenUtil.getNotchSize(context) + 230.toAutoSize(), MeasureSpec.EXACTLY))
    }
}
