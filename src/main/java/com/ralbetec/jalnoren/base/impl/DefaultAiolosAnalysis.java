/*
 * Implements IBaseAiolosAnalysis with every method left empty. Calls that record events, track,
 * start or end events, enter or exit modules, set values or activate views are accepted and
 * discarded without checking their arguments, including null ones. It serves as a do-nothing
 * default wherever an IBaseAiolosAnalysis is required but nothing should be recorded.
 */
package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;

import java.util.Map;

/**
 * default analysis bridge
 */
public class DefaultAiolosAnalysis implements IBaseAiolosAnalysis {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object, and it
     * holds no state.
     */
    private static DefaultAiolosAnalysis instance = new DefaultAiolosAnalysis();

    public static DefaultAiolosAnalysis getInstance() {
        return instance;
    }

    @Override
    public void recordEvent(String eventId) {

    }

    @Override
    public void recordEvent(String eventId, String tag) {

    }

    @Override
    public void recordEvent(String eventId, String key, String value) {

    }

    @Override
    public void startTrack(String eventId, String param) {

    }

    @Override
    public void startTrack(String eventId, String key, String value) {

    }

    @Override
    public void startTrack(String eventId, Map<String, String> map) {

    }

    @Override
    public void setCS(String paramName, String paramValue) {

    }

    @Override
    public void enterModule(String moduleID) {

    }

    @Override
    public void exitModule(String moduleID) {

    }

    @Override
    public void startEvent(String eventID) {

    }

    @Override
    public void endEvent(String eventID) {

    }

    @Override
    public void viewActivating(String viewId) {

    }

    @Override
    public void startEvent(String eventID, String subeventID) {

    }

    @Override
    public void startEvent(String eventID, String subeventID, String paraData) {

    }

    @Override
    public void startTrack(String eventID, String paramID, Map<String, String> additionalData) {

    }


    @Override
    public void viewActivating(String page, String activity) {

    }


}
