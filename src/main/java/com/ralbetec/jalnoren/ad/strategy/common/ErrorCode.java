/*
 * Maps the strategy layer's string codes to messages and wraps them in AdError objects. The map is
 * filled once in the static block and only read afterwards. Each getErrorCode overload starts from
 * the base message for the code.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * The strategy layer's error codes and their messages.
 */
public class ErrorCode {
    /**
     * Private and written only in the static block, so after class initialisation every reader
     * sees the same fixed map.
     */
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("100", "internal error");
        MESSAGES.put("201", "placement id empty");
        MESSAGES.put("300", "ad unit has no network or unit id");
        MESSAGES.put("301", "ad placement not found");
        MESSAGES.put("303", "limit reached");
        MESSAGES.put("304", "in show interval");
        MESSAGES.put("305", "ad is loading");
        MESSAGES.put("312", "render fail");
        MESSAGES.put("315", "cached ad limited");
        MESSAGES.put("401", "no fill");
        MESSAGES.put("501", "network request fail");
        MESSAGES.put("504", "ad unit list empty");
        MESSAGES.put("505", "every ad unit limited");
        MESSAGES.put("507", "show fail: not loaded");
        MESSAGES.put("508", "show fail: activity unusable");
        MESSAGES.put("509", "show fail: showing");
        MESSAGES.put("511", "show fail: activity finishing");
    }

    public static AdError getErrorCode(String code) {
        String msg = MESSAGES.get(code);
        // An unknown code keeps the code that was passed in, and only the message becomes the
        // fallback text.
        return new AdError(code, msg == null ? "unknown error" : msg);
    }

    public static AdError getErrorCode(String code, String detail) {
        AdError base = getErrorCode(code);
        // Appends the detail after a colon: ("303", "daily") gives "limit reached: daily". A null
        // or empty detail leaves the base message as it is.
        return new AdError(code, detail == null || detail.isEmpty() ? base.getMessage() : base.getMessage() + ": " + detail);
    }

    /** An error that also carries the ad network's own code and message. */
    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        // The network's own code and message are kept as separate fields. The main message stays
        // the base one and is not merged with them.
        return new AdError(code, getErrorCode(code).getMessage(), platformCode, platformMsg);
    }
}
