/*
 * Forwards size requests, callback removal and clearing to the target's SizeDeterminer. Each call
 * is posted through the target's view, so it runs later from that view's message queue instead of
 * inside the caller.
 */
package com.jalnoren.color.utils.imageloader.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;

public final class ImageTargetHelper {

    public static void requestSize(KidsImageTarget target, @NonNull final SizeReadyCallback cb) {
        target.getView().post(() -> target.getSizeDeterminer().getSize(cb));
    }

    public static void removeSizeCallback(KidsImageTarget target, @NonNull SizeReadyCallback cb) {
        target.getView().post(() -> target.getSizeDeterminer().removeCallback(cb));
    }

    /**
     * The placeholder is not used; only the determiner's callbacks and listener are cleared.
     */
    public static void clearSizeCallbacks(KidsImageTarget target, @Nullable Drawable placeholder) {
        target.getView().post(() -> target.getSizeDeterminer().clearCallbacksAndListener());
    }
}
