package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last show time per placement and per ad unit, for the show interval (pacing) rules.
 */
public class AdShowIntervalManager {
    private static final AdShowIntervalManager INSTANCE = new AdShowIntervalManager();
    /**
     * In memory only: after a restart, no interval applies until the next show.
     */
    private final Map<String, Long> placementShow = new ConcurrentHashMap<>();
    /**
     * Keyed by unit id alone, so a show in one placement paces the same unit in every placement.
     */
    private final Map<String, Long> unitShow = new ConcurrentHashMap<>();

    public static AdShowIntervalManager getInstance() {
        return INSTANCE;
    }

    public void saveShow(String placementId, String unitId) {
        long now = System.currentTimeMillis();
        if (placementId != null) placementShow.put(placementId, now);
        if (unitId != null) unitShow.put(unitId, now);
    }

    /** True while the placement's last show is less than intervalMs ago. */
    public boolean isPlacementInShowInterval(Context context, String placementId, long intervalMs) {
        Long last = placementId == null ? null : placementShow.get(placementId);
        // An interval of 0 or less turns pacing off. With 30000 ms and a show 20 s ago, this
        // returns true.
        return intervalMs > 0 && last != null && System.currentTimeMillis() - last < intervalMs;
    }

    /** True while the unit (in any placement) was shown less than its show interval ago. */
    public boolean isAdUnitInShowInterval(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        if (adUnit == null || adUnit.getUnitId() == null) return false;
        Long last = unitShow.get(adUnit.getUnitId());
        // A unit whose show interval is 0 or less is never paced.
        return adUnit.getShowIntervalMs() > 0 && last != null && System.currentTimeMillis() - last < adUnit.getShowIntervalMs();
    }
}
