/*
 * Builds a JSON record of type "count" with the session id, the tag and the count, and hands it to
 * JsonPoster under step "count_report". Errors while building are only printed.
 */
package com.jalnoren.aiolos.report2;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosManager;

import org.json.JSONObject;

/**
 * Reports how often something tagged happened.
 */
public class CountReporter {
    private final Context context;

    public CountReporter(Context context) {
        this.context = context;
    }

    public void reportCount(String eventTag, int count) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "count");
            jo.put("eud", AiolosManager.getInstance().getSessionId());
            jo.put("tag", eventTag);
            jo.put("count", count);
            JsonPoster.post("count_report", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
