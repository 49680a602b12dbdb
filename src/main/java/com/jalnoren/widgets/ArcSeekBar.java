/*
 * Draws a ring with a translucent white full circle as the track and a yellow, round-capped arc
 * for progress. The setters for stroke width, offset and progress each store the value and
 * invalidate, so the next onDraw uses it.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上按进度（0-100）从顶部顺时针画出进度弧
 */
public class ArcSeekBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float strokeOffset;
    private int progress;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        // The alpha byte 0x66 makes the white track partly transparent.
        bgPaint.setColor(0x66FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFC83D"));
        // The default stroke is 8 dp in pixels; at density 3 that is 24 px.
        setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setStrokeWidth(float width) {
        // Both paints share one width, so the progress arc always covers the track exactly.
        bgPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 圆环距离控件边缘的距离
     */
    public void setStrokeOffset(float offset) {
        strokeOffset = offset;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0 through 100: 150 becomes 100 and -5 becomes 0, so the sweep never passes a
        // full circle or runs backwards.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the rect is inset by half the stroke. With offset 0
        // and a 24 px stroke, the rect starts 12 px in and the ring's outer edge touches the view
        // edge.
        float inset = strokeOffset + progressPaint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, bgPaint);
        // -90 degrees is the top. The sweep is 3.6 degrees per percent, so 25 gives 90 degrees, a
        // quarter of the ring.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, progressPaint);
    }
}
