/*
 * Draws a bitmap through a clamped BitmapShader inside a rounded rectangle. onBoundsChange
 * recomputes a matrix that stretches the whole bitmap onto the bounds, so draw only fills the
 * rounded rect with the shaded paint.
 */
package com.jalnoren.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片：位图缩放铺满边界，按圆角半径裁剪
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BitmapShader shader;
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // CLAMP only affects pixels outside the bitmap's area, and the FILL mapping keeps that
        // area outside the drawn rect.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        rect.set(bounds);
        // FILL scales each axis independently, so the aspect ratio is not kept: a 200x100 bitmap
        // in 100x100 bounds scales by 0.5 across and 1 down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        // rect is set only in onBoundsChange, so it stays empty and nothing shows until bounds are
        // assigned.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's pixel size, whatever the bounds and radius are.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter are set on the shared paint, so they apply to the whole
        // image.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels, so the drawable reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
