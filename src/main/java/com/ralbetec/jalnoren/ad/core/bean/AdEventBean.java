/*
 * Public-field record that callers fill in and toJson turns into one JSON object.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import org.json.JSONObject;

/** One ad event for the stats upload (0 load fail, 1 ad source load fail, 2 fill). */
public class AdEventBean {
    public int type;
    public String requestId;
    public String placementId;
    public String unitId;
    public int requestLevel;
    public int format;
    public int reason;
    /**
     * The error fields start as empty strings, so they appear in the JSON even when no error is
     * set.
     */
    public String errorCode = "";
    public String errorMsg = "";
    public String failTime = "";
    public long fillTime;

    /**
     * On Android, putting a null value removes the key, so a null requestId, placementId or unitId
     * is left out of the output rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("requestId", requestId);
            o.put("placementId", placementId);
            o.put("unitId", unitId);
            o.put("requestLevel", requestLevel);
            o.put("format", format);
            o.put("reason", reason);
            o.put("errorCode", errorCode);
            o.put("errorMsg", errorMsg);
            o.put("failTime", failTime);
            o.put("fillTime", fillTime);
        } catch (Exception ignored) {
        }
        return o;
    }
}
