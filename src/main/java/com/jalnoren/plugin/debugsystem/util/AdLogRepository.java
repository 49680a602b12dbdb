package com.jalnoren.plugin.debugsystem.util;

import com.jalnoren.plugin.debugsystem.bean.AdLogBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ad log lines, in the order they were logged.
 */
public class AdLogRepository {
    public static final AdLogRepository instance = new AdLogRepository();

    /**
     * Returned live; copy-on-write lets readers iterate while lines are appended.
     */
    private final List<AdLogBean> logs = new CopyOnWriteArrayList<>();

    public List<AdLogBean> getLogs() {
        return logs;
    }
}
