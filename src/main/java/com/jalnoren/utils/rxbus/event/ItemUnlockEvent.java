/*
 * Event object carrying an unlock or refresh action, plus an optional key, module id and rectangle
 * given by x, y, width and height; the constructor sets only the action.
 */
package com.jalnoren.utils.rxbus.event;

public class ItemUnlockEvent {

    public enum Action {
        Refresh,
        RefreshAndOpen,
        Unlock,
        UnlockAnim,
        UnlockAnimTemporary,
        UnlockAnimTemporaryCheck,
        UnlockAll
    }

    public Action action;
    public String key;

    public int x,y,width,height;
    public String moduleId;

    public ItemUnlockEvent(Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Only the action, key and moduleId are printed; the x, y, width and height fields are
        // left out of the text.
        return "ItemUnlockEvent{" +
                "action=" + action +
                ", key='" + key + '\'' +
                ", moduleId='" + moduleId + '\'' +
                '}';
    }
}
