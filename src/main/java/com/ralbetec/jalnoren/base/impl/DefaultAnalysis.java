/*
 * Implements IAnalysis as a shared singleton whose event-recording methods do nothing; only
 * setUserProperty has an effect.
 */
package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.analytics.IAnalysis;

import app.analysis.AnalysisBridge;

public class DefaultAnalysis implements IAnalysis {

    private static DefaultAnalysis instance = new DefaultAnalysis();

    public static DefaultAnalysis getInstance() {
        return instance;
    }

    @Override
    public void recordEvent(String eventId) {

    }

    @Override
    public void recordEvent(String eventId, String tag) {

    }

    @Override
    public void recordEvent(AnalyticsDataBean analyticsDataBean) {

    }

    @Override
    public void recordEvent(String eventId, String key, String value) {

    }

    @Override
    public void setUserProperty(String key, String value) {
        // Forwards the key and value to AnalysisBridge.trackEvent, passing this instance as the
        // first argument.
        AnalysisBridge.trackEvent(this, key, value);
    }

}
