package com.ralbetec.jalnoren.network.exception;

/**
 * Carries only a message, with no status code or cause.
 */
public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
