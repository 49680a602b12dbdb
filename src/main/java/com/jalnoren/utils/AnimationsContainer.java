package com.jalnoren.utils;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Builds frame-by-frame animations from an array resource of drawables, and the listeners they
 * report to.
 */
public class AnimationsContainer {

    public interface OnAnimationStoppedListener {
        void AnimationStopped();
    }

    public interface OnAnimationUpdateListener {
        void onUpdate(int number, Bitmap bitmap);
    }

    /** The frames of the array resource, played on the image view at fps frames a second. */
    public static FramesSequenceAnimation createAnim(ImageView imageView, int arrayResId, int fps) {
        TypedArray array = imageView.getResources().obtainTypedArray(arrayResId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            // A missing entry or one that is not a resource gives 0, and that 0 is kept as a frame
            // id.
            frames[i] = array.getResourceId(i, 0);
        }
        // The ids are copied out before the TypedArray is recycled, so nothing reads it after
        // this.
        array.recycle();
        return new FramesSequenceAnimation(imageView, frames, fps);
    }
}
