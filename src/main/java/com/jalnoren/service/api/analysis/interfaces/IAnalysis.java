/*
 * Base event-recording contract whose three recordEvent overloads add a key, then a value.
 */
package com.jalnoren.service.api.analysis.interfaces;

public interface IAnalysis {
    /**
     * 埋点
     *
     * @param event 打点事件说明
     */
    void recordEvent(String event);

    /**
     * 带参数的埋点
     */
    void recordEvent(String event, String key);

    /**
     * 延伸埋点
     */
    void recordEvent(String event, String key, String value);
}
