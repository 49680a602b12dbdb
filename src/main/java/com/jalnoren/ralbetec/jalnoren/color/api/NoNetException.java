/*
 * Unchecked exception for missing network, so callers need no throws clause; its constructors
 * mirror RuntimeException's.
 */
package com.jalnoren.ralbetec.jalnoren.color.api;

import org.jetbrains.annotations.Nullable;

public final class NoNetException extends RuntimeException {
    public NoNetException() {
        super();
    }

    public NoNetException(@Nullable String message) {
        super(message);
    }

    public NoNetException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public NoNetException(@Nullable Throwable cause) {
        super(cause);
    }
}
