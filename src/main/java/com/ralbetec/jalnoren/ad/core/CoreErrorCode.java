/*
 * Maps numeric core error codes to short texts and formats them as "code:text", with an optional
 * detail after a space.
 */
package com.ralbetec.jalnoren.ad.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for the SDK's core error codes.
 */
public class CoreErrorCode {
    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(50001, "param error");
        MESSAGES.put(50002, "ad not loaded");
        MESSAGES.put(50003, "ad type not supported by this network");
        MESSAGES.put(50004, "render error");
        MESSAGES.put(50005, "no fill");
        MESSAGES.put(50006, "show timeout");
        MESSAGES.put(50011, "network init failed");
        MESSAGES.put(50012, "native ad misses required elements");
        MESSAGES.put(50028, "activity not usable");
    }

    public static String getErrorMessage(int code) {
        String msg = MESSAGES.get(code);
        // An unknown code still gives text: 40000 yields "40000:unknown error". Code 50004 with
        // detail "X has no view" yields "50004:render error X has no view".
        return code + ":" + (msg == null ? "unknown error" : msg);
    }

    public static String getErrorMessage(int code, String detail) {
        return getErrorMessage(code) + (detail == null || detail.isEmpty() ? "" : " " + detail);
    }
}
