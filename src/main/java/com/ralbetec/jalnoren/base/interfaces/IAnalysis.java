package com.ralbetec.jalnoren.base.interfaces;

/**
 * Analytics event sink; each recordEvent overload has a recordEventAsync twin taking the same
 * eventId, key and extra arguments.
 */
public interface IAnalysis {

    /**
     * 事件记录
     *
     * @param eventId 事件ID
     */
    void recordEvent(String eventId);

    /**
     * 事件记录
     *
     * @param eventId 事件ID
     * @param key     事件关键字
     */
    void recordEvent(String eventId, String key);

    /**
     * 事件记录
     *
     * @param eventId 事件ID
     * @param key     事件关键字
     * @param extra   事件扩展字段
     */
    void recordEvent(String eventId, String key, String extra);


    /**
     * 异步事件记录
     *
     * @param eventId 事件ID
     */
    void recordEventAsync(String eventId);

    /**
     * 异步事件记录
     *
     * @param eventId 事件ID
     * @param key     事件关键字
     */
    void recordEventAsync(String eventId, String key);

    /**
     * 异步事件记录
     *
     * @param eventId 事件ID
     * @param key     事件关键字
     * @param extra   事件扩展字段
     */
    void recordEventAsync(String eventId, String key, String extra);

}
