package com.ralbetec.jalnoren.network.bean;

/**
 * Error handed to observers: code, message and the raw detail.
 */
public class ErrorEntity {
    private String code;
    private String msg;
    private String data;

    public ErrorEntity(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ErrorEntity{code='" + code + "', msg='" + msg + "', data='" + data + "'}";
    }
}
