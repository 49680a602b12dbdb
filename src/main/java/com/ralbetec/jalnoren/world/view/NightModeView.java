/*
 * Animates a sun and moon icon swap that toggles the app-wide night mode. init inflates the
 * layout, then posts a runnable that, once the sun is laid out, computes scaled off-screen
 * endpoints and curve control points and parks the hidden icon. A tap on either icon flips
 * NightModeManager's flag and runs an AnimatorSet: the current icon leaves along one quadratic
 * path, then the other enters along another. Each path is built lazily from the shared coordinate
 * fields, ObjectAnimator drives setSun and setMoon by property name, and an optional Callback
 * hears the start and end of each swap.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.animation.AnimationEndListener;
import com.jalnoren.animation.AnimatorPath;
import com.jalnoren.animation.PathEvaluator;
import com.jalnoren.animation.PathPoint;
import com.jalnoren.managers.NightModeManager;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.jalnoren.plugin.world.R;

/**
 * 月亮太阳
 */
public class NightModeView extends RelativeLayout {

    /**
     * Length in milliseconds of each half of a swap; a full swap plays two animators back to back,
     * so 2000 ms is reported to the callback.
     */
    private static final int DEFAULT_DURATION = 1000;

    private ImageView mImgSun, mImgMoon;
    /**
     * Translation offsets relative to each icon's laid-out position, where (0, 0) is the resting
     * spot. The left pair is where the sun exits and the moon enters; the right pair is where the
     * moon exits and the sun enters. The control points bend the curves and take their Y from the
     * sun's laid-out Y. All stay 0 until the posted runnable in init runs.
     */
    private float     leftTranslationX;
    private float     leftTranslationY;
    private float     rightTranslationX;
    private float     rightTranslationY;
    private float     leftControlX;
    private float     leftControlY;
    private float     rightControlX;
    private float     rightControlY;

    /**
     * True from the start to the end of a swap; the click listener returns early while it is set,
     * so a second tap cannot start overlapping animators.
     */
    private boolean isAnimation = false;


    /**
     * Each path is created on first request and then reused, so it keeps the coordinates the
     * fields held at that moment.
     */
    private AnimatorPath inMoonAnimatorPath; //进入的月亮动画
    private AnimatorPath inSunAnimatorPath; //进入的太阳动画
    private AnimatorPath outMoonAnimatorPath; //出去的月亮动画
    private AnimatorPath outSunAnimatorPath; //出去的太阳动画


    public NightModeView(Context context) {
        super(context);
        init();
    }

    public NightModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NightModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_world_night_mode, this);
        mImgSun = (ImageView) findViewById(R.id.img_sun);
        mImgMoon = (ImageView) findViewById(R.id.img_moon);
        // Posting defers the work until after layout, because mImgSun.getY() is 0 before the view
        // is measured and placed.
        mImgSun.post(new Runnable() {
            @Override
            public void run() {
                // With a scale of 1.0 this gives the left point (-186, 165) and left control
                // (-196, sunY - 10); the right point is (250, 90) with control (220, sunY - 30).
                leftTranslationX = -186 * ScreenUtil.getScale();
                leftTranslationY = 165 * ScreenUtil.getScale();
                leftControlX = leftTranslationX - 10 * ScreenUtil.getScale();
                leftControlY = mImgSun.getY() - 10 * ScreenUtil.getScale();
                rightTranslationX = 250 * ScreenUtil.getScale();
                rightTranslationY = 90 * ScreenUtil.getScale();
                rightControlX = rightTranslationX - 30 * ScreenUtil.getScale();
                rightControlY = mImgSun.getY() - 30 * ScreenUtil.getScale();
                // Hides whichever icon does not match the current mode, so only one shows at
                // start. The hidden icon is moved to a control point, and its enter animation
                // later resets it to the path's start.
                if (NightModeManager.get().isEnableNightMode()) {
                    mImgSun.setTranslationX(leftControlX);
                    mImgSun.setTranslationY(leftControlY);
                    mImgSun.setVisibility(GONE);
                } else {
                    mImgMoon.setTranslationX(rightControlX);
                    mImgMoon.setTranslationY(rightControlY);
                    mImgMoon.setVisibility(GONE);
                }

            }
        });

        initView();
        initListener();
    }

    public void initView() {

    }

    //月亮进入的动画
    public AnimatorPath getInMoonAnimatorPath() {
        if (inMoonAnimatorPath == null) {
            inMoonAnimatorPath = new AnimatorPath();
            // The moon enters from the left, curving through the left control point back to its
            // resting position; the sun's enter path mirrors this from the right.
            inMoonAnimatorPath.moveTo(leftTranslationX, leftTranslationY);
            inMoonAnimatorPath.quadTo(leftControlX, leftControlY, 0, 0);
        }
        return inMoonAnimatorPath;
    }

    //太阳进入的动画
    public AnimatorPath getInSunAnimatorPath() {
        if (inSunAnimatorPath == null) {
            inSunAnimatorPath = new AnimatorPath();
            inSunAnimatorPath.moveTo(rightTranslationX, rightTranslationY);
            inSunAnimatorPath.quadTo(rightControlX, rightControlY, 0, 0);
        }
        return inSunAnimatorPath;
    }

    //月亮出去的动画
    public AnimatorPath getOutMoonAnimatorPath() {
        if (outMoonAnimatorPath == null) {
            outMoonAnimatorPath = new AnimatorPath();
            // The exit paths run the other way from (0, 0): the moon leaves to the right, the sun
            // to the left.
            outMoonAnimatorPath.moveTo(0, 0);
            outMoonAnimatorPath.quadTo(rightControlX, rightControlY, rightTranslationX, rightTranslationY);
        }
        return outMoonAnimatorPath;
    }

    //太阳出去的动画
    public AnimatorPath getOutSunAnimatorPath() {
        if (outSunAnimatorPath == null) {
            outSunAnimatorPath = new AnimatorPath();
            outSunAnimatorPath.moveTo(0, 0);
            outSunAnimatorPath.quadTo(leftControlX, leftControlY, leftTranslationX, leftTranslationY);
        }
        return outSunAnimatorPath;
    }

    public void initListener() {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimation) {
                    return;
                }
                // The saved mode is flipped as soon as the swap starts, not when the animation
                // finishes.
                if (NightModeManager.get().isEnableNightMode()) {
                    showSunAnimation();
                    NightModeManager.get().setNightMode(false);
                } else {
                    showMoonAnimation();
                    NightModeManager.get().setNightMode(true);
                }
            }
        };
        // Both icons share one listener because the branch is chosen by the saved mode, not by
        // which icon was tapped.
        mImgSun.setOnClickListener(listener);
        mImgMoon.setOnClickListener(listener);
    }

    //回调太阳的xy
    public void setSun(PathPoint path) {
        AppLogger.log("setSun path.mX:" + path.mX + " path.mY:" + path.mY);
        mImgSun.setTranslationX(path.mX);
        mImgSun.setTranslationY(path.mY);
    }

    //回调月亮的xy
    public void setMoon(PathPoint path) {
        AppLogger.log("setMoon path.mX:" + path.mX + " path.mY:" + path.mY);
        mImgMoon.setTranslationX(path.mX);
        mImgMoon.setTranslationY(path.mY);
    }

    public void showMoonAnimation() {

        // The property name "sun" makes ObjectAnimator call setSun(PathPoint) by reflection on
        // each frame, so renaming setSun or setMoon breaks the animation without a compile error.
        // The keyframes are the exit path's points.
        ObjectAnimator sunOut = ObjectAnimator.ofObject(this, "sun", new PathEvaluator(), getOutSunAnimatorPath().getPoints().toArray());
        sunOut.setDuration(DEFAULT_DURATION);
        sunOut.setInterpolator(new DecelerateInterpolator());
        sunOut.addListener(new AnimationEndListener() {


            @Override
            public void onAnimationEnd(Animator animator) {
                // The sun stays hidden after leaving; showSunAnimation makes it visible again when
                // it re-enters.
                mImgSun.setVisibility(GONE);
            }
        });

        ObjectAnimator moonIn = ObjectAnimator.ofObject(this, "moon", new PathEvaluator(), getInMoonAnimatorPath().getPoints().toArray());
        moonIn.setDuration(DEFAULT_DURATION);
        moonIn.setInterpolator(new DecelerateInterpolator());
        moonIn.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The moon may still be GONE and parked elsewhere from an earlier exit, so it is
                // placed at its path's start before being shown rather than appearing where it was
                // left.
                mImgMoon.setTranslationX(leftTranslationX);
                mImgMoon.setTranslationY(leftTranslationY);
                mImgMoon.setVisibility(VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The moon only starts after the sun has finished, so the set runs for two durations.
        animatorSet.playSequentially(sunOut, moonIn);
        animatorSet.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // Set in the set's start callback before any frame runs, and cleared in its end
                // callback only after the callback has been told.
                isAnimation = true;
                if (callback != null) {
                    // true means switching to night; the duration passed covers the whole
                    // sequence, 2 × 1000 = 2000 ms.
                    callback.onStartAnimation(true, DEFAULT_DURATION * 2);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callback != null) {
                    callback.onEndAnimation(true);
                }
                isAnimation = false;
            }
        });
        animatorSet.start();
    }

    public void showSunAnimation() {

        // Mirror of showMoonAnimation: the moon exits right, the sun then enters from the right
        // start point, and the callback gets false.
        ObjectAnimator moonOut = ObjectAnimator.ofObject(this, "moon", new PathEvaluator(), getOutMoonAnimatorPath().getPoints().toArray());
        moonOut.setDuration(DEFAULT_DURATION);
        moonOut.setInterpolator(new DecelerateInterpolator());
        moonOut.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                mImgMoon.setVisibility(GONE);
            }
        });

        ObjectAnimator sunIn = ObjectAnimator.ofObject(this, "sun", new PathEvaluator(), getInSunAnimatorPath().getPoints().toArray());
        sunIn.setDuration(DEFAULT_DURATION);
        sunIn.setInterpolator(new DecelerateInterpolator());
        sunIn.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mImgSun.setTranslationX(rightTranslationX);
                mImgSun.setTranslationY(rightTranslationY);
                mImgSun.setVisibility(VISIBLE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(moonOut, sunIn);
        animatorSet.addListener(new AnimationEndListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                isAnimation = true;
                if (callback != null) {
                    callback.onStartAnimation(false, DEFAULT_DURATION * 2);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callback != null) {
                    callback.onEndAnimation(false);
                }
                isAnimation = false;
            }
        });
        animatorSet.start();
    }

    public interface Callback {
        //toNight 为 true 表示切换到夜间(月亮), false 表示切换到白天(太阳)
        void onStartAnimation(boolean toNight, int duration);

        //toNight 为 true 表示切换到夜间(月亮), false 表示切换到白天(太阳)
        void onEndAnimation(boolean toNight);
    }

    /**
     * Optional listener; every use is null-checked, so it can be left unset or cleared with null.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
