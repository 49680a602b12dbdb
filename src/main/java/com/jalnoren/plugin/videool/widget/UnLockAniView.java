/*
 * Shows a full-size overlay that plays a frame-by-frame unlock animation over a video cell
 * whenever a VideoUnlockEvent with action PlayAnim arrives on the bus. The view subscribes when
 * attached to a window and unsubscribes when detached. Each event adds an enlarged ImageView
 * centred on the event's rectangle. Only the first event of a run starts the shared frame sequence
 * and schedules hideUnlockAnim after 2000 ms. Later events during that run only add views, and
 * updateFrame paints every frame into all of them. hideUnlockAnim clears views and state, so the
 * next event starts a fresh run.
 */
package com.jalnoren.plugin.videool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.plugin.videool.R;
import com.jalnoren.utils.AnimationsContainer;
import com.jalnoren.utils.FramesSequenceAnimation;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.VideoUnlockEvent;
import com.jalnoren.utils.thread.KidsThreadUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 解锁播放动画View
 */
public class UnLockAniView extends FrameLayout {

    /**
     * Non-null exactly while a run is active: set by the first event in playUnlockAnim and reset
     * to null in hideUnlockAnim.
     */
    FramesSequenceAnimation frameAnimation;

    // 缩放系数
    float scaleFactor = 3.6975F;
    // 动画显示时间：单位毫秒
    private final static int ANI_SHOW_DURATION = 2000;

    /**
     * Set and cleared together with frameAnimation and read by callers through isAnimating.
     */
    private boolean animating = false;

    /**
     * Every view added during the current run, so each frame reaches all of them; entries whose
     * view has been reclaimed are skipped in updateFrame.
     */
    List<SoftReference<ImageView>> imageViews = new ArrayList<>();

    public UnLockAniView(@NonNull Context context) {
        this(context, null);
    }

    public UnLockAniView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    /**
     * Returning true consumes every touch, so while the overlay is visible taps never reach the
     * views underneath.
     */
    private static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        setOnTouchListener((view, motionEvent) -> consumeTouch(view, motionEvent));
    }


    /**
     * 播放解锁动画
     *
     * @param videoUnlockEvent .
     */
    private void playAnim(VideoUnlockEvent videoUnlockEvent) {
        playUnlockAnim(videoUnlockEvent, R.array.unlock_ani_array, ANI_SHOW_DURATION);
    }

    /**
     * 播放解锁动画
     *
     * @param videoUnlockEvent .
     * @param aniArrayId       动画数组ID
     * @param duration         动画时长
     */
    private void playUnlockAnim(VideoUnlockEvent videoUnlockEvent, int aniArrayId, int duration) {
        // With no run active, leftover children from an earlier run are dropped before the new
        // view is added.
        if (frameAnimation == null) {
            removeAllViews();
            imageViews.clear();
        }
        setVisibility(VISIBLE);
        ImageView imageView = new ImageView(getContext());
        // Example: an event 100 wide and 60 high gives 369 by 221, because 369.75 and 221.85 are
        // truncated.
        int newWidth = (int) (videoUnlockEvent.width * scaleFactor);
        int newHeight = (int) (videoUnlockEvent.height * scaleFactor);
        LayoutParams layoutParams = new LayoutParams(newWidth, newHeight);
        // The margins centre the enlarged view on the source rectangle. For the 100 by 60 example
        // the start margin is x - 184 + 50 = x - 134 and the top margin is y - 110 + 30 = y - 80.
        layoutParams.setMarginStart(videoUnlockEvent.x - newWidth / 2 + videoUnlockEvent.width / 2);
        layoutParams.topMargin = videoUnlockEvent.y - newHeight / 2 + videoUnlockEvent.height / 2;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        imageViews.add(new SoftReference<>(imageView));
        // Only the event that opens a run builds and starts the animation. Events arriving mid-run
        // share its frames and its scheduled hide time, and do not extend it.
        if (frameAnimation == null) {
            animating = true;
            frameAnimation = AnimationsContainer.createAnim(imageView, aniArrayId, 23);
            frameAnimation.setOneshot(true);
            frameAnimation.setOnAnimUpdateListener(this::updateFrame);
            frameAnimation.start();
            // The hide time comes from duration, not from the frame count, so the overlay
            // disappears after 2000 ms whether or not the one-shot sequence has finished.
            KidsThreadUtil.executeMainDelay(this::hideUnlockAnim, duration);
        }
    }

    /**
     * 监听动画消息
     *
     * @param event 动画消息事件
     * @throws Exception .
     */
    private void onUnlockEvent(VideoUnlockEvent event) throws Exception {
        // Events with any other action are ignored.
        if (event.action == VideoUnlockEvent.Action.PlayAnim) {
            playAnim(event);
        }
    }


    /**
     * 动画帧更新
     *
     * @param resourceId 资源ID
     * @param bitmap     位图
     */
    private void updateFrame(int resourceId, Bitmap bitmap) {
        if (imageViews != null && imageViews.size() > 0) {
            for (SoftReference<ImageView> imageView : imageViews) {
                if (imageView == null || imageView.get() == null) {
                    continue;
                }
                // A decoded bitmap is preferred. When none is supplied, the frame's resource id is
                // set directly.
                if (bitmap != null) {
                    imageView.get().setImageBitmap(bitmap);
                } else {
                    imageView.get().setImageResource(resourceId);
                }
            }
        }

    }

    /**
     * 隐藏解锁动画
     */
    private void hideUnlockAnim() {
        setVisibility(GONE);
        // The overlay is hidden even when no run is active; only the cleanup below needs an
        // animation.
        if (frameAnimation == null) {
            return;
        }
        removeAllViews();
        imageViews.clear();
        frameAnimation.stop();
        frameAnimation = null;
        animating = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lives only while attached; unregisterAll on detach is its counterpart.
        KidsRxBus.registerMain(this, VideoUnlockEvent.class, this::onUnlockEvent);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KidsRxBus.unregisterAll(this);
    }

    public boolean isAnimating() {
        return animating;
    }
}
