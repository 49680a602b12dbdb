/*
 * A white loading panel showing a centred image that spins endlessly, one full turn every two
 * seconds. The constructors chain to the three-argument one, which builds the image and animation
 * in init. Attaching to a window or becoming visible starts the spin, while detaching or hiding
 * clears it. startLoading acts only while the view itself is visible and rotation is enabled.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalnoren.color.R;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 加载中loading view
 */
public class ColorLoadingView extends AutoRoundFrameLayout {
    private ImageView loadingImg;
    private Animation rotateAnimation;
    private boolean rotateEnable = true;// 是否开启旋转动画，默认为开启


    public ColorLoadingView(@NonNull Context context) {
        // Chains down to the three-argument constructor so init runs exactly once.
        this(context, null);
    }

    public ColorLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLoadingView(@NonNull Context context,
                            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        loadingImg = new AppCompatImageView(getContext());
        FrameLayout.LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Side length is 96 auto-layout units, for example a unit size of 2.0 gives 192 px; this
        // overrides the WRAP_CONTENT values given above.
        layoutParams.width = (int) (96 * AutoLayout.getUnitSize());
        layoutParams.height = (int) (96 * AutoLayout.getUnitSize());
        layoutParams.gravity = Gravity.CENTER;
        loadingImg.setImageResource(R.drawable.color_loading_img);
        addView(loadingImg, layoutParams);
        // Full turn from 0 to 360 degrees, pivoting on the image centre at half its own width and
        // height.
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // 2000 ms per turn; the linear interpolator keeps the speed constant so repeats join
        // without a pause.
        rotateAnimation.setDuration(2000);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoading();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endLoading();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // loadingImg is assigned only in init, after the super constructor returns, so this skips
        // callbacks that arrive before the image exists.
        if (loadingImg == null) return;
        // changedView may be an ancestor, but startLoading still checks this view's own visibility
        // before spinning.
        if (visibility == VISIBLE) {
            startLoading();
        } else {
            endLoading();
        }
    }

    public void startLoading() {
        if (getVisibility() == View.VISIBLE && rotateEnable) {
            loadingImg.setAnimation(rotateAnimation);
            loadingImg.startAnimation(rotateAnimation);//开始动画
        }
    }

    public void endLoading() {
        // loadingImg is set during construction, so it is non-null here afterwards.
        loadingImg.clearAnimation();
    }

    /**
     * Affects only later startLoading calls; a spin already running keeps going until endLoading.
     */
    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }
}
