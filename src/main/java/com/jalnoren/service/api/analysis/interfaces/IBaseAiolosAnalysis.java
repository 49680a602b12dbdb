/*
 * Extends IAnalysis with start and end event pairs, module enter and exit markers, tracking calls
 * that take a key, a value or a parameter map, and view activation reporting.
 */
package com.jalnoren.service.api.analysis.interfaces;

import java.util.Map;

public interface IBaseAiolosAnalysis extends IAnalysis {
    void endEvent(String event);

    void endEvent(String event, String key);

    void endEvent(String event, String key, String value);

    void enterModule(String moduleName);

    void exitModule(String moduleName);

    void setCS(String key, String value);

    void startEvent(String event);

    void startEvent(String event, String key);

    void startEvent(String event, String key, String value);

    void startTrack(String event, String key);

    void startTrack(String event, String key, String value);

    /**
     * The map form lets several parameters travel with one tracking call instead of a single key
     * and value pair.
     */
    void startTrack(String event, String key, Map<String, String> params);

    void startTrack(String event, Map<String, String> params);

    void viewActivating(String viewName);

    void viewActivating(String viewName, String extra);
}
