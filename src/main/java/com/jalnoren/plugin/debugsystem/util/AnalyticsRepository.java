/*
 * Single shared list, safe across threads, that AppLogManager appends analytics records to;
 * getRecords returns the live list, not a copy.
 */
package com.jalnoren.plugin.debugsystem.util;

import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Analytics records, in the order they were logged.
 */
public class AnalyticsRepository {
    public static final AnalyticsRepository instance = new AnalyticsRepository();

    private final List<AnalyticsBean> records = new CopyOnWriteArrayList<>();

    public List<AnalyticsBean> getRecords() {
        return records;
    }
}
