package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import java.util.HashMap;
import java.util.Map;

/** Shows of a placement this hour and today, and of each ad source in it. */
public class PlacementImpressionBean {
    public int hourShowCount;
    public int dayShowCount;
    public long showTime;
    /**
     * Keyed by unit id; one entry per ad source.
     */
    public final Map<String, AdSourceImpressionInfo> adSourceMap = new HashMap<>();

    public AdSourceImpressionInfo getAdSourceImpressInfo(String unitId) {
        // Null for a null or unknown unit id.
        return unitId == null ? null : adSourceMap.get(unitId);
    }

    public static class AdSourceImpressionInfo {
        public int hourShowCount;
        public int dayShowCount;
        /** Time of the last show, 0 when never shown. */
        public long showTime;
    }
}
