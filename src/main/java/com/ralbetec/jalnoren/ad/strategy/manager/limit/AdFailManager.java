/*
 * Stores failure timestamps in a ShowRecordStore under three key families: placement request
 * failures, per-source request failures and per-source show failures. It reads them back as counts
 * for the current clock hour. A per-placement FailBean is cached and refreshed on each placement
 * failure or direct read, while the source-level counts are always read fresh.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.FailBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts request and show failures within the current hour, for the failure caps.
 */
public class AdFailManager {
    private static volatile AdFailManager sInstance;
    private final ShowRecordStore store;
    /**
     * Holds the last placement-level result per placement id; source-level saves do not update it.
     */
    private final Map<String, FailBean> cache = new ConcurrentHashMap<>();

    private AdFailManager(Context context) {
        store = new ShowRecordStore(context.getApplicationContext(), "babybusadsdk_fail");
    }

    public static AdFailManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdFailManager.class) {
                if (sInstance == null) sInstance = new AdFailManager(context);
            }
        }
        return sInstance;
    }

    /** Every ad source of the placement failed to load. */
    public void saveForPlacementRequestFail(String placementId) {
        // Writes first and then reads again, so the cached result includes this failure.
        store.add("pr_" + placementId, System.currentTimeMillis());
        getFailBeanWithPlacementId(placementId);
    }

    public void saveForSourceRequestFail(String placementId, String unitId) {
        // The key holds both placement and unit, so the same unit in two placements is counted
        // separately.
        store.add("sr_" + placementId + "_" + unitId, System.currentTimeMillis());
    }

    public void saveForSourceShowFail(int format, String placementId, String unitId) {
        store.add("ss_" + placementId + "_" + unitId, System.currentTimeMillis());
    }

    public void resetSourceShowFail(String placementId, String unitId) {
        // Removes every stored time for this pair, so its hourly show-failure count restarts at 0.
        store.clear("ss_" + placementId + "_" + unitId);
    }

    public FailBean getFailBeanWithPlacementId(String placementId) {
        FailBean bean = new FailBean();
        // Only the placement request count is filled here. Failures at 10:05, 10:40 and 11:02 give
        // 1 at 11:30, because counting starts at the top of the hour.
        bean.hourPlacementRequestCount = store.countThisHour("pr_" + placementId, System.currentTimeMillis());
        // A null id is still read (under the key "pr_null") but not cached, so FromCache reads the
        // store again on every call.
        if (placementId != null) cache.put(placementId, bean);
        return bean;
    }

    public FailBean getFailBeanWithPlacementIdFromCache(String placementId) {
        FailBean bean = placementId == null ? null : cache.get(placementId);
        // The cached bean is not checked for age, so it can hold an earlier hour's count until the
        // next refresh.
        return bean != null ? bean : getFailBeanWithPlacementId(placementId);
    }

    public FailBean getFailBeanWithPlacementIdAndAdSourceId(String placementId, String unitId) {
        long now = System.currentTimeMillis();
        FailBean bean = new FailBean();
        // One timestamp serves all three counts, so they share the same hour boundary.
        bean.hourPlacementRequestCount = store.countThisHour("pr_" + placementId, now);
        bean.hourSourceRequestCount = store.countThisHour("sr_" + placementId + "_" + unitId, now);
        bean.hourSourceShowCount = store.countThisHour("ss_" + placementId + "_" + unitId, now);
        return bean;
    }
}
