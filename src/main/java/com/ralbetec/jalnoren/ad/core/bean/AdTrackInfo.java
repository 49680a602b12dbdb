/*
 * Collects, as one mutable record, what happened to a request at one ad source. It holds the ids
 * of the request, placement, unit and app, plus the provider, price and bidding flags, the load,
 * preload and refresh flags, a reason code and AdError. It also holds the waterfall hierarchy
 * position, fill time, and the show limits with their current counts and intervals. Callers fill
 * it step by step through setters and read it for caps, logs and event stats; nothing in it
 * validates or derives values.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * What one request and its ad source went through, for the caps, the logs and the event stats.
 */
public class AdTrackInfo {
    /**
     * The only public field and the only one without accessors; it is read and written directly.
     */
    public String adAppID;
    private String requestId;
    private String placementId;
    private int format;
    private String adUnitId;
    /**
     * Kept as a String, not the AdProviderType that AdNativeBean and AdUnit use, so callers
     * convert the provider when they fill it.
     */
    private String adProviderType;
    private int hybridType;
    private float price;
    private boolean fromHB;
    private boolean preLoad;
    private boolean refresh;
    private boolean load;
    /**
     * An int code beside adError; the codes that exist are decided by the callers that set it.
     */
    private int reason;
    private AdError adError;
    /**
     * The unit's place in the waterfall and the number of places allowed; both are 0 until set.
     */
    private int currentHierarchy;
    private int hierarchyLimit;
    private long fillTime;
    /**
     * Limits and counts come in pairs: hourShowLimit with hourShowTime, and dayShowLimit with
     * dayShowTime. A record therefore shows both the cap and how far it was used; for example,
     * limit 5 with count 5 marks a reached hourly cap.
     */
    private int hourShowLimit;
    private int dayShowLimit;
    private int hourShowTime;
    private int dayShowTime;
    /**
     * The placement-wide and unit-level show intervals are held separately, as AdPlacement and
     * AdUnit each carry their own.
     */
    private long placementShowInterval;
    private long adUnitShowInterval;
    private int materialId;

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public int getFormat() { return format; }
    public void setFormat(int format) { this.format = format; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdProviderType() { return adProviderType; }
    public void setAdProviderType(String adProviderType) { this.adProviderType = adProviderType; }
    public int getHybridType() { return hybridType; }
    public void setHybridType(int hybridType) { this.hybridType = hybridType; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public boolean isFromHB() { return fromHB; }
    public void setFromHB(boolean fromHB) { this.fromHB = fromHB; }
    public boolean isPreLoad() { return preLoad; }
    public void setPreLoad(boolean preLoad) { this.preLoad = preLoad; }
    public boolean isRefresh() { return refresh; }
    public void setRefresh(boolean refresh) { this.refresh = refresh; }
    public boolean isLoad() { return load; }
    public void setLoad(boolean load) { this.load = load; }
    public int getReason() { return reason; }
    public void setReason(int reason) { this.reason = reason; }
    public AdError getAdError() { return adError; }
    public void setAdError(AdError adError) { this.adError = adError; }
    public int getCurrentHierarchy() { return currentHierarchy; }
    public void setCurrentHierarchy(int currentHierarchy) { this.currentHierarchy = currentHierarchy; }
    public int getHierarchyLimit() { return hierarchyLimit; }
    public void setHierarchyLimit(int hierarchyLimit) { this.hierarchyLimit = hierarchyLimit; }
    public long getFillTime() { return fillTime; }
    public void setFillTime(long fillTime) { this.fillTime = fillTime; }
    public int getHourShowLimit() { return hourShowLimit; }
    public void setHourShowLimit(int hourShowLimit) { this.hourShowLimit = hourShowLimit; }
    public int getDayShowLimit() { return dayShowLimit; }
    public void setDayShowLimit(int dayShowLimit) { this.dayShowLimit = dayShowLimit; }
    public int getHourShowTime() { return hourShowTime; }
    public void setHourShowTime(int hourShowTime) { this.hourShowTime = hourShowTime; }
    public int getDayShowTime() { return dayShowTime; }
    public void setDayShowTime(int dayShowTime) { this.dayShowTime = dayShowTime; }
    public long getPlacementShowInterval() { return placementShowInterval; }
    public void setPlacementShowInterval(long ms) { this.placementShowInterval = ms; }
    public long getAdUnitShowInterval() { return adUnitShowInterval; }
    public void setAdUnitShowInterval(long ms) { this.adUnitShowInterval = ms; }
    public int getMaterialId() { return materialId; }
    public void setMaterialId(int materialId) { this.materialId = materialId; }
}
