/*
 * Callers ask for a size through getSize. A size that is already valid is delivered at once.
 * Otherwise the callback is queued, and one shared pre-draw listener rechecks the view before each
 * frame until both sides are valid; it then notifies every queued callback and unregisters itself.
 * The callback list and the listener are shared state and are reset together by
 * clearCallbacksAndListener.
 */
package com.jalnoren.utils.imageloader.glide;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Glide the size to load at: the view's size without padding once it is laid out; a
 * wrap_content side asks for the original size. Callbacks wait for the next pre-draw when the
 * view has no size yet.
 */
public class SizeDeterminer {
    private final View view;
    private final List<SizeReadyCallback> callbacks = new ArrayList<>();
    private ViewTreeObserver.OnPreDrawListener layoutListener;

    public SizeDeterminer(@NonNull View view) {
        this.view = view;
    }

    public void getSize(@NonNull SizeReadyCallback cb) {
        int width = getTargetWidth();
        int height = getTargetHeight();
        if (isValid(width, height)) {
            cb.onSizeReady(width, height);
            return;
        }
        // Asking twice with the same callback queues it only once, so it is notified only once.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
        // Only one listener is registered, however many callbacks are waiting.
        if (layoutListener == null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            layoutListener = () -> {
                checkCurrentDimens();
                // Returning true lets the frame draw; the check only observes.
                return true;
            };
            observer.addOnPreDrawListener(layoutListener);
        }
    }

    public void removeCallback(@NonNull SizeReadyCallback cb) {
        callbacks.remove(cb);
    }

    public void clearCallbacksAndListener() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, so that case is
        // skipped and the fields are reset anyway.
        if (observer.isAlive() && layoutListener != null) {
            observer.removeOnPreDrawListener(layoutListener);
        }
        layoutListener = null;
        callbacks.clear();
    }

    void checkCurrentDimens() {
        // With nothing queued, the listener stays registered but does no work.
        if (callbacks.isEmpty()) {
            return;
        }
        int width = getTargetWidth();
        int height = getTargetHeight();
        if (!isValid(width, height)) {
            return;
        }
        // A copy is iterated so a callback can call removeCallback during notification without
        // breaking the loop.
        for (SizeReadyCallback cb : new ArrayList<>(callbacks)) {
            cb.onSizeReady(width, height);
        }
        clearCallbacksAndListener();
    }

    private static boolean isValid(int width, int height) {
        return isDimensionValid(width) && isDimensionValid(height);
    }

    private static boolean isDimensionValid(int size) {
        // SIZE_ORIGINAL counts as valid even though it is not positive, so a wrap_content side
        // does not block delivery.
        return size > 0 || size == Target.SIZE_ORIGINAL;
    }

    private int getTargetWidth() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Without layout params the param size is 0, so only the measured view size can give a
        // result.
        return getTargetDimen(view.getWidth(), lp != null ? lp.width : 0,
                view.getPaddingLeft() + view.getPaddingRight());
    }

    private int getTargetHeight() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return getTargetDimen(view.getHeight(), lp != null ? lp.height : 0,
                view.getPaddingTop() + view.getPaddingBottom());
    }

    private int getTargetDimen(int viewSize, int paramSize, int padding) {
        // Example: layout width 300 with 20 padding returns 280 at once. match_parent (-1) gives
        // -21 and falls through to the measured size.
        int adjustedParamSize = paramSize - padding;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        // While a layout is pending, the measured size may be stale, so 0 is returned and the
        // caller waits for the next pre-draw.
        if (view.isLayoutRequested()) {
            return 0;
        }
        // Example: measured 500 with 20 padding gives 480.
        int adjustedViewSize = viewSize - padding;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        // Reached only when the view has no usable size; a wrap_content side then asks Glide for
        // the image's own size.
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Target.SIZE_ORIGINAL;
        }
        return 0;
    }
}
