/*
 * Holds a decoded animation together with the size chosen for it. getIntrinsicWidth and
 * getIntrinsicHeight report exactly the width and height passed in, so the drawable can be sized
 * without looking into the entity.
 */
package com.jalnoren.utils.imageloader.glide.svga;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Carries a decoded SVGA animation through Glide to KidsImageView, which makes an SVGADrawable
 * of it; the wrapper itself draws nothing.
 */
public class SvgaDrawableWrapper extends Drawable {
    /**
     * Public and final, so the consumer reads the entity directly; the wrapper never replaces it.
     */
    public final SVGAVideoEntity svgaVideoEntity;
    private final int width;
    private final int height;

    public SvgaDrawableWrapper(SVGAVideoEntity svgaVideoEntity, int width, int height) {
        this.svgaVideoEntity = svgaVideoEntity;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Empty, like setAlpha and setColorFilter, so alpha or filters set on the wrapper have no
     * effect.
     */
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
        // Reported as translucent, so nothing behind the drawable is treated as covered.
        return PixelFormat.TRANSLUCENT;
    }
}
