/*
 * Paints a vertical color gradient over the whole view and then a translucent gradient grid of
 * lines on top of it. One shared Paint switches its shader between the fill pass and the grid
 * pass. onSizeChanged rebuilds both shaders to run from top to bottom of the view. Until that
 * first size change, the shaders only span y 0 to 1, so clamping paints nearly everything in the
 * last color.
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
import com.jalnoren.ralbetec.jalnoren.color.util.getPx

/**
 * 主页背景视图
 */
class MainBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stops shared by both gradients place the five colors evenly, so for a 2000 px tall view they
     * fall at 0, 500, 1000, 1500 and 2000 px.
     */
    private val gradientPositionArray = floatArrayOf(0.0f, 0.25f, 0.5f, 0.75f, 1.0f)
    private val backgroundGradientArray = intArrayOf(
        Color.parseColor("#FFE3FFFA"),
        Color.parseColor("#FFFFFFE5"),
        Color.parseColor("#FFFFE9E8"),
        Color.parseColor("#FFFFE9F5"),
        Color.parseColor("#FFE4D6FF"),
    )
    /**
     * These colors carry partial alpha, so the background gradient shows through the grid lines.
     */
    private val lineGradientArray = intArrayOf(
        Color.parseColor("#99CAF0FF"),
        Color.parseColor("#99FFF5D3"),
        Color.parseColor("#99FFDBD4"),
        Color.parseColor("#99FCD9FF"),
        Color.parseColor("#99D3CAFF"),
    )

    private val paint = Paint()
    private val gridSize = 40f.getPx()
    private val srcOver = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    private var backgroundShader =
        LinearGradient(
            0.5f,
            0.0f,
            0.5f,
            1.0f,
            backgroundGradientArray,
            gradientPositionArray,
            Shader.TileMode.CLAMP
        )
    private var lineShader =
        LinearGradient(
            0.5f,
            0.0f,
            0.5f,
            1.0f,
            lineGradientArray,
            gradientPositionArray,
            Shader.TileMode.CLAMP
        )

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val saveCount = canvas.save()
        // 绘制背景
        paint.shader = backgroundShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // 绘制网格
        paint.shader = lineShader
        // The stroke width only matters for the drawLine calls; on later frames the rect is still
        // drawn in the default fill style, which ignores it.
        paint.strokeWidth = 5f.getPx()
        paint.xfermode = srcOver
        var x = 0f
        var y = 0f
        // Lines start at 0 and step by gridSize while still inside the view. If gridSize came to
        // 40 px and width is 1080, vertical lines fall at 0, 40 … 1040, 27 in all, with none on
        // the right edge.
        while (x < width) {
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            x += gridSize
        }
        while (y < height) {
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
            y += gridSize
        }
        canvas.restoreToCount(saveCount)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // By this point width already equals w, so both gradients run down the horizontal center.
        backgroundShader =
            LinearGradient(
                width / 2f,
                0.0f,
                width / 2f,
                h.toFloat(),
                backgroundGradientArray,
                gradientPositionArray,
                Shader.TileMode.CLAMP
            )
        lineShader =
            LinearGradient(
                width / 2f,
                0.0f,
                width / 2f,
                h.toFloat(),
                lineGradientArray,
                gradientPositionArray,
                Shader.TileMode.CLAMP
            )
    }

}
