/*
 * Contract a gesture handler uses to reach its host: it fetches the renderer and view centre, asks
 * for redraws, posts or cancels main-thread tasks, and reports scale start, scale, scroll,
 * scale-change and single-tap events back.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.scale;

import android.graphics.PointF;

import com.jalnoren.ralbetec.jalnoren.color.core.ColoringGLRender;

import org.jetbrains.annotations.NotNull;

public interface IGestureCallback {
    @NotNull
    ColoringGLRender getRender();

    @NotNull
    PointF getViewCenterPoint();

    void requestRender();

    void runTaskOnMain(@NotNull Runnable task);

    void cancelTaskOnMain(@NotNull Runnable task);

    void onScaleStart(float focusX, float focusY, float scaleFactor);

    void onScale(float scaleFactor, @NotNull ScaleState currentScaleState);

    void onScroll(float distanceX, float distanceY);

    void onScaleChanged(@NotNull ScaleState currentScaleState);

    void onSingleTapUp(float screenX, float screenY);
}
