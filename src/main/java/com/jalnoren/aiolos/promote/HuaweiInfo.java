package com.jalnoren.aiolos.promote;

import java.util.HashMap;
import java.util.Map;

/**
 * Promotion data of the huawei channel build, sent once with the device init report.
 */
public class HuaweiInfo {
    private String ver;
    private String distinct;
    private String distinctTime;
    private String local;

    public void update(String ver, String distinct, String distinctTime, String local) {
        this.ver = ver;
        this.distinct = distinct;
        this.distinctTime = distinctTime;
        this.local = local;
    }

    /**
     * Returns null only when both distinct and ver are null. Otherwise all four keys are present,
     * with null values for any field not set.
     */
    public Map<String, String> getPromote() {
        if (distinct == null && ver == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("ver", ver);
        map.put("distinct", distinct);
        map.put("distinctTime", distinctTime);
        map.put("local", local);
        return map;
    }

    /**
     * Drops the data held in memory.
     */
    public void reset() {
        update(null, null, null, null);
    }

    /**
     * Called after the init report carried the data: marks it submitted and drops it.
     */
    public void clear() {
        // The mark is written only when there was data, so clearing an empty holder leaves the
        // submitted state unchanged.
        if (getPromote() != null) {
            PromoteChecker.markHuaweiSubmitted();
        }
        reset();
    }
}
