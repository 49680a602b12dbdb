/*
 * Shows a one-time sliding-finger hint. The constructor's type picks the left finger with a
 * 1-second delay or the right finger with a 5-second delay. An Rx timer then calls showAnimation
 * on the main thread, which records the hint with SlideTipManager and slides the finger three
 * times. When the animation ends, close cancels it and removes this view from its parent. A touch
 * during the animation closes it early, and detaching from the window disposes a timer that has
 * not fired yet.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.SlideTipManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class WorldSlideTipView extends FrameLayout {
    /**
     * Delays in seconds before the hint appears, used for type 1 and for any other type
     * respectively.
     */
    private static final int CHECK_TIME_LEFT = 1;
    private static final int CHECK_TIME_RIGHT = 5;
    /**
     * 1 selects the left finger and its delay; every other value selects the right one.
     */
    private int type;
    private RelativeLayout mFinger = null;//滑动引导手势
    /**
     * Kept so that onDetachedFromWindow can cancel the timer if the view leaves the window before
     * it fires.
     */
    private Disposable mRepeatLoader = null;
    /**
     * Set true when the animation starts and false in close; it gates the early close on touch.
     */
    private boolean isShowFingerAnimation;

    public WorldSlideTipView(@NonNull Context context, int type) {
        super(context);
        this.type = type;
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.world_slide_tip_view, this);
        int checkTimer;
        if (1 == type) {
            mFinger = findViewById(R.id.rl_finger_left);
            checkTimer = CHECK_TIME_LEFT;
        } else {
            mFinger = findViewById(R.id.rl_finger_right);
            checkTimer = CHECK_TIME_RIGHT;
        }
        // timer emits once after checkTimer seconds; a timer error closes the view instead of
        // showing the hint.
        mRepeatLoader = Observable.timer(checkTimer, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> showAnimation(), throwable -> close());
    }

    /**
     * Can run more than once, for example on a touch and again at animation end. The cancel needs
     * an attached animation and the removal needs a ViewGroup parent, so a repeat call does
     * little.
     */
    private void close() {
        isShowFingerAnimation = false;
        if (null != mFinger && null != mFinger.getAnimation()) {
            //移除手指显示动画
            mFinger.getAnimation().cancel();
        }
        // Removal is posted instead of done inline; the parent check skips it if the view was
        // already removed.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(WorldSlideTipView.this);
                }
            }
        });
    }

    /*
     * 展示：滑动引导手型框
     */
    private void showAnimation() {
        //记录引导已显示
        SlideTipManager.showOnce(type);
        //显示手型框
        mFinger.setVisibility(View.VISIBLE);
        //移动动画
        float scale = ScreenUtil.getScale();
        // Left slides from -396*scale to 0, and right slides from 0 to -396*scale. With scale 1.5,
        // that is a 594-pixel move.
        TranslateAnimation finterAnimation = null;
        if (1 == type) {
            finterAnimation = new TranslateAnimation(-396f * scale, 0, 0, 0);
        } else {
            finterAnimation = new TranslateAnimation(0, -396f * scale, 0, 0);
        }
        // Repeat count 2 means three 800 ms plays, about 2.4 s in total. setFillAfter keeps the
        // finger at its end position.
        finterAnimation.setDuration(800);
        finterAnimation.setRepeatCount(2);
        finterAnimation.setFillAfter(true);
        finterAnimation.setInterpolator(new LinearInterpolator());
        finterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isShowFingerAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hint always removes itself after its last play.
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFinger.startAnimation(finterAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposed and cleared, so showAnimation cannot run on a detached view.
        if (mRepeatLoader != null) {
            mRepeatLoader.dispose();
            mRepeatLoader = null;
        }
        super.onDetachedFromWindow();

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch closes the hint only while the animation runs, and the event is still passed to
        // the superclass.
        if (isShowFingerAnimation) {
            close();
        }
        return super.onTouchEvent(event);
    }
}
