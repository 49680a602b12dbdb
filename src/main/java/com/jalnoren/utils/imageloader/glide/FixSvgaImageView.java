package com.jalnoren.utils.imageloader.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.jalnoren.opensource.svgaplayer.KidsSVGAImageView;

/**
 * The SVGA image view that survives drawing a bitmap already recycled by the image cache: the frame is
 * skipped instead of crashing.
 */
public class FixSvgaImageView extends KidsSVGAImageView {

    public FixSvgaImageView(Context context) {
        super(context);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Any RuntimeException from drawing is swallowed, not only the recycled-bitmap one,
            // and the rest of that frame is skipped.
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "trying to use a recycled bitmap": the next load redraws the view
        }
    }
}
