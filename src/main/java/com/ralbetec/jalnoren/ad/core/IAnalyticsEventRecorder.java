package com.ralbetec.jalnoren.ad.core;

import java.util.Map;

/** The app's analytics for ad events. */
public interface IAnalyticsEventRecorder {
    /**
     * Keys and values are strings, so convert numbers before recording.
     */
    void recordEvent(String eventId, Map<String, String> params);
}
