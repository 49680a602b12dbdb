/*
 * A loading bar made of an inflated seek bar that ignores touches plus a separate thumb image that
 * follows its progress. setProgress either jumps straight to a value or animates the seek bar's
 * "progress" property with an ObjectAnimator. Each progress change moves the thumb through
 * translationX and reports the seek bar's progress to the optional OnProgressListener.
 * lastProgress holds the target of the latest accepted update, and any update that does not move
 * forward is dropped unless it resets to 0. cancel, pause and detaching from the window all act on
 * the running animator.
 */
package com.ralbetec.jalnoren.world.view.loading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public class GameLoadingProgressBar extends AutoRelativeLayout {

    private OnProgressListener onProgressListener;

    private MagicImageView thumbIv;
    private GameLoadingSeekBar seekBar;
    private ObjectAnimator progressAnimator;
    /**
     * This is the target of the last accepted update, not the value shown while an animation is
     * still running. updateProgress uses it to reject backward steps.
     */
    private int lastProgress = 0;

    public GameLoadingProgressBar(Context context) {
        super(context);
        init(context);
    }

    public GameLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.world_view_game_loading_progress, this, true);
        seekBar = findViewById(R.id.seekBar);
        thumbIv = findViewById(R.id.thumb_iv);

        thumbIv.setImageResource(R.drawable.world_ic_game_loading_track);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener is kept in a variable because inside the anonymous layout listener
                // below, this refers to that layout listener instead.
                SeekBar.OnSeekBarChangeListener listener = this;
                // Before the first layout the width is 0, so the update is deferred. The layout
                // listener removes itself after one call and replays the update only if a width
                // has appeared by then; otherwise that update is lost.
                if (seekBar.getWidth() == 0) {
                    seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (seekBar.getWidth() > 0) {
                                listener.onProgressChanged(seekBar, progress, fromUser);
                            }
                        }
                    });
                } else {
                    // For a 600 px bar and a 40 px thumb, the seekable length is 580 and progress
                    // 50 gives translationX 290. Progress is treated as a share of 100.
                    int seekableLength = seekBar.getWidth() - thumbIv.getWidth() / 2;
                    thumbIv.setTranslationX(seekableLength * progress / 100f);
                    if (onProgressListener != null) {
                        // The value reported is read back from the seek bar rather than taken from
                        // the callback argument.
                        onProgressListener.onProgressUpdate(seekBar.getProgress());
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public int getProgress() {
        // While an animation runs, this returns the intermediate value being shown, not the
        // target.
        return seekBar == null ? lastProgress : seekBar.getProgress();
    }

    /**
     * This resets at once with no animation. It is ignored when the last accepted value is already
     * 0.
     */
    public void reset() {
        setProgress(0, 0);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setProgress(int progress, long duration) {
        updateProgress(progress, duration);
    }

    private void updateProgress(int progress, long duration) {
        // Negative progress or a negative duration is dropped silently.
        if (seekBar != null && progress >= 0 && duration >= 0) {
            // With lastProgress at 40, setProgress(30) and setProgress(40) are dropped, while
            // setProgress(60) and setProgress(0) go through.
            if (progress == 0 && lastProgress == 0) {
                return;
            }
            if (progress != 0 && progress <= lastProgress) {
                return;
            }
            // A duration of 0 stops any running animation, jumps straight to the value and
            // records it as lastProgress.
            if (duration == 0) {
                cancel();
                seekBar.setProgress(progress);
                lastProgress = progress;
            } else {
                // The animation starts from the value currently shown, so an interrupted animation
                // continues from where it stopped instead of from the old target. A reset to 0
                // with a duration starts and ends at 0.
                cancel();
                if (progress == 0) {
                    lastProgress = 0;
                } else {
                    lastProgress = seekBar.getProgress();
                }
                progressAnimator = ObjectAnimator.ofInt(seekBar, "progress", lastProgress, progress);
                // Auto-cancel makes starting this animator cancel any other running ObjectAnimator
                // on the same seek bar and property.
                progressAnimator.setAutoCancel(true);
                progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                progressAnimator.setDuration(duration);
                progressAnimator.start();
                // The target is recorded immediately, before the animation finishes, so the next
                // call is compared against it.
                lastProgress = progress;
            }
        }
    }

    /**
     * Cancelling leaves the bar at whatever value the animation had reached, while lastProgress
     * keeps the target.
     */
    public void cancel() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    /**
     * Pausing freezes the bar at its current value. The next accepted setProgress cancels this
     * animator and starts from the shown value.
     */
    public void pause() {
        if (progressAnimator != null) {
            progressAnimator.pause();
        }
    }

    public interface OnProgressListener {
        void onProgressUpdate(int progress);
    }

}
