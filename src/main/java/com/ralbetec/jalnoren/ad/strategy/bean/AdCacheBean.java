/*
 * Holds one cached ad result: the request parameters, a second price, the helper that loaded the
 * ad, the native ad objects, and two timestamps that bound how long the entry stays usable.
 * Callers fill it through the setters and later call isLoaded. isLoaded first checks expiry
 * against the wall clock and only then asks the helper whether its ad is still loaded, logging the
 * reason whenever it answers false.
 */
package com.ralbetec.jalnoren.ad.strategy.bean;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdCacheBean {

    private AdParam.Base param;
    private float secondPrice;
    private BaseHelper baseHelper;
    /**
     * Lifetime of the entry in milliseconds, added to updateTime in isLoaded; both are compared
     * with System.currentTimeMillis, so updateTime has to come from that same wall clock.
     */
    private long cacheTime;
    private long updateTime;

    private List<AdNativeBean> adObjectList = new ArrayList<>();

    public List<AdNativeBean> getAdObjectList() {
        return adObjectList;
    }

    public BaseHelper getBaseHelper() {
        return baseHelper;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public AdParam.Base getParam() {
        return param;
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isLoaded(String placementId){
        // Expired only when updateTime plus cacheTime is strictly before now: with updateTime 1000
        // and cacheTime 500 the entry is still valid at 1500 and expired at 1501.
        boolean overTime = updateTime + cacheTime < System.currentTimeMillis();
        if (overTime) {
            LogUtil.iP(placementId, "SDK", () -> {
                return "AdCacheBean isLoaded overTime is true, updateTime:" + updateTime + ",cacheTime:" + cacheTime;
            });
            return false;
        }
        // A missing helper counts as not loaded, so an entry that never had setBaseHelper called
        // reports false once it is within its lifetime.
        boolean isLoaded = baseHelper != null && baseHelper.isLoaded();

        if (!isLoaded) {
            LogUtil.iP(placementId, "SDK", () -> {
                String str = "";
                if (baseHelper == null) {
                    str = "baseHelper == null";
                } else {
                    str += "baseHelper.isLoaded() is false, baseHelper:" + baseHelper.getClass().getSimpleName();
                }
                return "AdCacheBean isLoaded overTime is false:" + str;
            });
        }
        return isLoaded;
    }

    public void setAdObjectList(List<AdNativeBean> adObjectList) {
        this.adObjectList = adObjectList;
    }

    public void setBaseHelper(BaseHelper baseHelper) {
        this.baseHelper = baseHelper;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setParam(AdParam.Base paramNew) {
        this.param = paramNew;
    }

    public void setSecondPrice(float secondPrice) {
        this.secondPrice = secondPrice;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "AdCacheBean{, baseHelper=" + baseHelper +
                ", cacheTime=" + cacheTime +
                ", updateTime=" + updateTime +
                ", adObjectList=" + adObjectList +
                '}';
    }
}
