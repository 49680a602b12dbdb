package com.jalnoren.utils.imageloader.glide.pag;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import org.libpag.PAGFile;

/**
 * Carries a decoded PAG file through Glide to KidsImageView, which plays it in a PAGView; the
 * drawable itself draws nothing.
 */
public class PagDrawable extends Drawable {
    private PAGFile pagFile;

    public PagDrawable(PAGFile pagFile) {
        this.pagFile = pagFile;
    }

    public PAGFile getPagFile() {
        return pagFile;
    }

    /** Lets go of the file once the view no longer shows it. */
    public void onClear() {
        // After this, both intrinsic sizes are -1.
        pagFile = null;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for no intrinsic size.
        return pagFile == null ? -1 : pagFile.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return pagFile == null ? -1 : pagFile.height();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Not opaque: it draws nothing, so what lies under it must still be drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
