/*
 * Lock icon shown over locked content for accounts without VIP unlock. While attached, it listens
 * on the bus for ShowAnim unlock events. If it is visible, it posts a PlayAnim event carrying its
 * screen position and size, then hides itself. Registration happens on attach and is undone on
 * detach.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.VideoUnlockEvent;

public class LockView extends AppCompatImageView {

    public LockView(Context context) {
        super(context);
    }

    public LockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KidsRxBus.registerMain(this, VideoUnlockEvent.class, videoUnlockEvent -> {
            if (videoUnlockEvent.action == VideoUnlockEvent.Action.ShowAnim) {
                // Hidden locks ignore the event, so only visible icons start an animation.
                if (getVisibility() != VISIBLE) {
                    return;
                }
                int[] location = new int[2];
                // Screen coordinates let the PlayAnim receiver place its animation over this icon
                // wherever it is drawn.
                getLocationOnScreen(location);

                VideoUnlockEvent event = new VideoUnlockEvent(VideoUnlockEvent.Action.PlayAnim);
                event.x = location[0];
                event.y = location[1];
                event.width = getWidth();
                event.height = getHeight();
                KidsRxBus.post(event);
                // Hidden after posting, so a visible lock answers only one ShowAnim until setLock
                // shows it again.
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KidsRxBus.unregisterAll(this);
    }

    public void setLock(boolean isLock) {
        // Shown only when the item is locked and the account lacks VIP unlock; otherwise it is
        // hidden.
        if (isLock && !AccountPao.isVipForUnlock()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
