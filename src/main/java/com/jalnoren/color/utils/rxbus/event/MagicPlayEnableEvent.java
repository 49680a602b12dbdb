/*
 * Event that pairs a tag with an enabled flag; both fields are public and mutable.
 */
package com.jalnoren.color.utils.rxbus.event;

public class MagicPlayEnableEvent {

    public boolean enable;
    public String tag;

    public MagicPlayEnableEvent(String tag, boolean enable) {
        this.enable = enable;
        this.tag = tag;
    }

}
