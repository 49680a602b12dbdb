/*
 * Turns the accelerate curve into a pulse: it rises to 1 by 0.25, holds 1 through 0.75, then rises
 * from 0 to 1 again over the last quarter.
 */
package com.ralbetec.jalnoren.world.view;

import android.view.animation.AccelerateInterpolator;

/**
 * 针对缩放动画的插值器
 */
public class ScaleAniInterpolator extends AccelerateInterpolator {

    @Override
    public float getInterpolation(float input) {

        // The default curve squares its input, so 0.25² × 16 = 1 at the boundary; at 0.1 it gives
        // 0.01 × 16 = 0.16.
        if (input > 0 && input < 0.25f) {
            input = super.getInterpolation(input) * 16;
        } else if (input >= 0.25 && input <= 0.75f) {
            input = 1;
        } else if (input > 0.75f && input <= 1f) {
            return super.getInterpolation(input - 0.75f) * 16;
        } else {
            input = super.getInterpolation(input);
        }
        return input;
    }

}
