package com.jalnoren.plugin.debugsystem.bean;

import com.google.gson.Gson;

/**
 * One analytics record: its type, the message parts (the first is the event) and the parts as JSON.
 */
public class AnalyticsBean {
    private final String type;
    private final String[] msg;
    private final long time;

    public AnalyticsBean(String type, long time, String... msg) {
        this.type = type;
        // The varargs array is kept as passed. An array handed in by the caller stays shared with
        // it.
        this.msg = msg;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public String[] getMsg() {
        return msg;
    }

    public String getMsgJson() {
        // The parts are serialized on every call.
        return new Gson().toJson(msg);
    }

    public long getTime() {
        return time;
    }
}
