package com.ralbetec.jalnoren.base.analytics;

public interface IMapAnalysis {
    /**
     * Records one event whose fields come in an AnalyticsDataBean.
     */
    void recordEvent(AnalyticsDataBean analyticsDataBean);
}
