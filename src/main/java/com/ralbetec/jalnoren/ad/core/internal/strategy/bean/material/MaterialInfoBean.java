package com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/** The creative of a shown ad, collected for the material report. */
public class MaterialInfoBean {
    /**
     * All fields are final, so a bean describes one creative for its whole life.
     */
    public final String title;
    public final String desc;
    public final String icon;
    public final String bigImg;
    public final String adVertiserId;
    public final String unitId;
    public final String placementId;
    public final String materialUrl;

    /**
     * Eight String arguments in a fixed order; swapped ids still compile, so follow the field
     * order.
     */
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

    /**
     * Records that this creative was on screen. The material report has no upload in this
     * build, so the event only goes to the ad log.
     */
    public void sendExposure() {
        // The message lambda runs only when LogUtil logging is on.
        LogUtil.i(() -> "material exposure: placement " + placementId + " unit " + unitId + " title " + title);
    }

    /** Records a tap on this creative; like sendExposure(), only logged. */
    public void sendClick() {
        LogUtil.i(() -> "material click: placement " + placementId + " unit " + unitId + " title " + title);
    }
}
