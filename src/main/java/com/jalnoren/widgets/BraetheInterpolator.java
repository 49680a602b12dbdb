/*
 * Maps animation progress to a breathing curve. t is scaled to 0..6; over time 0..2 a half sine
 * wave rises from 0 to 1, and over time 2..6 a squared, slower half sine falls from 1 back to 0.
 */
package com.jalnoren.widgets;

import android.animation.TimeInterpolator;

/**
 * 呼吸插值器
 */
public class BraetheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        float time = t * 6;
        float start = 0;//动画开始时间
        if (time >= start && time < (1 - 0.6666666F) * 6) {
            //呼吸阶段
            //定义一个sin函数,bb的返回值从0到1
            double bb = 0.5 * Math.sin(3.1416F / (1 / 3f * 6) * (time - start - (start + (1 / 3f * 6)) / 2)) + 0.5;
            return (float) bb;
        } else if (time >= (1 - 0.6666666F) * 6 && time < (start + 1) * 6) {
            //沉寂阶段
            double bb = Math.pow(0.5 * Math.sin(3.1416F / (0.6666666F * 6) * (time - 2.6666667F * 6 / 2 - start)) + 0.5, 2);
            return (float) bb;
        } else {
            // Reached for negative t and for t of 1 or more (time 6), where 0 matches the end of
            // the fall.
            return 0;
        }
    }
}
