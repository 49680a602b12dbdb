/*
 * Draws two translucent white diagonal bands that sweep left to right across a rounded-corner view
 * as a one-shot shine. startAnimation animates mOffsetProportion from 0 to 1 over 800 ms and
 * invalidates on each frame. draw turns that proportion into a horizontal offset and hands it to
 * drawLineOne and drawLineTwo. On API 21 and above the corners are rounded by an outline clip, and
 * the view shows itself when the sweep starts and hides itself when it ends.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalnoren.animation.AnimationEndListener;
import com.jalnoren.utils.UIUtil;
public class WorldVipUnlockTipLightView extends View {

    private Paint mLight1Paint;
    private Paint mLight2Paint;
    private int mLightColor;
    private float mLight1Width, mLight2Width;
    /**
     * Spacing between the centres of the narrow and the wide band; with a scale of 1 it is 8 + (10
     * + 27 + 16) * 0.5 = 34.5.
     */
    private float mLightPadding;

    private float mRound;
    /**
     * Sweep progress from 0 to 1, written by the animator; at 0 both bands lie fully left of the
     * view and at 1 fully right of it.
     */
    private float mOffsetProportion = 0.0f;

    /**
     * Sum of both band widths and the padding, 10 + 27 + 34.5 = 71.5 at scale 1; subtracting it at
     * offset 0 puts the wide band's right end at 34.5 + 27 - 71.5 = -10, just off the left edge.
     */
    private float mOffsetX;

    public WorldVipUnlockTipLightView(Context context) {
        super(context);

        init();
    }

    public WorldVipUnlockTipLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public WorldVipUnlockTipLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WorldVipUnlockTipLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        // A non-positive scale falls back to 1 so stroke widths and padding stay positive.
        float relativeValue = ScreenUtil.getScale(); //屏幕缩放比例
        if (relativeValue <= 0) {
            relativeValue = 1f;
        }

        // White with alpha 0x33, about 20 percent opaque, shared by both bands.
        mLightColor = Color.parseColor("#33FFFFFF");
        mLight1Width = relativeValue * 10f;
        mLight1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLight1Paint.setStrokeWidth(mLight1Width);
        mLight1Paint.setStyle(Paint.Style.STROKE);
        mLight1Paint.setStrokeCap(Paint.Cap.BUTT);
        mLight1Paint.setColor(mLightColor);

        mLight2Width = relativeValue * 27f;
        mLight2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLight2Paint.setStrokeWidth(mLight2Width);
        mLight2Paint.setStyle(Paint.Style.STROKE);
        mLight2Paint.setStrokeCap(Paint.Cap.BUTT);
        mLight2Paint.setColor(mLightColor);

        mLightPadding = relativeValue * 8f + (mLight1Width + mLight2Width + 16f) * 0.5f;
        mOffsetX = mLight1Width + mLight2Width + mLightPadding;

        //圆角
        mRound = UIUtil.dip2Px(14);
        // Outline clipping needs API 21; the provider reads the view's current width and height
        // whenever the outline is queried.
        if (mRound > 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                setClipToOutline(true);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, getWidth(), getHeight(), mRound);
                    }
                });
            }
        }
    }

    /**
     * Draws the narrow band as a 45-degree line from below the bottom-left to above the top-right,
     * with x and y each changing by height + 2 * width. Shifting by height + mOffsetX puts its top
     * end at width - mOffsetX, 10 - 71.5 = -61.5 at scale 1, so at offset 0 it is off-screen.
     */
    private void drawLineOne(Canvas canvas, float start, float offset) {
        float shift = start + mOffsetX;
        float lineWidth = mLight1Width;
        float startX = -lineWidth - shift + offset;
        // Extending each end past the top and bottom by the stroke width keeps the flat BUTT ends
        // outside the view, so the band spans the full height.
        float startY = start + lineWidth;
        float endX = start + lineWidth - shift + offset;
        float endY = -lineWidth;
        canvas.drawLine(startX, startY, endX, endY, mLight1Paint);
    }

    /**
     * Same 45-degree geometry for the wide band; its centre sits mLightPadding to the right of the
     * narrow band's centre.
     */
    private void drawLineTwo(Canvas canvas, float start, float offset) {
        float shift = start + mOffsetX;
        float startX = mLightPadding - mLight2Width - shift + offset;
        float startY = start + mLight2Width;
        float endX = start + mLightPadding + mLight2Width - shift + offset;
        float endY = -mLight2Width;
        canvas.drawLine(startX, startY, endX, endY, mLight2Paint);
    }

    /**
     * 获取添加圆角的View轮廓路径
     *
     * @param outerTopLeftRadius     左上角半径
     * @param outerTopRightRadius    右上角半径
     * @param outerBottomRightRadius 右下角半径
     * @param outerBottomLeftRadius  左下角半径
     */
    private Path getOutLinePath(float outerTopLeftRadius, float outerTopRightRadius,
                                float outerBottomRightRadius, float outerBottomLeftRadius) {
        // Traces the rectangle clockwise from the left edge below the top-left corner, inserting a
        // 90-degree arc at each corner whose radius is positive and straight edges between; a
        // radius of 0 leaves a square corner.
        Path bgRoundPath = new Path();
        bgRoundPath.reset();

        float limitTopLeftRadius = outerTopLeftRadius;
        float limitTopRightRadius = outerTopRightRadius;
        float limitBottomRightRadius = outerBottomRightRadius;
        float limitBottomLeftRadius = outerBottomLeftRadius;
        bgRoundPath.moveTo(0, limitTopLeftRadius);
        if (limitTopLeftRadius > 0) {
            //添加左上角弧形
            bgRoundPath.arcTo(new RectF(0, 0, limitTopLeftRadius * 2, limitTopLeftRadius * 2),
                    180, 90);
        }
        //布局上边的线
        bgRoundPath.lineTo(getWidth() - limitTopRightRadius, 0);
        if (limitTopRightRadius > 0) {
            //添加右上角弧形
            bgRoundPath.arcTo(new RectF(getWidth() - limitTopRightRadius * 2, 0,
                    getWidth(), limitTopRightRadius * 2), 270, 90);
        }
        //布局右边的线
        bgRoundPath.lineTo(getWidth(), getHeight() - limitBottomRightRadius);
        if (limitBottomRightRadius > 0) {
            //添加右下角弧形
            bgRoundPath.arcTo(new RectF(
                    getWidth() - limitBottomRightRadius * 2, getHeight() - limitBottomRightRadius * 2,
                    getWidth(), getHeight()), 0, 90);
        }
        //布局下边的线
        bgRoundPath.lineTo(limitBottomLeftRadius, getHeight());
        if (limitBottomLeftRadius > 0) {
            //添加左下角弧形
            bgRoundPath.arcTo(new RectF(0, getHeight() - limitBottomLeftRadius * 2,
                    limitBottomLeftRadius * 2, getHeight()), 90, 90);
        }
        //布局左边的线
        bgRoundPath.lineTo(0, limitTopLeftRadius);
        return bgRoundPath;
    }


    @Override
    public void draw(Canvas canvas) {
        // The bands are drawn into an offscreen layer the size of the view and composited back at
        // restoreToCount.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        float start = getHeight();
        // Total travel is the width plus twice (mOffsetX + height), enough to carry both bands
        // from fully left to fully right. For example, width 300 and height 50 at scale 1 give 300
        // + 121.5 * 2 = 543, so progress 0.5 shifts by 271.5.
        float offset = (getWidth() + (mOffsetX + start) * 2) * mOffsetProportion;

        drawLineOne(canvas, start, offset);
        drawLineTwo(canvas, start, offset);

        if (Build.VERSION.SDK_INT < 21) {
            canvas.clipPath(getOutLinePath(mRound, mRound, mRound, mRound));
        }

        canvas.restoreToCount(saveCount);

        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Each call builds a fresh 800 ms animator; the view turns GONE when it ends and only then
     * runs finishCallback, which may be null.
     */
    public void startAnimation(Runnable finishCallback) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(800);
        valueAnimator.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);

                if (finishCallback != null) {
                    finishCallback.run();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Storing progress and invalidating makes the next draw pass recompute the offset.
                mOffsetProportion = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.start();
    }
}
