package com.ralbetec.jalnoren.network.exception;

/**
 * The response carried no data; the response itself may travel with it.
 */
public class NoDataException extends Exception {
    /**
     * Null when built with the message-only constructor.
     */
    private Object object;

    public NoDataException(String message) {
        super(message);
    }

    public NoDataException(String message, Object object) {
        super(message);
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
