/*
 * Transition direction strings: default plus four edge-to-edge directions such as left_right,
 * restricted in source by Direction.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：转场方向
 */
public class UIAnimationMode {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            DEFAULT,
            LEFT_RIGHT,
            RIGHT_LEFT,
            BOTTOM_TOP,
            TOP_BOTTOM
    })
    public @interface Direction {

    }

    /**
     * Direction is only a lint check, so a string built at run time is not validated against these
     * five values.
     */
    public static final String DEFAULT = "default"; //default
    public static final String LEFT_RIGHT = "left_right"; //left_right
    public static final String RIGHT_LEFT = "right_left"; //right_left
    public static final String BOTTOM_TOP = "bottom_top"; //bottom_top
    public static final String TOP_BOTTOM = "top_bottom"; //top_bottom
}
