package com.jalnoren.utils.rxbus.event;

/**
 * State of the connection to the store's billing.
 */
public class GooglePayConnectEvent {
    /**
     * Fixed at construction. Nothing checks it for null, so receivers that switch on it must.
     */
    private final Action action;

    public GooglePayConnectEvent(Action action) {
        this.action = action;
    }

    public enum Action {
        Success, Fail, Disconnect
    }

    public Action getAction() {
        return action;
    }
}
