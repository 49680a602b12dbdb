/*
 * Debug console switch row with a name, an optional description and a callback; the two-argument
 * constructor leaves the description null. The switch state is not stored here: getValue reads it,
 * and changeSwitch receives each new state.
 */
package com.jalnoren.debug.command;

/** A switch whose state is read from and written to the callback. */
public class SwitchCommand extends BaseCommand {
    private final String name;
    private final String describe;
    private final Callback callback;

    public interface Callback {
        boolean getValue();

        void changeSwitch(boolean isOpen);
    }

    public SwitchCommand(String name, Callback callback) {
        this(name, null, callback);
    }

    public SwitchCommand(String name, String describe, Callback callback) {
        this.name = name;
        this.describe = describe;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public Callback getCallback() {
        return callback;
    }
}
