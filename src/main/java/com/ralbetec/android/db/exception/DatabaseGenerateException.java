/*
 * Unchecked, message-only exception.
 */
package com.ralbetec.android.db.exception;

public class DatabaseGenerateException extends RuntimeException {

    public DatabaseGenerateException(String errorMsg) {
        super(errorMsg);
    }
}
