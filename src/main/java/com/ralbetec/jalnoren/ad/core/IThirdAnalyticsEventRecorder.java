package com.ralbetec.jalnoren.ad.core;

import java.util.Map;

/** The app's analytics, for the SDK's own events. */
public interface IThirdAnalyticsEventRecorder {
    /**
     * The one-argument form records an event without params.
     */
    void logEvent(String eventId);

    void logEvent(String eventId, Map<String, String> params);
}
