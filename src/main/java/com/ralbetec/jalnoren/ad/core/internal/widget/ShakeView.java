/*
 * Draws a round badge behind a centered hand icon and supplies two shake animations for any view.
 * The constructor sets fixed colors, stroke widths and the icon, then adds an ImageView centered
 * in the frame. dispatchDraw paints a filled disc, an outer ring and, for style 2, an inner ring
 * before drawing the child, so the icon sits on top. The static factories build rotation and
 * vertical-bounce AnimatorSets, and a caller stores one in mAnimator. Once
 * mAnimatorListenerAdapter is added to that animator, it restarts it on every end until mStop is
 * true, and resets the icon's rotation on cancel.
 */
package com.ralbetec.jalnoren.ad.core.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.ralbetec.jalnoren.ad.core.R;

/**
 * 摇一摇
 */
@Keep
public class ShakeView extends FrameLayout {
    /**
     * One Paint is shared by all three circles; each set...Paint method resets it before
     * configuring, so fill or stroke settings from the previous circle never carry over.
     */
    private Paint mPaint = new Paint();
    private float mOuterStrokeWidth; //外圆描边宽度
    @ColorInt
    private int mOuterStrokeColor; //外圆描边颜色
    @ColorInt
    private int mSolidColor; //背景颜色
    /**
     * Animator that the listener restarts in a loop; it stays null until a caller assigns one, and
     * both stop() and the listener check for null.
     */
    public Animator mAnimator;
    /**
     * While false, every end of mAnimator starts it again; set it to true before calling stop(),
     * because cancel() on an Android animator also reports onAnimationEnd.
     */
    public boolean mStop = false;
    public int mShakeViewStyle; //2: 内部有白圈
    private float mInnerCircleStrokeWidth; //内部白圈描边宽度
    @DrawableRes
    private int mShakeIcon; //图标
    @ColorInt
    private int mInnerCircleStrokeColor; //内部白圈描边颜色
    private float mInnerCirclePadding; //内圆和外圆里侧的间距
    public ImageView mImageView;

    public ShakeView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ShakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdShakeView, defStyleAttr, 0);
        mOuterStrokeWidth = 1f;
        mOuterStrokeColor = Color.parseColor("#4DFFFFFF");
        mSolidColor = Color.parseColor("#66000000");
        mShakeViewStyle = 2;
        mInnerCircleStrokeColor = Color.parseColor("#B3FFFFFF");
        mInnerCircleStrokeWidth = 1f;
        mShakeIcon = R.drawable.ad_shake_hand;
        mInnerCirclePadding = 1f;
        typedArray.recycle();

        // The icon is a wrap-content child centered in the frame, so it keeps its drawable's size
        // and is drawn over the circles painted in dispatchDraw.
        mImageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mImageView, layoutParams);
        mImageView.setImageResource(mShakeIcon);
    }

    /**
     * Each single-value ofFloat starts from the view's current translationY, so the view moves to
     * power, -power, power, -power and back to 0; e.g. power 10 bounces between +10 and -10
     * pixels. The final alpha 1-to-1 step changes nothing visible and only holds the set for 100
     * ms, for a total of 100+200+200+200+100+100 = 900 ms.
     */
    public static Animator getAnimatorAfterShake(View animView, float power) {
        AnimatorSet animatorSetAfterShake = new AnimatorSet();
        Interpolator interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.36f, 1f);
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(animView, "translationY", power).setDuration(100);
        animatorUp.setInterpolator(interpolator);
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(animView, "translationY", -power).setDuration(200);
        animatorDown.setInterpolator(interpolator);
        ObjectAnimator animatorUp2 = ObjectAnimator.ofFloat(animView, "translationY", power).setDuration(200);
        animatorUp2.setInterpolator(interpolator);
        ObjectAnimator animatorDown2 = ObjectAnimator.ofFloat(animView, "translationY", -power).setDuration(200);
        animatorDown2.setInterpolator(interpolator);
        // The reset step gets no custom interpolator, so it uses the animator default rather than
        // the curve above.
        ObjectAnimator animatorReset = ObjectAnimator.ofFloat(animView, "translationY", 0f).setDuration(100);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animView, "alpha", 1f, 1f).setDuration(100);
        animatorSetAfterShake.playSequentially(animatorUp, animatorDown, animatorUp2, animatorDown2, animatorReset, alpha);
        return animatorSetAfterShake;
    }

    /**
     * Wobbles the view through 0, 16, -16, 16, -16 and back to 0 degrees after a 300 ms alpha
     * 1-to-1 hold, for 300+100+200+200+200+100 = 1100 ms in all.
     */
    public static Animator getAnimatorStart(View animView) {
        AnimatorSet animatorSetStart = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animView, "alpha", 1f, 1f).setDuration(300);
        Interpolator interpolator = PathInterpolatorCompat.create(0.22f, 0.59f, 0.36f, 1f);
        // The pivot is read once, when the set is built, so it is the bottom-right corner at the
        // view's current size; called before layout, both sizes are 0 and the view turns around
        // its top-left corner.
        animView.setPivotX(animView.getWidth());
        animView.setPivotY(animView.getHeight());
        ObjectAnimator animatorStart = ObjectAnimator.ofFloat(animView, "rotation", 0f, 16f).setDuration(100);
        ObjectAnimator animatorStart1 = ObjectAnimator.ofFloat(animView, "rotation", 16f, -16f).setDuration(200);
        animatorStart1.setInterpolator(interpolator);
        ObjectAnimator animatorStart2 = ObjectAnimator.ofFloat(animView, "rotation", -16f, 16f).setDuration(200);
        // Only the second and fourth swings use the eased curve; the others keep the default
        // interpolator.
        ObjectAnimator animatorStart3 = ObjectAnimator.ofFloat(animView, "rotation", 16f, -16f).setDuration(200);
        animatorStart3.setInterpolator(interpolator);
        ObjectAnimator animatorStart4 = ObjectAnimator.ofFloat(animView, "rotation", -16f, 0f).setDuration(100);
        animatorSetStart.playSequentially(alpha, animatorStart, animatorStart1, animatorStart2, animatorStart3, animatorStart4);
        return animatorSetStart;
    }

    private void setBgCirclePaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mSolidColor);
        paint.setAntiAlias(true);
    }

    private void setInnerCirclePaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mInnerCircleStrokeWidth);
        paint.setColor(mInnerCircleStrokeColor);
        paint.setAntiAlias(true);
    }

    private void setOuterCirclePaint(Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mOuterStrokeWidth);
        paint.setColor(mOuterStrokeColor);
        paint.setAntiAlias(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The radius is half the smaller side, so the circle fits the shorter dimension; e.g. a
        // 100x80 view gives radius 40 centered at (50, 40).
        float radius = Math.min(getWidth(), getHeight());
        radius = radius / 2;
        //绘制背景实心圆
        setBgCirclePaint(mPaint);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, mPaint);
        //绘制外边白圈
        setOuterCirclePaint(mPaint);
        // The ring is drawn at the same radius as the fill, and because a stroke is centered on
        // its path, half its width lies outside the disc.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius, mPaint);
        // Only style 2 adds the inner ring; with the default padding of 1 and a radius of 40, it
        // is drawn at radius 39.
        if (mShakeViewStyle == 2) {
            //绘制内部描边白圈
            setInnerCirclePaint(mPaint);
            float innerRadius = radius - mInnerCirclePadding;
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, innerRadius, mPaint);
        }
        // The circles are drawn here rather than in onDraw because a ViewGroup without a
        // background skips onDraw by default; calling super last puts the icon above them.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only cancels; listeners then receive onAnimationCancel and onAnimationEnd, so the loop stops
     * only if mStop is already true.
     */
    public final void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            // A cancel can leave the icon mid-swing; this returns it upright, but it acts only on
            // mImageView, whatever view the animator was built for.
            mImageView .setRotation(0f); //播放结束 重置旋转角度
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // A natural end or a cancel both restart the same animator, which is what makes the
            // shake repeat.
            if (!mStop) {
                if (mAnimator != null) {
                    mAnimator.start();
                }
            }
        }
    };
}
