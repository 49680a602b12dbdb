package com.jalnoren.listeners;

/**
 * Shown and closed events of a third-party banner, with the ad platform and the slot.
 */
public interface BBAdListener {
    /**
     * Explore marks the banner as shown; the close event carries no ad format.
     */
    void onAdExplore(String platformName, String adUnitId, String adFormat);

    void onAdClose(String platformName, String adUnitId);
}
