/*
 * An ImageView that plays a frame sequence built from R.array.fireworks_ani_array once it is
 * attached to a window, and stops it when detached. The start is posted after attachment and
 * skipped if the view was detached in the meantime. When the sequence stops, the OnStopListener
 * decides what happens to the view; with no listener set, the view removes itself from its parent.
 */
package com.ralbetec.jalnoren.world.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jalnoren.utils.AnimationsContainer;
import com.jalnoren.utils.FramesSequenceAnimation;
import com.ralbetec.jalnoren.plugin.world.R;

@SuppressLint("AppCompatCustomView")
public class FireWorksView extends ImageView {
    /**
     * True only between attach and detach; read by the posted start and by the per-frame check.
     */
    private boolean enable = false;

    OnStopListener onStopListener;

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    public interface OnStopListener {
        void onStop();
    }

    public FireWorksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FireWorksView(Context context) {
        this(context, null);
    }


    public FireWorksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    FramesSequenceAnimation animation;

    private void showAnim() {
        // Prevents a second sequence from starting while one is live; animation is cleared when it
        // stops, so a later attach can start again.
        if (animation != null) {
            return;
        }
        animation = AnimationsContainer.createAnim(this, R.array.fireworks_ani_array, 12);
        animation.setOneshot(true);
        animation.setOnAnimUpdateListener(new AnimationsContainer.OnAnimationUpdateListener() {
            @Override
            public void onUpdate(int number, Bitmap bitmap) {
                // Checked on each frame, so a view detached mid-run stops instead of playing out.
                if (!enable) {
                    stopAnim();
                }
            }
        });
        animation.setOnAnimStopListener(new AnimationsContainer.OnAnimationStoppedListener() {
            @Override
            public void AnimationStopped() {
                if (onStopListener != null) {
                    onStopListener.onStop();
                } else {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(FireWorksView.this);
                    }
                }
                animation = null;
            }
        });
        animation.start();
    }

    private void stopAnim() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before posting, so the posted start runs only if no detach has happened by then.
        enable = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!enable) {
                    return;
                }
                showAnim();
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        enable = false;
        stopAnim();
    }
}
