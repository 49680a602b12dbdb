/*
 * Unchecked exception that carries only a message string.
 */
package com.ralbetec.android.spavatars.library.exception;

public class InitException extends RuntimeException {
    public InitException(String message) {
        super(message);
    }
}
