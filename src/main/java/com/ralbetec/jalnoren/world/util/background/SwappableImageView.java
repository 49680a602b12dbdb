/*
 * A FrameLayout holding two full-size, matrix-scaled image views that take turns as the visible
 * background. Each changeImg call passes the back view to a listener to fill. If the listener
 * reports success, that view fades in over 600 ms and is brought to the front. The flag then flips
 * so the other view becomes the next target. Shortly after the fade ends, the posted clean-up
 * empties the view now hidden behind.
 */
package com.ralbetec.jalnoren.world.util.background;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalnoren.utils.imageloader.glide.FixImageView;

/**
 * description：两张背景图交替切换的View，切换时播放渐显动画
 */
public class SwappableImageView extends FrameLayout {
    /**
     * False means mBackground2 is the next view to fill; true means mBackground1 is.
     */
    private boolean isShowAlteBg;
    private ImageView mBackground1;
    private ImageView mBackground2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable removeImageUselessRun = this::removeImageUseless;
    public SwappableImageView(@NonNull Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        mBackground1 = new FixImageView(context);
        mBackground1.setScaleType(ImageView.ScaleType.MATRIX);
        mBackground2 = new FixImageView(context);
        mBackground2.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mBackground1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mBackground2, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 切换背景背景图
     */
    public void changeImg(SwappableImageViewListener listener) {
        if (listener == null) {
            return;
        }
        // With the flag false, mBackground2 is filled here; once it succeeds the flag becomes
        // true, so the next call fills mBackground1.
        final ImageView imageView = isShowAlteBg ? mBackground1 : mBackground2;
        boolean result = listener.onImageChanged(imageView);
        if (result) {
            startAlphaAnimation(imageView);
            // The flag flips only after startAlphaAnimation has posted the clean-up, so the
            // delayed run reads the flipped value and clears the view behind, not the one fading
            // in.
            isShowAlteBg = !isShowAlteBg;
        }
    }
    
    /**
     * Clears whichever view the next changeImg will fill, which after a swap is the one hidden
     * behind the front view.
     */
    public void removeImageUseless() {
        (isShowAlteBg ? mBackground1 : mBackground2).setImageDrawable(null);
    }

    public void startAlphaAnimation(ImageView imageView) {
        // Cancelling first keeps only one clean-up pending, timed from the latest swap, so an
        // earlier clean-up cannot fire mid-fade.
        handler.removeCallbacks(removeImageUselessRun);
        float from = 0.1f;
        AlphaAnimation alphaAnimation = new AlphaAnimation(from, 1);
        alphaAnimation.setDuration(600);
        imageView.startAnimation(alphaAnimation);
        bringChildToFront(imageView);
        // Re-applies the child's own params so the container lays out again with the new child
        // order.
        updateViewLayout(imageView,imageView.getLayoutParams());
        // 700 ms is later than the 600 ms fade, so the old image stays visible underneath until
        // the new one is fully opaque.
        handler.postDelayed(removeImageUselessRun,700L);
    }

    public interface SwappableImageViewListener {
        /**
         * 切换背景图回调
         *
         * @param view 要切换的ImageView
         * @return boolean 如果背景已设置完成，返回true，否则返回false
         */
        boolean onImageChanged(ImageView view);
    }
}
