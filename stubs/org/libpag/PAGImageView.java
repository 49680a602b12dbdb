// Stand-in for libpag (org.libpag, native-only): a view that plays a composition; with no native renderer it draws nothing and runs through its frames in time.
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts through frames with a ValueAnimator and tells listeners, but never draws anything, unlike
 * libpag, which renders each frame into the view.
 */
public class PAGImageView extends View {

    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private final CopyOnWriteArrayList<PAGImageViewListener> listeners = new CopyOnWriteArrayList<>();
    private PAGComposition composition;
    private String path;
    private int scaleMode = PAGScaleMode.LetterBox;
    private int repeatCount = 1;
    private int currentFrame;
    private ValueAnimator animator;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComposition(PAGComposition composition) {
        setComposition(composition, 30f);
    }

    /**
     * maxFrameRate is ignored here; in libpag it caps the rate at which frames are rendered.
     */
    public void setComposition(PAGComposition composition, float maxFrameRate) {
        stopAnimator();
        this.composition = composition;
        this.path = null;
        currentFrame = 0;
    }

    public PAGComposition getComposition() {
        return composition;
    }

    /** A path starting with "assets://" is read from the app's assets, as libpag does. */
    public boolean setPath(String path) {
        PAGFile file = path != null && path.startsWith("assets://")
                ? PAGFile.Load(getContext().getAssets(), path.substring("assets://".length()))
                : PAGFile.Load(path);
        setComposition(file);
        this.path = path;
        return file != null;
    }

    public String getPath() {
        return path;
    }

    /**
     * The mode is only stored; libpag uses it to fit the content to the view, but this stub draws
     * nothing.
     */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public int scaleMode() {
        return scaleMode;
    }

    /** 0 repeats forever. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int numFrames() {
        if (composition == null) {
            return 0;
        }
        return (int) (composition.duration() * composition.frameRate() / 1_000_000L);
    }

    public int currentFrame() {
        return currentFrame;
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = Math.max(0, Math.min(frame, Math.max(0, numFrames() - 1)));
    }

    /**
     * Only asks for a redraw, and no frame is drawn; libpag renders the current frame into the
     * view here.
     */
    public boolean flush() {
        invalidate();
        return composition != null;
    }

    public boolean isPlaying() {
        return animator != null && animator.isRunning();
    }

    public void addListener(PAGImageViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }

    /** Runs from the current frame to the end, repeatCount times (0: forever). */
    public void play() {
        if (composition == null || isPlaying()) {
            return;
        }
        int frames = Math.max(1, numFrames());
        animator = ValueAnimator.ofInt(currentFrame, frames - 1);
        animator.setDuration(Math.max(1L, composition.duration() / 1000L));
        animator.setRepeatCount(repeatCount <= 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        animator.addUpdateListener(a -> {
            currentFrame = (int) a.getAnimatedValue();
            for (PAGImageViewListener l : listeners) {
                l.onAnimationUpdate(this);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator a) {
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationStart(PAGImageView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator a) {
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationRepeat(PAGImageView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
                for (PAGImageViewListener l : listeners) {
                    l.onAnimationCancel(PAGImageView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    for (PAGImageViewListener l : listeners) {
                        l.onAnimationEnd(PAGImageView.this);
                    }
                }
            }
        });
        animator.start();
    }

    public void pause() {
        stopAnimator();
    }

    private void stopAnimator() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
