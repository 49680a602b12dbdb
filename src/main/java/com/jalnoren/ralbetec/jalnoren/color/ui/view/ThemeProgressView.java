/*
 * Turns a SeekBar into a display-only progress bar. Touches are not consumed, and onDraw paints
 * its own rounded track, gradient fill and two outlines without calling the SeekBar drawing.
 * setLoadingProgress moves the bar forward with an ObjectAnimator on the progress property, and
 * lastProgress holds the latest target for later calls to compare against. reset brings the bar
 * back to zero, and the animator is cancelled when the view leaves the window.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import com.superdo.magina.autolayout.AutoLayout;

public class ThemeProgressView extends SeekBar {
    private Paint paint;

    /**
     * Corner radius of the track and of both outlines.
     */
    private float round;
    /**
     * Inset between the view edge and the filled bar.
     */
    private int progressPadding;

    /**
     * Last target requested, which can be ahead of the value drawn while an animation runs.
     */
    private int lastProgress = 0;
    private ObjectAnimator progressAnimator;

    public ThemeProgressView(Context context) {
        super(context);
        init();
    }

    public ThemeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFF0FF);
        round = 33 * AutoLayout.getUnitSize();
        progressPadding = (int) (10.5 * AutoLayout.getUnitSize());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // With width 300, padding 10 and progress 50, the fill ends at 10 + 280 * 0.5 = 150.
        float progressRight = progressPadding + (getWidth() - progressPadding * 2) * getProgress() / 100f;
        paint.setShader(null);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), round, round, paint);

        // The gradient spans only the filled part, so both colors show at any progress.
        LinearGradient progressShader = new LinearGradient(
                progressPadding,
                progressPadding,
                progressRight,
                getHeight() - progressPadding,
                new int[]{0xFFFFF1B9, 0xFFFDCEE8},
                null,
                Shader.TileMode.CLAMP
        );
        paint.setShader(progressShader);
        paint.setStyle(Paint.Style.FILL);
        // A corner radius of half the height gives the fill rounded ends.
        canvas.drawRoundRect(progressPadding, progressPadding, progressRight, getHeight() - progressPadding, getHeight() / 2f, getHeight() / 2f, paint);

        int strokeWidth = (int) (3 * AutoLayout.getUnitSize());
        paint.setShader(null);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xFF645C73);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth, round, round, paint);

        int stepPadding = (int) (10 * AutoLayout.getUnitSize());
        // Integer half of the outer stroke: 3 gives 1, and 1 gives 0, which Paint draws as a
        // hairline.
        int stepWidth = strokeWidth / 2;
        paint.setShader(null);
        paint.setStrokeWidth(stepWidth);
        paint.setColor(0xFF645C73);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(stepPadding, stepPadding, getWidth() - stepPadding, getHeight() - stepPadding, round, round, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming touches keeps the user from dragging the bar.
        return false;
    }

    /**
     * 重置
     */
    public void reset() {
        // Jumps to 0 without animation, then clears lastProgress so later targets compare from
        // zero.
        setLoadingProgress(0, 0);
        lastProgress = 0;
    }

    /**
     * 暂停进度条
     */
    public void pause() {
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
    }

    /**
     * Dropping the reference makes later pause and cancel calls do nothing.
     */
    public void cancel() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * A request of 0 is ignored when already at 0, and a nonzero target at or below lastProgress
     * is ignored, so the bar only moves forward unless reset.
     */
    public void setLoadingProgress(int progress, long duration) {
        if (progress == 0 && lastProgress == 0) {
            return;
        }
        if (progress != 0 && progress <= lastProgress) {
            return;
        }
        // A zero duration jumps straight to the value and leaves lastProgress unchanged.
        if (duration == 0) {
            cancel();
            setProgress(progress);
            return;
        }
        cancel();
        if (progress == 0) {
            lastProgress = 0;
        } else {
            // Animation starts from the value on screen: if a run to 80 is at 45 when 90 is
            // requested, the new run goes 45 to 90.
            lastProgress = getProgress();
        }
        progressAnimator = ObjectAnimator.ofInt(this, "progress", lastProgress, progress);
        // Starting this animator cancels any other ObjectAnimator on the same target and property.
        progressAnimator.setAutoCancel(true);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setDuration(duration);
        progressAnimator.start();
        lastProgress = progress;
    }
}
