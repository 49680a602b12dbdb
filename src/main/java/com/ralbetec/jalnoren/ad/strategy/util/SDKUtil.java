package com.ralbetec.jalnoren.ad.strategy.util;

import java.util.UUID;

public class SDKUtil {

    /** A new id for one load request. */
    public static String createRequestId() {
        // The UUID's 36 characters minus its four dashes give 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
