// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.ads;

public class AdMetaInfo {
    private final double bid;
    private final String creativeID;

    public AdMetaInfo(double bid, String creativeID) {
        this.bid = bid;
        this.creativeID = creativeID;
    }

    public double getBid() {
        return bid;
    }

    public String getCreativeID() {
        return creativeID;
    }
}
