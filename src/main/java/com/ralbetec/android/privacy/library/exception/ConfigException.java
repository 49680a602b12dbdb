/*
 * Unchecked exception that only carries a message, so callers need not declare or catch it.
 */
package com.ralbetec.android.privacy.library.exception;

public class ConfigException extends RuntimeException {

    public ConfigException(String message) {
        super(message);
    }
}
