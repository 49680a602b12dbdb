/*
 * Quadruples the accelerating curve over the first half so it reaches about 1 near input 0.5 (0.25
 * gives 0.0625 times 4 = 0.25), and returns 1 elsewhere, including at input 0.
 */
package com.ralbetec.jalnoren.world.view.anim;

import android.view.animation.AccelerateInterpolator;

/**
 * TIP:放大动画
 */
public class ScaleAniInterpolator extends AccelerateInterpolator {
    @Override
    public float getInterpolation(float input) {
        if (input > 0 && input < 0.5f) {
            return super.getInterpolation(input) * 4;
        }
        return 1.0f;
    }
}
