/*
 * Event object pairing an animation action with an identifier string; both fields are public and
 * can be changed after construction.
 */
package com.jalnoren.utils.rxbus.event;

public class ItemAnimEvent {

    public enum Action {
        UnOpen,
        DownloadComplete,
        PageBack,
        All
    }

    public Action action;
    public String ident;

    public ItemAnimEvent(Action action, String ident) {
        this.action = action;
        this.ident = ident;
    }

}
