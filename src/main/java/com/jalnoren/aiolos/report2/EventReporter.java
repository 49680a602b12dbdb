/*
 * Packs one event's id with its open statistics and the session id into a JSON record of type
 * "event" and posts it through JsonPoster under step "event_report". Building the record happens
 * on the caller's thread, and any exception is printed and the record is dropped.
 */
package com.jalnoren.aiolos.report2;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosManager;

import org.json.JSONObject;

/**
 * Reports the daily open statistics of one event.
 */
public class EventReporter {
    private final Context context;

    public EventReporter(Context context) {
        this.context = context;
    }

    public void report(long maxOpenTime, String eventId, int dailyOpenCount, long dailyOpenMaxTime, long dailyCount) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "event");
            jo.put("eud", AiolosManager.getInstance().getSessionId());
            jo.put("eid", eventId);
            jo.put("maxOpenTime", maxOpenTime);
            jo.put("dailyOpenCount", dailyOpenCount);
            jo.put("dailyOpenMaxTime", dailyOpenMaxTime);
            jo.put("dailyCount", dailyCount);
            JsonPoster.post("event_report", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
