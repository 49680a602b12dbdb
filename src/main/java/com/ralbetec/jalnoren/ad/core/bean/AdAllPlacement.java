/*
 * Mutable holder of the app's placement list and its config entries, with no logic of its own.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every placement of the app, with the SDK settings sent along. */
public class AdAllPlacement {
    private int trafficPlatFormID;
    private List<AdPlacement> places;
    /**
     * A CopyOnWriteArrayList, so readers can iterate while another thread adds entries without a
     * ConcurrentModificationException. The setter keeps the list it is given.
     */
    private CopyOnWriteArrayList<ConfigSettingInfo> configInfos;

    public int getTrafficPlatFormID() { return trafficPlatFormID; }
    public void setTrafficPlatFormID(int id) { this.trafficPlatFormID = id; }
    public List<AdPlacement> getPlaces() { return places; }
    public void setPlaces(List<AdPlacement> places) { this.places = places; }
    public CopyOnWriteArrayList<ConfigSettingInfo> getConfigInfos() { return configInfos; }
    public void setConfigInfos(CopyOnWriteArrayList<ConfigSettingInfo> configInfos) { this.configInfos = configInfos; }
}
