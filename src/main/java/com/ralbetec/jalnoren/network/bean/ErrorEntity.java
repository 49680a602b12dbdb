package com.ralbetec.jalnoren.network.bean;

/**
 * Error handed to observers: error type (code), error message, and the detail text.
 */
public class ErrorEntity {
    public String errType;
    public String errMsg;
    public String message;

    public ErrorEntity(String errType, String errMsg) {
        // message defaults to "", not null.
        this(errType, errMsg, "");
    }

    public ErrorEntity(String errType, String errMsg, String message) {
        this.errType = errType;
        this.errMsg = errMsg;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorEntity{errType='" + errType + "', errMsg='" + errMsg + "', message='" + message + "'}";
    }
}
