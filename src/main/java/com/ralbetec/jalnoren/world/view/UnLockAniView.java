/*
 * Plays a one-shot frame animation over an item that has just been unlocked, driven by
 * ItemUnlockEvent messages received on KidsRxBus while the view is attached to a window. An
 * UnlockAnim or UnlockAnimTemporary event adds an ImageView sized and centred around the item's
 * bounds; the first such event starts the animation and a timer, and later events add overlays
 * that share the same frames. When the timer fires, or clear() is called, the overlays are
 * removed, the view hides, and a Refresh or RefreshAndOpen event is posted. A plain Unlock event
 * instead posts RefreshAndOpen after one second, unless an UnlockAnim is playing.
 */
package com.ralbetec.jalnoren.world.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.utils.AnimationsContainer;
import com.jalnoren.utils.FramesSequenceAnimation;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.ItemUnlockEvent;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.jalnoren.plugin.world.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class UnLockAniView extends FrameLayout {

    FramesSequenceAnimation animation;
    List<SoftReference<ImageView>> imageList = new ArrayList<>();
    /**
     * Each overlay is this many times the width and height reported in the event.
     */
    float scale = 3.6975f;

    private boolean isPlayAnimation = false;
    private ItemUnlockEvent.Action curAction = null;

    public UnLockAniView(@NonNull Context context) {
        this(context, null);
    }

    public UnLockAniView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * UnlockAnim plays the unlock frames for 2000 ms and UnlockAnimTemporary plays the temporary
     * frames for 1500 ms; any other action adds nothing.
     */
    private void addAnimation(ItemUnlockEvent bean) {
        if (bean.action == ItemUnlockEvent.Action.UnlockAnim) {
            KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView添加解锁动画key=" + bean.key);
            addAnimation(bean, R.array.unlock_ani_array, 2000);
        } else if (bean.action == ItemUnlockEvent.Action.UnlockAnimTemporary) {
            KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView添加临时解锁动画key=" + bean.key);
            addAnimation(bean, R.array.temporary_ani_array, 1500);
        }
    }

    /**
     * The duration counts only for the event that starts the animation; later overlays end on the
     * first event's timer.
     */
    private void addAnimation(ItemUnlockEvent bean, int animRes, int duration) {
        // With no animation running, leftover overlays are dropped so that only overlays for the
        // new run remain.
        if (animation == null) {
            removeAllViews();
            imageList.clear();
        }
        setVisibility(VISIBLE);
        ImageView imageView = new ImageView(getContext());
        // For example, width 100 and height 40 give w = 369 and h = 147, so the margins are x -
        // 134 and y - 53, which centres the enlarged overlay on the item.
        int w = (int) (bean.width * scale);
        int h = (int) (bean.height * scale);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.setMarginStart(bean.x - w / 2 + bean.width / 2);
        layoutParams.topMargin = bean.y - h / 2 + bean.height / 2;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        // Every overlay in this list receives each new frame from the shared animation.
        imageList.add(new SoftReference<>(imageView));
        if (animation == null) {
            KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView添加解锁动画 key=" + bean.key + "  action=" + bean.action);

            // curAction records the action that started the run; the delayed Unlock handler reads
            // it.
            curAction = bean.action;
            isPlayAnimation = true;
            animation = AnimationsContainer.createAnim(imageView, animRes, 23);
            animation.setOneshot(true);
            animation.setOnAnimUpdateListener((res, bitmap) -> {
                setImageBitmap(res, bitmap);
            });
            animation.start();
            // The timer compares this captured reference against the field to tell whether its own
            // run is still the current one.
            final FramesSequenceAnimation anim = animation;
            KidsThreadUtil.executeMainDelay(() -> {
                KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView停止解锁动画 key=" + bean.key);
                // `clear()` may already have stopped and nulled the animation, or a newer one may
                // have started. In that case this timer does nothing and the end event is not posted twice.
                if (animation != anim) {
                    return;
                }
                setVisibility(GONE);
                removeAllViews();
                imageList.clear();
                animation.stop();
                animation = null;
                curAction = null;
                ItemUnlockEvent event;
                // The follow-up event copies key and moduleId from the event that started the run:
                // UnlockAnim asks for RefreshAndOpen, and the temporary variant asks only for
                // Refresh.
                if (bean.action == ItemUnlockEvent.Action.UnlockAnim) {
                    event = new ItemUnlockEvent(ItemUnlockEvent.Action.RefreshAndOpen);
                } else {
                    event = new ItemUnlockEvent(ItemUnlockEvent.Action.Refresh);
                }
                event.key = bean.key;
                event.moduleId = bean.moduleId;
                KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView子包动画结束，发送事件action=" + event.action);
                KidsRxBus.post(event);
                // isPlayAnimation is cleared only after the follow-up event has been posted.
                isPlayAnimation = false;
            }, duration);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setOnTouchListener((v, event) -> {
            //拦截点击事件，避免穿透
            return true;
        });
    }

    /**
     * A non-null bitmap is shown directly; otherwise the frame's resource id is loaded, on every
     * overlay still held.
     */
    private void setImageBitmap(int resId, Bitmap bitmap) {
        if (imageList != null && imageList.size() > 0) {
            for (SoftReference<ImageView> softReference : imageList) {
                if (softReference != null && softReference.get() != null) {
                    if (bitmap != null) {
                        softReference.get().setImageBitmap(bitmap);
                    } else {
                        softReference.get().setImageResource(resId);
                    }
                }
            }
        }
    }

    /**
     * The `getChildCount()` guard assumes children exist only while an animation is set.
     * `curAction` is reset here.
     */
    public void clear() {
        if (getChildCount() == 0) return;
        KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView清空动画");
        removeAllViews();
        imageList.clear();
        // The Refresh event posted below carries no key or moduleId, unlike the one the timer
        // posts.
        animation.stop();
        animation = null;
        curAction = null;
        setVisibility(GONE);
        KidsRxBus.post(new ItemUnlockEvent(ItemUnlockEvent.Action.Refresh));
        isPlayAnimation = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lasts from attach until release() unregisters it on detach.
        KidsRxBus.registerMain(this, ItemUnlockEvent.class, event -> {
            KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView收到解锁事件, action=" + event.action);
            if (event.action == ItemUnlockEvent.Action.Unlock) { //解锁后延时1s发送解锁并打开
                KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView延时1s后发送解锁并打开, key=" + event.key);
                KidsThreadUtil.executeMainDelay(() -> {
                    // While an UnlockAnim run is playing, its own timer posts RefreshAndOpen, so
                    // the delayed post here is skipped.
                    if (curAction == ItemUnlockEvent.Action.UnlockAnim) {
                        return;
                    }
                    KidsLogUtil.d(KidsLogTag.Home, "【子包解锁】UnLockAnimView发送解锁并打开, key=" + event.key);
                    ItemUnlockEvent bean = new ItemUnlockEvent(ItemUnlockEvent.Action.RefreshAndOpen);
                    bean.key = event.key;
                    bean.moduleId = event.moduleId;
                    KidsRxBus.post(bean);
                }, 1000L);
            } else if (event.action == ItemUnlockEvent.Action.UnlockAnim || event.action == ItemUnlockEvent.Action.UnlockAnimTemporary) {
                addAnimation(event);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Returns true from the moment the first overlay starts animating until the timer or clear()
     * ends the run.
     */
    public boolean isPlayAnimation() {
        return isPlayAnimation;
    }

    public void release() {
        KidsRxBus.unregisterAll(this);
    }
}
