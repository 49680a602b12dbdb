/*
 * Wraps each ad server reply in a result code and message; subclasses add the data.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/** The ad server's reply envelope: "0" is success. */
public class BaseResponseBean {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() { return resultCode; }
    public void setResultCode(String resultCode) { this.resultCode = resultCode; }
    public String getResultMessage() { return resultMessage; }

    /**
     * An exact string match, so a null code or "00" counts as failure.
     */
    public boolean isSuccess() {
        return "0".equals(resultCode);
    }
}
