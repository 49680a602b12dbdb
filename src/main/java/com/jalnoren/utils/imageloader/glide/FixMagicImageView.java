package com.jalnoren.utils.imageloader.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.jalnoren.widgets.magiciv.MagicImageView;

/**
 * The magic image view that survives drawing a bitmap already recycled by the image cache: the frame is
 * skipped instead of crashing.
 */
public class FixMagicImageView extends MagicImageView {

    public FixMagicImageView(Context context) {
        super(context);
    }

    public FixMagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixMagicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any RuntimeException from drawing is swallowed, not only the recycled-bitmap one, and
        // the rest of that frame is skipped.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "trying to use a recycled bitmap": the next load redraws the view
        }
    }
}
