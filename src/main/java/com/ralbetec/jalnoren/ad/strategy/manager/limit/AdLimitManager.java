/*
 * Records each show under a placement key and a per-unit key in a ShowRecordStore, and reads back
 * hourly, daily and last-show figures. Which units belong to a placement is held only in memory,
 * filled by saveShow and watchUnit. After a process restart, a unit's stored shows are read again
 * only once the unit is registered. Each read caches its result per placement for
 * getPlacementImpressionInfoFromCache.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts shows per placement and per ad source, for the hourly and daily caps.
 */
public class AdLimitManager {
    private static volatile AdLimitManager sInstance;
    private final ShowRecordStore store;
    /**
     * In memory only: a unit missing here is left out of adSourceMap, even when the store holds
     * its shows.
     */
    private final Map<String, Set<String>> unitsOfPlacement = new ConcurrentHashMap<>();
    private final Map<String, PlacementImpressionBean> cache = new ConcurrentHashMap<>();

    private AdLimitManager(Context context) {
        store = new ShowRecordStore(context.getApplicationContext(), "babybusadsdk_show");
    }

    public static AdLimitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdLimitManager.class) {
                if (sInstance == null) sInstance = new AdLimitManager(context);
            }
        }
        return sInstance;
    }

    public void saveShow(String placementId, String unitId) {
        long now = System.currentTimeMillis();
        store.add("p_" + placementId, now);
        // With a null or empty unit id, only the placement count grows.
        if (unitId != null && !unitId.isEmpty()) {
            store.add("u_" + placementId + "_" + unitId, now);
            unitsOfPlacement.computeIfAbsent(placementId, k -> ConcurrentHashMap.newKeySet()).add(unitId);
        }
        // Refreshes the cache so the next cached read includes this show.
        getPlacementImpressionInfo(placementId);
    }

    /** Counts read now from the store. */
    public PlacementImpressionBean getPlacementImpressionInfo(String placementId) {
        long now = System.currentTimeMillis();
        PlacementImpressionBean bean = new PlacementImpressionBean();
        bean.hourShowCount = store.countThisHour("p_" + placementId, now);
        bean.dayShowCount = store.countToday("p_" + placementId, now);
        // The latest show within the last day, or 0 when there is none.
        bean.showTime = store.last("p_" + placementId, now);
        Set<String> units = unitsOfPlacement.get(placementId);
        if (units != null) {
            for (String unitId : units) {
                String key = "u_" + placementId + "_" + unitId;
                PlacementImpressionBean.AdSourceImpressionInfo info = new PlacementImpressionBean.AdSourceImpressionInfo();
                info.hourShowCount = store.countThisHour(key, now);
                info.dayShowCount = store.countToday(key, now);
                info.showTime = store.last(key, now);
                // Keyed by unit id; a registered unit with no shows in the last day still appears,
                // with zero counts and a showTime of 0.
                bean.adSourceMap.put(unitId, info);
            }
        }
        if (placementId != null) cache.put(placementId, bean);
        return bean;
    }

    /** The counts from the last read, or read now when there was none. */
    public PlacementImpressionBean getPlacementImpressionInfoFromCache(String placementId) {
        PlacementImpressionBean bean = placementId == null ? null : cache.get(placementId);
        // Cached beans are not aged: an hour count read at 10:59 is still returned at 11:05 until
        // a save or a direct read refreshes it.
        return bean != null ? bean : getPlacementImpressionInfo(placementId);
    }

    /** Registers a unit so its counts are read with the placement (units are known once requested). */
    public void watchUnit(String placementId, String unitId) {
        if (placementId != null && unitId != null && !unitId.isEmpty()) {
            unitsOfPlacement.computeIfAbsent(placementId, k -> ConcurrentHashMap.newKeySet()).add(unitId);
        }
    }
}
