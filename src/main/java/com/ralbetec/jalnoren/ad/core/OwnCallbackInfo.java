/*
 * Plain mutable carrier with no logic. Each field is read and written only through its getter and
 * setter, and unset fields stay null, false or 0.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * An own (direct customer) ad's click target, handed to the app's click callbacks.
 */
public class OwnCallbackInfo {
    /**
     * Kept as given; nothing here checks it against a configured placement.
     */
    private String placementId;
    private String adID;
    private String title;
    private String url;
    private boolean landscape;
    private boolean showTitle;
    /**
     * The same AdProviderType that the core uses to pick a provider.
     */
    private AdProviderType provider;
    /**
     * Stays 0 until it is set.
     */
    private int ownH5ShowTime;

    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getAdID() { return adID; }
    public void setAdID(String adID) { this.adID = adID; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isLandscape() { return landscape; }
    public void setLandscape(boolean landscape) { this.landscape = landscape; }
    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public AdProviderType getProvider() { return provider; }
    public void setProvider(AdProviderType provider) { this.provider = provider; }
    /** Seconds the in-app page stays before it may be closed. */
    public int getOwnH5ShowTime() { return ownH5ShowTime; }
    public void setOwnH5ShowTime(int ownH5ShowTime) { this.ownH5ShowTime = ownH5ShowTime; }
}
