/*
 * Adds rounded corners to FixImageView by handing them to an AutoRoundViewHelper. The layout
 * attributes are bound once in the constructor, setRound changes the radius later, and the helper
 * draws on the canvas before the view's own drawing.
 */
package com.jalnoren.utils.imageloader.glide;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;

/**
 * FixImageView with rounded corners, set from the layout's round attributes or setRound.
 */
public class FixRoundImageView extends FixImageView {
    private final AutoRoundViewHelper helper = new AutoRoundViewHelper();

    /**
     * The shorter constructors chain down to the three-argument one, so bindView runs exactly once
     * per instance.
     */
    public FixRoundImageView(Context context) {
        this(context, null);
    }

    public FixRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper.bindView(this, attrs);
    }

    public void setRound(float round) {
        helper.setRound(round);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper runs before super.draw, so whatever it applies to the canvas is in place when
        // the image is drawn.
        helper.draw(canvas);
        super.draw(canvas);
    }
}
