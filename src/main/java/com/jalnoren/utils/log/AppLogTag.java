package com.jalnoren.utils.log;

/**
 * Timber tags of the app's logs, shared with KidsLogTag's names.
 */
public final class AppLogTag {
    /**
     * Uses the same string as KidsLogTag.ANALYTICS, so both tag the same log stream.
     */
    public static final String ANALYTICS = KidsLogTag.ANALYTICS.getModuleLogName();

    private AppLogTag() {
    }
}
