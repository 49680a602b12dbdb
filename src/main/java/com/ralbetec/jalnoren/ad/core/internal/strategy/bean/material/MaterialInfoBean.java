package com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material;

/** The creative of a shown ad, collected for the material report. */
public class MaterialInfoBean {
    public final String title;
    public final String desc;
    public final String icon;
    public final String bigImg;
    public final String adVertiserId;
    public final String unitId;
    public final String placementId;
    public final String materialUrl;

    public MaterialInfoBean(String title, String desc, String icon, String bigImg, String adVertiserId, String unitId,
                            String placementId, String materialUrl) {
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.bigImg = bigImg;
        this.adVertiserId = adVertiserId;
        this.unitId = unitId;
        this.placementId = placementId;
        this.materialUrl = materialUrl;
    }
}
