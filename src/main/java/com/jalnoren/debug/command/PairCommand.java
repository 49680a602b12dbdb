package com.jalnoren.debug.command;

/** A key and its value; the value is read again from the callback each time it is shown. */
public class PairCommand extends BaseCommand {
    private final String key;
    private final String value;
    private final Callback callback;

    public interface Callback {
        String getValue();
    }

    public PairCommand(String key, String value) {
        this(key, value, null);
    }

    public PairCommand(String key, Callback callback) {
        this(key, null, callback);
    }

    /**
     * The public constructors set exactly one of value and callback; the other stays null.
     */
    private PairCommand(String key, String value, Callback callback) {
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    public String getKey() {
        return key;
    }

    /** The shown value: the callback's when there is one. */
    public String getValue() {
        return callback != null ? callback.getValue() : value;
    }

    /**
     * Null for a pair with a fixed value.
     */
    public Callback getCallback() {
        return callback;
    }
}
