/*
 * Draws a translucent sine wave that shades the top part of a rounded rectangle, with the depth of
 * the shading set by setProgress and animated frame by frame. setProgress stores the inverted
 * percentage and decides how far the wave level moves on each frame. A repeating ValueAnimator
 * does nothing but request redraws. Each draw clips to the rounded outline, steps waveTop toward
 * its target, advances the phase, and fills the area between the wave and the top edge. Nothing is
 * drawn before setProgress is first called, or after it is given 100.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.util.LayoutUtil;

public class WorldMainWaveView extends View {

    /**
     * These two values are the template attribute values, but they also serve as plain numbers: 0
     * is used as a coordinate and 1 as the x step in drawWave.
     */
    private static final int MODE_FULL = 1;
    private static final int MODE_EMPTY = 0;
    private ValueAnimator animator;
    private int waveColor = 0x66222222;
    private float waveSpeed = 3;
    // 角频率
    private double angularFrequency;
    /**
     * Holds 100 minus the caller's value; -1 means setProgress has not been called yet.
     */
    private int progress = -1;
    private Path wavePath;
    private Paint wavePaint;
    //当前水位值与波形相位
    private float waveTop, phase;
    private int amplitude;
    private int verticalOffset;
    private Context context;
    /**
     * The number of pixels waveTop rises per frame, set by setProgress and never below 0.01.
     */
    private float phaseStep;
    /**
     * Multiplied by π in drawWave, so a value of 0.5 shifts the wave by π/2.
     */
    private double startPeriod;
    private int template;

    public WorldMainWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses a software layer because drawWave relies on clipPath with a rounded path, which
        // older hardware-accelerated canvases do not support.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.context = context;
        readAttributes(attrs);
        // Lifting the sine by its amplitude keeps y between 0 and 2*amplitude, so the whole wave
        // band sits above waveTop.
        verticalOffset = amplitude;
        initPaint();
        initAnimator();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadarWaveView);

        template = array.getInt(R.styleable.RadarWaveView_reduceTemplate, MODE_FULL);

        // The default amplitude is 15 units for template 1 and 20 otherwise; an explicit
        // waveAmplitude attribute overrides either one.
        int normalAmplitude = LayoutUtil.unit2Px(20);
        if (template == MODE_FULL) {
            normalAmplitude = LayoutUtil.unit2Px(15);
        }
        amplitude = array.getDimensionPixelOffset(R.styleable.RadarWaveView_waveAmplitude, normalAmplitude);
        waveColor = array.getColor(R.styleable.RadarWaveView_waveColor, waveColor);
        waveSpeed = array.getFloat(R.styleable.RadarWaveView_waveSpeed, waveSpeed);
        startPeriod = array.getFloat(R.styleable.RadarWaveView_waveStartPeriod, 0);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This fits one full sine period across the width; until the first size change the value
        // is 0 and the line drawn is flat.
        angularFrequency = 2 * Math.PI / getWidth();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A stored 0 comes from setProgress(100).
        if (progress == -1 || progress == MODE_EMPTY) {
            return;
        }
        drawWave(canvas);
    }

    private void drawWave(Canvas canvas) {
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // waveTop only moves up here; if the target lies lower, it snaps down to the target at
        // once. Example: with waveTop 140, a target of 80 and a step of 3, it reaches 80 after 20
        // frames.
        waveTop = waveTop - phaseStep;
        // The integer math runs before the float conversion, for example 199*70/100 gives 139.
        float right = getHeight() * (progress) / 100;
        if (waveTop < right) {
            waveTop = right;
        }
        // Builds a rectangle with 16dp rounded corners, so the wave is only visible inside that
        // outline.
        int round = UIUtil.dip2Px(16);
        wavePath.reset();
        wavePath.moveTo(0, round);
        wavePath.arcTo(new RectF(0, 0, 2 * round, 2 * round), 180, 90);
        wavePath.lineTo(getWidth() - round, 0);
        wavePath.arcTo(new RectF(getWidth() - 2 * round, 0, getWidth(), 2 * round), -90, 90);
        wavePath.lineTo(getWidth(), getHeight() - round);
        wavePath.arcTo(new RectF(getWidth() - 2 * round, getHeight() - 2 * round, getWidth(), getHeight()), 0, 90);
        wavePath.lineTo(round, getHeight());
        wavePath.arcTo(new RectF(0, getHeight() - 2 * round, 2 * round, getHeight()), 90, 90);
        wavePath.lineTo(0, round);
        canvas.clipPath(wavePath);// 只在圆角区域内绘制


        // With the default speed of 3, the phase falls by 0.03 radians per frame, which makes the
        // wave scroll.
        phase -= waveSpeed / 100f;
        wavePath.reset();
        wavePath.moveTo(MODE_EMPTY, waveTop);
        // Adds one path point per pixel column, using MODE_FULL as the step of 1.
        for (float x = 0F; x <= getWidth(); x += MODE_FULL) {
            // Example: with amplitude 15, y runs from 0 at a trough to 30 at a crest, so the line
            // stays between waveTop-30 and waveTop.
            double y = amplitude * (Math.sin(angularFrequency * x + phase + startPeriod * Math.PI)) + verticalOffset;
            wavePath.lineTo(x, waveTop - (float) y);
        }
        // Closing along the top edge makes the fill cover everything from the wave up to the top.
        wavePath.lineTo(getWidth(), MODE_EMPTY);
        wavePath.lineTo(MODE_EMPTY, MODE_EMPTY);
        wavePath.close();
        wavePaint.setColor(waveColor);
        wavePaint.setXfermode(null);
        canvas.drawPath(wavePath, wavePaint);

        canvas.restoreToCount(sc);
    }

    private void initPaint() {
        wavePath = new Path();
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setAntiAlias(true);// 抗锯齿
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        wavePaint.setColor(waveColor);
    }

    private void initAnimator() {
        // getWidth() is still 0 in the constructor, and the animated value is never read, so the
        // animator only serves as a clock that invalidates every frame, repeating each 1000 ms
        // forever.
        animator = ValueAnimator.ofInt(MODE_EMPTY, getWidth());
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //刷新视图
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //视图消失前刷新视图
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //视图消失前刷新视图
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public void startAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * The input is clamped to 0..100 and then stored inverted, so setProgress(30) shades the top
     * 70% and leaves the bottom 30% clear.
     */
    public void setProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (progress < MODE_EMPTY) {
            progress = MODE_EMPTY;
        }
        if (this.progress != (100 - progress)) {
            float targbat = getHeight() * (100 - progress) / 100;
            // This spreads the move over 20 frames. Example: waveTop 140 and target 80 give a step
            // of 3; a target below the current level gives a negative step, which is raised to
            // 0.01, so drawWave snaps instead.
            phaseStep = (waveTop - targbat) / 20f;
            if (phaseStep < 0.01f) {
                phaseStep = 0.01f;
            }
        }
        this.progress = 100 - progress;
        // On the first start, and after a stop, waveTop jumps straight to the target with no
        // slide.
        if (!animator.isRunning()) {
            startAnimation();
            waveTop = getHeight() * this.progress / 100;
        }
        // A full input of 100 resets waveTop and stops the animator; the cancel listener's
        // invalidate then clears the wave.
        if (this.progress == MODE_EMPTY) {
            waveTop = 0;
            if (animator.isRunning()) {
                stopAnimation();
            }
        }
    }
}
