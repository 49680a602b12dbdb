package com.jalnoren.service.coloring.api.analysis.interfaces;

import androidx.annotation.NonNull;

/**
 * 描    述：数据统计
 */
public interface IAnalysis {

    /**
     * 自定义事件统计(不含自定义参数)
     *
     * @param eventId 事件id
     */
    void recordEvent(@NonNull String eventId);

    /**
     * 自定义事件统计(含自定义参数)
     *
     * @param eventId   事件id
     * @param parameter 自定义参数
     */
    void recordEvent(@NonNull String eventId, @NonNull String parameter);

    /**
     * 自定义事件统计(含两个自定义参数)
     *
     * @param eventType 事件类型
     * @param eventName 事件子项
     * @param eventData 事件说明
     */
    void recordEvent(@NonNull String eventType, @NonNull String eventName,
                     @NonNull String eventData);

}
