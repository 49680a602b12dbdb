/*
 * Unchecked exception; LitePalParser throws it when a config XML cannot be opened or parsed.
 */
package com.ralbetec.android.db.exception;

public class InvalidAttributesException extends RuntimeException {

    public InvalidAttributesException(String errorMsg) {
        super(errorMsg);
    }
}
