/*
 * Describes an ad being shown or closed, which ad format it was, and whether a reward applies. The
 * two-argument constructor leaves isReward false, and toString prints all three fields for
 * logging.
 */
package com.jalnoren.utils.rxbus.event;

import androidx.annotation.NonNull;

/**
 * Description 公共广告行为事件
 */
public class AdEvent {

    public Action action;
    public Type type;

    /**
     * Set only by the three-argument constructor or by direct assignment.
     */
    public boolean isReward;

    public AdEvent(Action action, Type type) {
        this.action = action;
        this.type = type;
    }

    public AdEvent(Action action, Type type, boolean isReward) {
        this(action, type);
        this.isReward = isReward;
    }


    @NonNull
    @Override
    public String toString() {
        return "AdEvent{" +
                "action=" + action +
                ", type=" + type +
                ", isReward=" + isReward +
                '}';
    }

    public enum Action {
        Show, Close
    }

    public enum Type {
        Banner, Interstitial, Reward, InterstitialToReward
    }
}
