/*
 * Immutable record of one line that reaches AppLogManager; type keeps the raw Timber priority
 * rather than a label, and time is epoch milliseconds at logging.
 */
package com.jalnoren.plugin.debugsystem.bean;

/**
 * One app log line: priority (android.util.Log level), tag, message and time.
 */
public class AppLogBean {
    private final int type;
    private final String tag;
    private final String msg;
    private final long time;

    public AppLogBean(int type, String tag, String msg, long time) {
        this.type = type;
        this.tag = tag;
        this.msg = msg;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }
}
