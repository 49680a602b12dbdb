/*
 * Holds an SDK error code and message, an optional network code and message (null becomes empty),
 * and a flag set when rendering failed. toString prints the network part only when one of those
 * two is non-empty, and prints the flag only when it is set. printStackTrace returns that same
 * text instead of printing anything.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * An ad error: the SDK's own code and message, plus the code and message the ad network gave.
 */
public class AdError {
    public static final int CODE_GET_AD_FAIL = 300;
    public static final String MESSAGE_GET_AD_FAIL = "get ad config fail";

    private final String code;
    private final String message;
    /**
     * Empty by default, so toString can test isEmpty without a null check.
     */
    private String platformCode = "";
    private String platformMSG = "";
    private boolean renderError;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError(String code, String message, String platformCode, String platformMSG) {
        this(code, message);
        this.platformCode = platformCode == null ? "" : platformCode;
        this.platformMSG = platformMSG == null ? "" : platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public boolean isRenderError() {
        return renderError;
    }

    public void setRenderError(boolean renderError) {
        this.renderError = renderError;
    }

    /** The error as one line of text, for event reports and logs. */
    public String printStackTrace() {
        return toString();
    }

    @Override
    public String toString() {
        // For example, new AdError("300", "get ad config fail") prints AdError{code=300,
        // message=get ad config fail}.
        return "AdError{code=" + code + ", message=" + message
                + (platformCode.isEmpty() && platformMSG.isEmpty() ? "" : ", platformCode=" + platformCode + ", platformMSG=" + platformMSG)
                + (renderError ? ", renderError" : "") + "}";
    }
}
