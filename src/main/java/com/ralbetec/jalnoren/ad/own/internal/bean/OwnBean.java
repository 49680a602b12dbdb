package com.ralbetec.jalnoren.ad.own.internal.bean;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * An own (direct customer) ad as the own ad helper hands it to the render views.
 */
public class OwnBean {
    public final int adID;
    public final String title;
    /** JSON of the ad's in-app page setting (AdOwnOpenWeb). */
    public final String adConfig;
    /**
     * The reference the helper passed in, not a copy.
     */
    public final AdPlacement.AdUnit.AdOwnData ownData;

    /**
     * A null ownData gives adID 0 and a null title and config rather than throwing.
     */
    public OwnBean(AdPlacement.AdUnit.AdOwnData ownData) {
        this.ownData = ownData;
        this.adID = ownData == null ? 0 : ownData.adID;
        this.title = ownData == null ? null : ownData.title;
        this.adConfig = ownData == null ? null : ownData.adConfig;
    }

    public String getAdConfig() {
        return adConfig;
    }
}
