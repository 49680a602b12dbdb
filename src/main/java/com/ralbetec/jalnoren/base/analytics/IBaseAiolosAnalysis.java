package com.ralbetec.jalnoren.base.analytics;

import java.util.Map;

/**
 * Aiolos analytics calls that the base layer forwards.
 */
public interface IBaseAiolosAnalysis {
    /**
     * These recordEvent overloads match IBaseAnalysis, so one implementation can serve both.
     */
    void recordEvent(String eventId);

    void recordEvent(String eventId, String tag);

    void recordEvent(String eventId, String key, String value);

    void startTrack(String eventId, String param);

    void startTrack(String eventId, String key, String value);

    void startTrack(String eventId, Map<String, String> map);

    void startTrack(String eventID, String paramID, Map<String, String> additionalData);

    void setCS(String paramName, String paramValue);

    void enterModule(String moduleID);

    void exitModule(String moduleID);

    void startEvent(String eventID);

    void startEvent(String eventID, String subeventID);

    void startEvent(String eventID, String subeventID, String paraData);

    void endEvent(String eventID);

    void viewActivating(String viewId);

    void viewActivating(String page, String activity);
}
