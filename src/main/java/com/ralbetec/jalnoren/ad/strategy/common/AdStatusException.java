package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * Thrown by the limit checks: the request may not go out, for the reason in the error.
 */
public class AdStatusException extends RuntimeException {
    public final AdError adError;
    public final String reason;

    public AdStatusException(AdError adError) {
        // A null error gives an empty message and reason instead of failing. The reason always
        // equals the message.
        super(adError == null ? "" : adError.getMessage());
        this.adError = adError;
        this.reason = adError == null ? "" : adError.getMessage();
    }
}
