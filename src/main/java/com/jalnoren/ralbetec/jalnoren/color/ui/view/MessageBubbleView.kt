/*
 * Draws a filled speech bubble with a downward arrow behind a text view's text. Each draw rebuilds
 * two paths of the same shape. The full-size one is filled in the border color and the one inset
 * by borderSize is filled white, so a ring of border color is left. The text is drawn afterwards,
 * on top. onSizeChanged centers the arrow tip and setOffsetRight moves it.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 消息气泡视图
 *
 */
class MessageBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoTextView(context, attrs) {

    /** 气泡的边框颜色 */
    private val borderColor = Color.parseColor("#FF58506B")
    /** 边框路径 */
    private val borderPath = Path()
    /** 内部填充路径 */
    private val innerPath = Path()
    /** 箭头点。x：箭头中心点的x坐标；y：视图底部的y坐标 */
    private val arrowPoint = PointF()
    /** 边框宽度 */
    private val borderSize = 2f.getPx()
    /** 箭头宽度 */
    private val triangleWidth = 30f.getPx()
    /** 箭头高度 */
    private val triangleHeight = 20f.getPx()
    /** 画笔 */
    private val paint = Paint().apply {
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    init {
        // 设置一下文本边距
        setPadding(50.getPx(), 0, 50.getPx(), 20.getPx())
    }

    private fun resetPath() {
        val width = width.toFloat()
        val height = height.toFloat()
        val borderOffset = 0f
        borderPath.reset()
        setup(borderPath, width, height, borderOffset)
        innerPath.reset()
        setup(innerPath, width, height, borderSize)
    }

    /**
     * Adds a rounded body inset by borderSize that ends triangleHeight above the bottom, plus a
     * separate arrow contour that the fill closes. With pixel values w 300, h 100, arrow at
     * (150,100), a 30 by 20 arrow and inset 2, the body spans (2,2) to (298,78) and the arrow
     * curves from (137,78) toward (150,98) to (163,78).
     */
    private fun setup(path: Path, width: Float, height: Float, borderSize: Float) {
        path.addRoundRect(
            borderSize,
            borderSize,
            width - borderSize,
            height - triangleHeight - borderSize,
            height / 2,
            height / 2,
            Path.Direction.CW
        )
        path.moveTo(
            arrowPoint.x - triangleWidth / 2 + borderSize,
            arrowPoint.y - triangleHeight - borderSize
        )
        path.cubicTo(
            arrowPoint.x,
            arrowPoint.y - borderSize,
            arrowPoint.x,
            arrowPoint.y - borderSize,
            arrowPoint.x + triangleWidth / 2 - borderSize,
            arrowPoint.y - triangleHeight - borderSize
        )
    }

    override fun draw(canvas: Canvas) {
        resetPath()
        val saveCount = canvas.save()
        // 绘制边框
        paint.color = borderColor
        canvas.drawPath(borderPath, paint)
        // 绘制内部
        paint.color = Color.WHITE
        canvas.drawPath(innerPath, paint)
        canvas.restoreToCount(saveCount)
        super.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        arrowPoint.set(w / 2f, h * 1.0f)
    }

    /**
     * The offset is measured from the right edge; a later onSizeChanged moves the arrow back to
     * the center.
     */
    fun setOffsetRight(offset: Float) {
        arrowPoint.x = width - offset
        invalidate()
    }
}
