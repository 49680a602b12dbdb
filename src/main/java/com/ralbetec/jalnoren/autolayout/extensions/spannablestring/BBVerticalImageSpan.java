/*
 * Draws an image span centred vertically on the text's midline instead of the baseline. getSize
 * widens the line metrics so the drawable fits around that midline, and draw places the drawable
 * at the same centre. Draw keeps a weakly held drawable, while getSize asks ImageSpan for it on
 * each call.
 */
package com.ralbetec.jalnoren.autolayout.extensions.spannablestring;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * =====================================
 *
 * @Desc : 图片垂直居中Span
 */
public class BBVerticalImageSpan extends ImageSpan {

    /**
     * Weak cache so draw can reuse the drawable without holding it alive; it is refilled from
     * getDrawable once it is cleared.
     */
    private WeakReference<Drawable> mDrawableRef;

    public BBVerticalImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public BBVerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null) {
            d = wr.get();
        }

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // y is the baseline, so y + descent - (descent - ascent)/2 is the text centre, and half
        // the drawable height is taken off to get its top; e.g. ascent -40, descent 10, height 30
        // gives y + 10 - 25 - 15 = y - 30.
        int offsetY = y + fontMetricsInt.descent - (fontMetricsInt.descent -fontMetricsInt.ascent)/2 - (b.getBounds().bottom-b.getBounds().top)/2;
        canvas.translate(x, offsetY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // Text centre relative to the baseline; e.g. ascent -40, descent 10 gives 50 and
            // centerY -15, so a 60 px drawable sets ascent/top to -45 and descent/bottom to 15.
            int centerY = fmPaint.ascent + fontHeight / 2;

            fontMetricsInt.ascent = centerY - drHeight / 2;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + drHeight / 2;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
        // The right edge of the drawable bounds is used as the span's advance width.
        return rect.right;
    }
}
