/*
 * An ImageView whose corners are cut round by drawing the normal view into an offscreen bitmap,
 * erasing the corner regions there and copying the result to the real canvas. Radii come from XML
 * attributes scaled by AutoLayout.getUnitSize(). A non-zero round_all overrides all four
 * per-corner values, and a zero radius leaves that corner square. Each corner helper builds a
 * closed path between the square corner and a quarter arc, then paints it with the DST_OUT mask
 * paint, which clears those pixels.
 */
package com.jalnoren.plugin.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnoren.plugin.account.R;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 支持定制圆角的imageview
 */
public class RoundImageView extends ImageView {

    private Paint maskPaint;//遮罩层画笔
    private Paint bitmapPaint;//展示图画笔

    /**
     * 圆角大小
     */
    private float radiusAll = 0;
    /**
     * Per-corner radii, used only while radiusAll is 0.
     */
    private float radiusLeftTop = 0;
    private float radiusRightTop = 0;
    private float radiusLeftBottom = 0;
    private float radiusRightBottom = 0;

    public RoundImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Attribute values are unit counts, and multiplying by the AutoLayout unit size gives
            // pixels; for example, 10 with a unit size of 1.5 gives a 15-pixel radius.
            radiusAll = ta.getFloat(R.styleable.RoundImageView_round_all, 0) * AutoLayout.getUnitSize();
            radiusLeftTop = ta.getFloat(R.styleable.RoundImageView_round_left_top, 0) * AutoLayout.getUnitSize();
            radiusRightTop = ta.getFloat(R.styleable.RoundImageView_round_right_top, 0) * AutoLayout.getUnitSize();
            radiusLeftBottom = ta.getFloat(R.styleable.RoundImageView_round_left_bottom, 0) * AutoLayout.getUnitSize();
            radiusRightBottom = ta.getFloat(R.styleable.RoundImageView_round_right_bottom, 0) * AutoLayout.getUnitSize();
        }

        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where the source is transparent, so with opaque white
        // every pixel under the path is cleared to transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        // No transfer mode is set, so the finished bitmap is drawn over the real canvas normally.
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so a view with no size yet draws
        // directly without rounding.
        if (getWidth() > 0 && getHeight() > 0) {
            // A new ARGB_8888 bitmap is made on every draw so that the erased corners can become
            // transparent before reaching the screen.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            super.draw(bitmapCanvas);

            if (radiusAll != 0) {
                drawTopLeftCorner(bitmapCanvas, radiusAll);
                drawTopRightCorner(bitmapCanvas, radiusAll);
                drawBottomLeftCorner(bitmapCanvas, radiusAll);
                drawBottomRightCorner(bitmapCanvas, radiusAll);
            } else {
                if (radiusLeftTop != 0) {
                    drawTopLeftCorner(bitmapCanvas, radiusLeftTop);
                }
                if (radiusRightTop != 0) {
                    drawTopRightCorner(bitmapCanvas, radiusRightTop);
                }
                if (radiusLeftBottom != 0) {
                    drawBottomLeftCorner(bitmapCanvas, radiusLeftBottom);
                }
                if (radiusRightBottom != 0) {
                    drawBottomRightCorner(bitmapCanvas, radiusRightBottom);
                }
            }
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            // Recycled right after copying because later draws do not reuse the bitmap.
            bitmap.recycle();
        } else {
            super.draw(canvas);
        }
    }

    private void drawTopLeftCorner(Canvas canvas, float radius) {
        Path path = new Path();
        path.moveTo(0, radius);
        path.lineTo(0, 0);
        path.lineTo(radius, 0);
        // For radius 20 the path goes from (0,20) to (0,0) to (20,0). The arc in (0,0,40,40)
        // starts at -90 degrees, which is (20,0), and sweeps -90 degrees to (0,20), so the closed
        // shape is the sliver outside the curve.
        path.arcTo(new RectF(0, 0, radius * 2, radius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    private void drawTopRightCorner(Canvas canvas, float radius) {
        Path path = new Path();
        path.moveTo(getWidth(), radius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radius, 0);
        // The arc starts at -90 degrees, the top point (width-radius, 0) the lines already
        // reached, and sweeps 90 degrees to the right point (width, radius) where the path began.
        path.arcTo(new RectF(getWidth() - radius * 2, 0 + 0, getWidth(), radius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas, float radius) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radius);
        path.lineTo(0, getHeight());
        path.lineTo(radius, getHeight());
        // The arc starts at 90 degrees, the bottom point (radius, height), and sweeps to 180
        // degrees, the left point (0, height-radius), where the path began.
        path.arcTo(new RectF(0, getHeight() - radius * 2, radius * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    private void drawBottomRightCorner(Canvas canvas, float radius) {
        Path path = new Path();
        path.moveTo(getWidth() - radius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radius);
        // The arc starts at 0 degrees, the right point (width, height-radius) where the lines
        // ended, so arcTo adds no joining segment, and sweeps 90 degrees to the bottom point
        // (width-radius, height).
        path.arcTo(new RectF(getWidth() - radius * 2, getHeight() - radius * 2, getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }
}
