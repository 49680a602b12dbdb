package com.jalnoren.utils.rxbus.event;

/**
 * The subscribe page was entered or left.
 */
public class SubscribePageEvent {
    /**
     * Fixed at construction. Nothing checks it for null, so receivers that switch on it must.
     */
    private final Action action;

    public SubscribePageEvent(Action action) {
        this.action = action;
    }

    public enum Action {
        PageEnter, PageExit
    }

    public Action getAction() {
        return action;
    }
}
