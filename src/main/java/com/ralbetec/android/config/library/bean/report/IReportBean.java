package com.ralbetec.android.config.library.bean.report;

import java.util.Map;

/**
 * 一次计数上报: 同一 cacheKey 的事件累加 addedAction 对应的计数。
 */
public interface IReportBean {

    String getEventName();

    String getMainKeyValue();

    Map<String, String> getInitEventMap();

    String getAddedAction();

    String assembleCacheKey();
}
