package com.jalnoren.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The app's image view that plays SVGA animations as well as plain images.
 */
public class KidsSVGAImageView extends SVGAImageView {

    /**
     * For views made in code.
     */
    public KidsSVGAImageView(Context context) {
        super(context);
    }

    /**
     * Used by layout inflation for views declared in XML; without it inflation fails.
     */
    public KidsSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a default style attribute be given.
     */
    public KidsSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
