/*
 * Measures the soft keyboard as the gap between the decor view's bottom and the bottom of the
 * window's visible display frame, and reports changes to that gap through a global-layout listener
 * on the activity's content view. The listener is stored as a view tag on the content view, so a
 * later register or unregister can find and remove it. Registering always unregisters first, so
 * each activity keeps at most one listener. A gap above 200 px counts as the keyboard being shown.
 */
package com.ralbetec.jalnoren.account.core.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Soft keyboard state of an activity, read from how much of the window the keyboard covers.
 */
public class KeyboardUtils {
    /**
     * View tag key under which the registered layout listener is kept on the content view.
     */
    private static final int TAG_LISTENER = -8;
    /**
     * Covered heights up to this many pixels count as system bars, not as a keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return activity != null && getSoftInputHeight(activity) > MIN_KEYBOARD_HEIGHT;
    }

    private static int getSoftInputHeight(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Covered height: a decor bottom of 2400 and a visible bottom of 1600 give 800. A negative
        // gap, where the visible frame reaches past the decor, is clamped to 0.
        int covered = decor.getBottom() - visible.bottom;
        return Math.max(covered, 0);
    }

    /**
     * Tells the listener the keyboard height each time it changes; one listener per activity.
     */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final FrameLayout content = activity.findViewById(android.R.id.content);
        unregisterSoftInputChangedListener(activity);
        // Starting value, so the first layout pass reports nothing unless the height has moved. It
        // is held in an array so the lambda can update it.
        final int[] last = {getSoftInputHeight(activity)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            int height = getSoftInputHeight(activity);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        content.setTag(TAG_LISTENER, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        Object tag = content == null ? null : content.getTag(TAG_LISTENER);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            content.setTag(TAG_LISTENER, null);
        }
    }
}
