/*
 * Wraps one keyed string map with the session id and maxOpenTime as a "data" record and posts it
 * under step "data_report".
 */
package com.jalnoren.aiolos.report2;

import com.jalnoren.aiolos.core.AiolosManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports one keyed map of values.
 */
public class DataReporter {

    public void report(long maxOpenTime, String eventKey, Map<String, String> map) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "data");
            jo.put("eud", AiolosManager.getInstance().getSessionId());
            jo.put("key", eventKey);
            jo.put("maxOpenTime", maxOpenTime);
            // A null map is sent as an empty object, so the "data" key is always present.
            jo.put("data", map == null ? new JSONObject() : new JSONObject(map));
            JsonPoster.post("data_report", jo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
