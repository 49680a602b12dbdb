package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Map;

/** The ad config, by placement id. */
public interface BAdConfigsListener {
    /**
     * Both maps use the placement id as key.
     */
    void success(Map<Integer, BPlacementConfig> bPlacementConfigMap, Map<Integer, AdPlacement> adPlacementMap);

    void onFail(AdError adError);

    /** The locally stored config was replaced by a newer one. */
    default void onSpUpdated() {
    }
}
