/*
 * Process-wide registry of three ConcurrentHashMaps holding the load manager, the placement config
 * and the ad params for each (placement id, scene) pair. Each accessor builds a new
 * BaseAdManagerKey, so lookups depend on the key's value equality, not its identity. The maps are
 * independent: adding or removing in one leaves the other two unchanged.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoadManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The placements, load managers and params in use, each keyed by placement id and scene.
 */
public class AdPlacementManager {

    private static final AdPlacementManager INSTANCE = new AdPlacementManager();

    private final ConcurrentHashMap<BaseAdManagerKey, BaseAdLoadManager> adManagerMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<BaseAdManagerKey, AdPlacement> adPlacementMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<BaseAdManagerKey, AdParam.Base> adParamMap = new ConcurrentHashMap<>();

    public static AdPlacementManager getInstance() {
        return INSTANCE;
    }

    public BaseAdLoadManager getAdManager(String placementId, String scene) {
        return adManagerMap.get(new BaseAdManagerKey(placementId, scene));
    }

    public void addAdManager(String placementId, String scene, BaseAdLoadManager manager) {
        // ConcurrentHashMap throws on null values, so a null manager is dropped here, and any
        // entry already under the key stays.
        if (manager != null) adManagerMap.put(new BaseAdManagerKey(placementId, scene), manager);
    }

    public void removeAdManager(String placementId, String scene) {
        adManagerMap.remove(new BaseAdManagerKey(placementId, scene));
    }

    public AdPlacement getAdPlacement(String placementId, String scene) {
        return adPlacementMap.get(new BaseAdManagerKey(placementId, scene));
    }

    public void addAdPlacement(String placementId, String scene, AdPlacement adPlacement) {
        if (adPlacement != null) adPlacementMap.put(new BaseAdManagerKey(placementId, scene), adPlacement);
    }

    public void removeAdPlacement(String placementId, String scene) {
        adPlacementMap.remove(new BaseAdManagerKey(placementId, scene));
    }

    public ConcurrentHashMap<BaseAdManagerKey, AdPlacement> getAdPlacementMap() {
        // Returns the live map, not a copy: a caller's puts and removes change the registry
        // itself.
        return adPlacementMap;
    }

    public AdParam.Base getAdParam(String placementId, String scene) {
        return adParamMap.get(new BaseAdManagerKey(placementId, scene));
    }

    public void addAdParam(String placementId, String scene, AdParam.Base param) {
        if (param != null) adParamMap.put(new BaseAdManagerKey(placementId, scene), param);
    }

    public void removeAdParam(String placementId, String scene) {
        adParamMap.remove(new BaseAdManagerKey(placementId, scene));
    }

    public static class BaseAdManagerKey {
        public final String placementId;
        public final String scene;

        public BaseAdManagerKey(String placementId, String scene) {
            // Null ids become "", so (null, "main") and ("", "main") name the same entry; this
            // also keeps equals and hashCode free of null checks.
            this.placementId = placementId == null ? "" : placementId;
            this.scene = scene == null ? "" : scene;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BaseAdManagerKey)) return false;
            BaseAdManagerKey k = (BaseAdManagerKey) o;
            // Both parts must match; the same placement under two scenes gives two separate
            // entries.
            return placementId.equals(k.placementId) && scene.equals(k.scene);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: keys with equal id and scene always hash alike, which the maps
            // need to find entries.
            return placementId.hashCode() * 31 + scene.hashCode();
        }

        @Override
        public String toString() {
            // For display only: ("a_b", "c") and ("a", "b_c") both print a_b_c, yet they are
            // different keys.
            return placementId + "_" + scene;
        }
    }
}
