/*
 * Horizontal phase bar made of a pill-shaped background and track drawn by a child view, with one
 * icon ImageView per phase placed at fixed intervals over it. setMaxProgress builds the children
 * and geometry, setProgress tints the icons and redraws the filled track, and onSizeChanged
 * recomputes the geometry once the real size is known. The inner BackgroundView reads the outer
 * paint, rectF, progress and coordinate fields directly, so initSize must run before it draws.
 * changeProgressViewPosition invalidates it after every change. Under a right-to-left layout the
 * whole view is mirrored with scaleX -1.
 */
package com.jalnoren.plugin.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.course.R;
import com.jalnoren.utils.UIUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多阶段的进度
 * 用多个imageview组成，间隔使用View绘制
 */
public class CourseProgressPhaseView extends RelativeLayout {

    /**
     * Child stretched over the parent that paints the background and track; it keeps no geometry
     * of its own and reuses the outer paint and rectF, resetting the paint before each use.
     */
    class BackgroundView extends View {

        private boolean shadowEnabled;

        public BackgroundView(Context context) {
            super(context);
        }

        public BackgroundView(Context context, boolean haveShadow) {
            super(context);
            shadowEnabled = haveShadow;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.reset();

            // With a shadow, a translucent dark pill fills the full background rect and a white
            // pill inset by shadowPadding on every side is drawn over it, leaving a thin dark rim;
            // half the rect height is the corner radius, so the ends are round.
            if (shadowEnabled) {
                // 先画阴影部分背景
                paint.setColor(Color.parseColor("#1A000000"));
                rectF.set(bgLeft, bgTop, bgRight, bgBottom);
                canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, paint);

                // 再画上层背景
                paint.setColor(getResources().getColor(R.color.white));
                rectF.set(bgLeft + shadowPadding,
                        bgTop + shadowPadding,
                        bgRight - shadowPadding,
                        bgBottom - shadowPadding);
                canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, paint);

            } else {

                paint.setColor(getResources().getColor(R.color.white));
                rectF.set(bgLeft, bgTop, bgRight, bgBottom);
                canvas.drawRoundRect(rectF, layoutHeight / 2f, layoutHeight / 2f, paint);

            }

            // 进度背景
            paint.reset();
            paint.setColor(getResources().getColor(R.color.course_progress_bg));
            rectF.set(lineRight, lineTop, lineLeft, lineBottom);
            canvas.drawRect(rectF, paint);

            // 当前进度
            if (progress != 0) {
                paint.setColor(getResources().getColor(R.color.course_progress));
                // The fill ends at the right edge of the progress-th icon: with progress 2,
                // interval 40, lineWidth 12, progressWidth 28 and lineLeft 60, the right edge is
                // 80 + 60 - 12 - 14 = 114, which is icon index 1's x of 86 plus its width of 28.
                rectF.set(lineLeft,
                        lineTop,
                        progress * progressInterval + lineLeft - lineWidth - progressWidth / 2f,
                        lineBottom);
                canvas.drawRect(rectF, paint);
            }
        }
    }

    private       int  maxProgress      = 0;
    private       int  progress         = 0;
    private final Paint paint           = new Paint();
    private final List<ImageView> progressViews = new ArrayList<>();
    private final RectF rectF           = new RectF();
    /**
     * The background view copies this only when it is created, which happens on first use or after
     * a smaller max tears it down; initSize reads it on every call to set shadowPadding.
     */
    private       boolean haveShadow           = false;
    private       int lineWidth;
    private       int lineHeight;
    private       int progressWidth;
    private       int progressHeight;
    private       int progressInterval;
    private       int shadowPadding;
    private       int layoutPadding;

    private BackgroundView mBgView;
    private int layoutWidth;
    private int layoutHeight;

    private int bgTop;
    private int bgLeft;
    private int bgRight;
    private int bgBottom;

    private int lineTop;
    private int lineLeft;
    private int lineRight;
    private int lineBottom;

    private int progressTop;
    private int progressLeft;
    private int progressRight;
    private int progressBottom;

    public CourseProgressPhaseView(Context context) {
        super(context);
        init();
    }

    public CourseProgressPhaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseProgressPhaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void addBackgroundView() {

        // Creates the background only once. setMaxProgress nulls mBgView when it removes all
        // children, so a fresh one is then added first, beneath the icons.
        if (mBgView != null) {
            return;
        }

        mBgView = new CourseProgressPhaseView.BackgroundView(getContext(), haveShadow);
        LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(mBgView, rl);
    }

    private void changeProgressViewPosition() {
        for (int i = 0; i < progressViews.size(); i++) {
            ImageView progressView = progressViews.get(i);
            progressView.setX(progressLeft + progressInterval * i);
            progressView.setY(progressTop);
        }

        if (mBgView != null) {
            mBgView.invalidate();
        }
    }

    private void init() {

        if (LayoutUtil.isLayoutRTL(this)) {
            CourseProgressPhaseView.this.setScaleX(-1f);
        }

        progressWidth = (int) UIUtil.getCourseUnitSize(28f);
        progressHeight = progressWidth;

    }

    private void initSize() {
        layoutWidth = getWidth();
        layoutHeight = getHeight();
        float ratio = UIUtil.getCourseUnitSize(1f);
        int tmp = maxProgress;
        if (haveShadow) {
            shadowPadding = (int) (ratio * 5);
        } else {
            shadowPadding = 0;
        }

        // 26
        layoutPadding = (int) (ratio * 26);
        // 12
        lineWidth = (int) (ratio * 12);
        // 6
        lineHeight = (int) (ratio * 6);
        // Width of n icons, n - 1 gaps and padding on both sides. With n = 3, icon 28, gap 12 and
        // padding 26, this is 84 + 24 + 52 = 160, which in a 200-wide view gives innerLeft 20.
        // Before the first layout getWidth is 0, so the result holds only until onSizeChanged
        // runs.
        int layoutInnerWidth = tmp * progressWidth + (tmp - 1) * lineWidth + layoutPadding * 2;
        int innerLeft = (layoutWidth - layoutInnerWidth) / 2;

        // 背景
        bgLeft = innerLeft - shadowPadding;
        bgTop = 0;
        // bgLeft has already moved left by shadowPadding, so the background is layoutInnerWidth
        // plus two shadowPadding wide.
        bgRight = bgLeft + layoutInnerWidth + shadowPadding;
        bgBottom = layoutHeight;

        // 进度
        lineLeft = bgLeft + layoutPadding + progressWidth / 2;
        // The track starts and ends half an icon inside the padding, so it runs between the
        // centers of the first and last icons.
        lineTop = (layoutHeight - lineHeight) / 2;
        lineRight = bgRight - layoutPadding - progressWidth / 2;
        lineBottom = lineTop + lineHeight;

        // 进度图标
        progressLeft = bgLeft + layoutPadding;
        progressTop = (layoutHeight - progressHeight) / 2;
        progressRight = bgRight - layoutPadding;
        progressBottom = progressTop + progressHeight;

        progressInterval = progressWidth + lineWidth;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initSize();
        changeProgressViewPosition();
    }

    public void setMaxProgress(int maxProgress, boolean haveShadow) {
        this.haveShadow = haveShadow;
        setMaxProgress(maxProgress);
    }

    public void setMaxProgress(int maxProgress) {

        // An unchanged count returns before the geometry is recomputed. A smaller count removes
        // every child and starts over, while a larger one keeps the existing icons and only
        // appends the missing ones.
        if (this.maxProgress == maxProgress) return;

        if (this.maxProgress > maxProgress) {
            mBgView = null;
            progressViews.clear();
            removeAllViews();
        }

        this.maxProgress = maxProgress;

        addBackgroundView();
        for (int i = progressViews.size(); i < this.maxProgress; i++) {

            ImageView iv = new ImageView(getContext());
            iv.setImageResource(R.drawable.icon_course_progress);
            addView(iv, new RelativeLayout.LayoutParams(progressWidth, progressHeight));
            progressViews.add(iv);
        }

        initSize();
        changeProgressViewPosition();
    }

    public void setProgress(int progress) {
        // Values above the max are clamped. Icons whose index is below the result get the progress
        // tint, and the rest get the background tint.
        if (progress > maxProgress) {
            this.progress = maxProgress;
        } else {
            this.progress = progress;
        }

        for (int i = 0; i < progressViews.size(); i++) {
            ImageView imageView = progressViews.get(i);
            if (i < this.progress) {
                imageView.setColorFilter(getResources().getColor(R.color.course_progress));
            } else {
                imageView.setColorFilter(getResources().getColor(R.color.course_progress_bg));
            }
        }
        changeProgressViewPosition();
    }
}
