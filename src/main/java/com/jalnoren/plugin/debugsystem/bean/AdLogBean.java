/*
 * Immutable ad log line built by AppLogManager from a Timber call; type is the label from
 * LogItemBinder.typeLabel and time is System.currentTimeMillis.
 */
package com.jalnoren.plugin.debugsystem.bean;

/**
 * One ad log line: its tag, level label, text and time.
 */
public class AdLogBean {
    private final String tag;
    private final String type;
    private final String log;
    private final long time;

    public AdLogBean(String tag, String type, String log, long time) {
        this.tag = tag;
        this.type = type;
        this.log = log;
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getLog() {
        return log;
    }

    public long getTime() {
        return time;
    }
}
