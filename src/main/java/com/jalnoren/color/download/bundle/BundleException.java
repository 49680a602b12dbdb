/*
 * An unchecked exception whose four constructors pass an optional message and cause straight to
 * the matching RuntimeException constructors, so callers need not declare it.
 */
package com.jalnoren.color.download.bundle;

import org.jetbrains.annotations.Nullable;

public final class BundleException extends RuntimeException {
    public BundleException() {
        super();
    }

    public BundleException(@Nullable String message) {
        super(message);
    }

    public BundleException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public BundleException(@Nullable Throwable cause) {
        super(cause);
    }
}
