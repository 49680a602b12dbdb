/*
 * Forwards a target's size requests, callback removals and clears to its SizeDeterminer. Each call
 * is posted to the target's view, so it runs later on the main thread and not during the caller's
 * own call.
 */
package com.jalnoren.utils.imageloader.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;

public final class SizeCallbackHelper {

    /**
     * 异步回调 Size
     */
    public static void requestSize(KidsImageTarget target, @NonNull SizeReadyCallback callback) {
        // Because of View.post, the callback can only fire after this method has returned, even
        // when the size is already known.
        target.getView().post(() -> target.getSizeDeterminer().getSize(callback));
    }

    /**
     * removeSizeCallback
     */
    public static void removeSizeCallback(KidsImageTarget target, @NonNull SizeReadyCallback callback) {
        target.getView().post(() -> target.getSizeDeterminer().removeCallback(callback));
    }

    /**
     * onLoadCleared 时需要清理 Size 回调
     */
    public static void clearSizeCallbacks(KidsImageTarget target, @Nullable Drawable placeholder) {
        // Clearing is posted like the other calls, so it runs after any size work already queued
        // on the view.
        target.getView().post(() -> target.getSizeDeterminer().clearCallbacksAndListener());
    }
}
