/*
 * Mutable holder of three string ids for one placement. Setters store values as given without
 * checks, and each getter returns null until its setter has run.
 */
package com.ralbetec.jalnoren.ad.core;

/** A placement's settings for the aggregated (WeMedia) ads. */
public class WeMediaAdParam {
    private String placementId;
    private String appId;
    private String unitId;

    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
}
