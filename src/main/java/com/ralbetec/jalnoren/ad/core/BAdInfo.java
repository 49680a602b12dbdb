package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * What a helper loaded for one ad unit: the unit and its native ad data.
 */
public class BAdInfo {
    private final AdPlacement.AdUnit adUnit;
    /**
     * Holds its own copy of the list given at construction. getAdNativeList hands out this live
     * list.
     */
    private final List<AdNativeBean> adNativeList = new ArrayList<>();
    private AdNativeBean adNativeBean;
    private boolean manualClose;

    public BAdInfo(AdPlacement.AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public BAdInfo(AdPlacement.AdUnit adUnit, List<AdNativeBean> adList) {
        this(adUnit);
        if (adList != null) {
            adNativeList.addAll(adList);
            // The first bean becomes the current one. setAdNativeBean changes it later without
            // touching the list.
            if (!adList.isEmpty()) adNativeBean = adList.get(0);
        }
    }

    public AdPlacement.AdUnit getAdUnit() {
        return adUnit;
    }

    public String getInstanceId() {
        // Gives "" when the unit is null.
        return adUnit == null ? "" : adUnit.getUnitId();
    }

    public AdNativeBean getAdNativeBean() {
        return adNativeBean;
    }

    public void setAdNativeBean(AdNativeBean adNativeBean) {
        this.adNativeBean = adNativeBean;
    }

    public List<AdNativeBean> getAdNativeList() {
        return adNativeList;
    }

    /** The beans to hand to the load callback: the list, or the single bean when no list was given. */
    public List<AdNativeBean> getAdNativeBeanListForLoad() {
        // A non-empty list wins over the single bean. Otherwise this is a new list, empty when
        // there is no bean, and never null.
        if (!adNativeList.isEmpty()) return adNativeList;
        List<AdNativeBean> list = new ArrayList<>();
        if (adNativeBean != null) list.add(adNativeBean);
        return list;
    }

    public boolean isManualClose() {
        return manualClose;
    }

    public void setManualClose(boolean manualClose) {
        this.manualClose = manualClose;
    }
}
