/*
 * Pulses a view's scale on both axes through 1.0, 1.1, 1.1, 0.9 and 1.0 for five one-second
 * cycles. It plays a sound at each cycle start when a network connection existed at setup. start
 * rebuilds the animators on every call, cancelling the previous ones, so one instance can be
 * reused for new views. The set's end or cancel resets the view's scale to 1. destroyAnim, and a
 * window turning non-visible, cancel the set and release sounds tied to this object.
 */
package com.ralbetec.jalnoren.world.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.KidsSoundUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.jalnoren.plugin.world.R;

/**
 * TIP:色块动画
 */
public class ViewGuideScaleAnim {

    private ObjectAnimator objectAnimatorX;
    private ObjectAnimator objectAnimatorY;
    private AnimatorSet animatorSet;

    private void initScaleAnim(View animView) {

        if (animView == null) {
            return;
        }
        // Cancelled before being dropped, so the old animators stop driving the previously
        // animated view.
        if (objectAnimatorX != null) {
            objectAnimatorX.cancel();
            objectAnimatorX = null;
        }

        if (objectAnimatorY != null) {
            objectAnimatorY.cancel();
            objectAnimatorY = null;
        }

        animView.clearAnimation();

        // Read once at setup, so a connection change during the run does not change whether sound
        // plays.
        final boolean hasNet = KidsNetUtil.isConnect();

        if (objectAnimatorX == null) {
            // The set's interpolator passes to the children, so each cycle runs through all four
            // keyframe segments in roughly its first 500 ms and then rests at 1.0.
            objectAnimatorX = ObjectAnimator.ofFloat(animView, "scaleX", 1.0f, 1.1f, 1.1f, 0.9f, 1.0f);
            objectAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimatorX.setDuration(1000);
            // Four repeats plus the first run give five cycles, 5000 ms in all; RESTART begins
            // each cycle again from 1.0.
            objectAnimatorX.setRepeatCount(4);
            // Starting another ObjectAnimator on the same target and property cancels this one.
            objectAnimatorX.setAutoCancel(true);
            // The sound listener is attached to the X animator only, so each cycle plays the sound
            // once, not twice.
            objectAnimatorX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    super.onAnimationStart(animation);
                    if (hasNet) {
                        KidsSoundUtil.getInstance().play(this, R.raw.world_scale, null, null);
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (hasNet) {
                        KidsSoundUtil.getInstance().play(this, R.raw.world_scale, null, null);
                    }
                }
            });
        }

        if (objectAnimatorY == null) {
            objectAnimatorY = ObjectAnimator.ofFloat(animView, "scaleY", 1.0f, 1.1f, 1.1f, 0.9f, 1.0f);
            objectAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimatorY.setDuration(1000);
            objectAnimatorY.setRepeatCount(4);
            objectAnimatorY.setAutoCancel(true);
        }

        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new ScaleAniInterpolator());
            animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
            animatorSet.removeAllListeners();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // End and cancel both reset the scale, so an interrupted pulse does not leave
                    // the view enlarged or shrunk.
                    onScaleAnimCancel(animView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    onScaleAnimCancel(animView);
                }
            });
        }
    }

    /**
     * 缩放动画结束/取消的操作
     */
    private void onScaleAnimCancel(View animView) {
        if (animView == null) {
            return;
        }
        animView.setScaleX(1f);
        animView.setScaleY(1f);
    }


    public void destroyAnim() {
        // Drops any RxBus subscriptions registered under this object.
        KidsRxBus.unregisterAll(this);
        if (objectAnimatorY != null) {
            objectAnimatorY.cancel();
            objectAnimatorY.removeAllListeners();
            objectAnimatorY = null;
        }
        if (objectAnimatorX != null) {
            objectAnimatorX.cancel();
            objectAnimatorX.removeAllListeners();
            objectAnimatorX = null;
        }
        if (animatorSet != null) {
            // The set is cancelled before its listeners are removed, so a running pulse still
            // resets the view's scale to 1.
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
        KidsSoundUtil.getInstance().release(this);
    }

    public void onWindowVisibilityChanged(int visibility) {
        // The animators are kept; the next start rebuilds them anyway.
        if (visibility != View.VISIBLE && animatorSet != null) {
            animatorSet.cancel();
            KidsSoundUtil.getInstance().release(this);
        }
    }

    public void start(View animView, long delayStart) {
        initScaleAnim(animView);
        // Any positive delay becomes a fixed 500 ms; the amount passed in is not used.
        if (delayStart > 0) {
            animatorSet.setStartDelay(500);
            animatorSet.start();
        } else {
            animatorSet.start();
        }
    }

}
