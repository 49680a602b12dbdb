package com.ralbetec.jalnoren.base.analytics;

/**
 * Plain event recording with the same three calls as IBaseAiolosAnalysis.
 */
public interface IBaseAnalysis {
    void recordEvent(String eventId);

    void recordEvent(String eventId, String tag);

    void recordEvent(String eventId, String key, String value);
}
