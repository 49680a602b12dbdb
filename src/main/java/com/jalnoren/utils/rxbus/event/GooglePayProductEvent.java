/*
 * An immutable event that carries one Action, fixed at construction and read through getAction.
 */
package com.jalnoren.utils.rxbus.event;

/**
 * Result of querying the store's products.
 */
public class GooglePayProductEvent {
    private final Action action;

    public GooglePayProductEvent(Action action) {
        this.action = action;
    }

    public enum Action {
        QuerySuccess, QueryFail
    }

    public Action getAction() {
        return action;
    }
}
