package com.ralbetec.jalnoren.ad.core;

import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;

/** Decides whether a native ad has the elements a format needs. */
public interface INativeElementLimit {
    /**
     * Gets the ad's element ids and returns true when they are enough for the format.
     */
    boolean isAvailable(List<Integer> nativeElements);

    /** Null when there is no extra rule. */
    default Pair<Boolean, String> isAvailableCustom(AdNativeContentBean content) {
        return null;
    }
}
