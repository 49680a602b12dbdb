/*
 * Unchecked exception for data operation failures, with an optional cause.
 */
package com.ralbetec.android.db.exception;

public class DataSupportException extends RuntimeException {

    public DataSupportException(String errorMsg) {
        super(errorMsg);
    }

    public DataSupportException(String errorMsg, Throwable cause) {
        super(errorMsg, cause);
    }
}
