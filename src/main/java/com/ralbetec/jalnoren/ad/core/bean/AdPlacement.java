/*
 * Models one ad placement as the server configures it: the placement's format, show and failure
 * caps, intervals and flags, plus its AdUnit list. Each unit is one ad source with its network
 * ids, priority, price, bidding and cache settings. Own (direct customer) units carry AdOwnData
 * entries, and a filtered subset of them that falls back to the full list until one is set. The
 * unit list is a CopyOnWriteArrayList, so it can be read while another thread changes it. toJson
 * turns the whole placement into a JSONObject through JsonUtil.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad placement as the server configures it: format, caps and its ad units (the waterfall).
 */
public class AdPlacement {
    private String placementId;
    private String placementDesc;
    /** AdFormat id. */
    private int format;
    private int capsByDay;
    private int capsByHour;
    private int requestFailureLimitHour;
    private long showIntervalLimitMs;
    private long autoRefreshIntervalMs;
    private boolean preLoad;
    private boolean showLogo;
    private boolean disableCacheInOtherPlacement;
    private String configValue;
    private int trafficPlatFormID;
    /**
     * Transient, so Java serialization leaves it out; it belongs to one request, not to the
     * configuration.
     */
    private transient String requestId;
    /**
     * Every change to a CopyOnWriteArrayList copies the array, and its iterators walk a snapshot,
     * so the waterfall can be iterated while units are added or removed without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<AdUnit> adUnitList = new CopyOnWriteArrayList<>();

    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getPlacementDesc() { return placementDesc; }
    public void setPlacementDesc(String placementDesc) { this.placementDesc = placementDesc; }
    public int getFormat() { return format; }
    public void setFormat(int format) { this.format = format; }
    public int getCapsByDay() { return capsByDay; }
    public void setCapsByDay(int capsByDay) { this.capsByDay = capsByDay; }
    public int getCapsByHour() { return capsByHour; }
    public void setCapsByHour(int capsByHour) { this.capsByHour = capsByHour; }
    public int getRequestFailureLimitHour() { return requestFailureLimitHour; }
    public void setRequestFailureLimitHour(int n) { this.requestFailureLimitHour = n; }
    public long getShowIntervalLimitMs() { return showIntervalLimitMs; }
    public void setShowIntervalLimitMs(long ms) { this.showIntervalLimitMs = ms; }
    public long getAutoRefreshIntervalMs() { return autoRefreshIntervalMs; }
    public void setAutoRefreshIntervalMs(long ms) { this.autoRefreshIntervalMs = ms; }
    public boolean isPreLoad() { return preLoad; }
    public void setPreLoad(boolean preLoad) { this.preLoad = preLoad; }
    public boolean isShowLogo() { return showLogo; }
    public void setShowLogo(boolean showLogo) { this.showLogo = showLogo; }
    public boolean isDisableCacheInOtherPlacement() { return disableCacheInOtherPlacement; }
    public void setDisableCacheInOtherPlacement(boolean b) { this.disableCacheInOtherPlacement = b; }
    public String getConfigValue() { return configValue; }
    public void setConfigValue(String configValue) { this.configValue = configValue; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public int getTrafficPlatFormID() { return trafficPlatFormID; }
    public void setTrafficPlatFormID(int id) { this.trafficPlatFormID = id; }

    /**
     * Returns the live list, so adding or removing through it changes this placement's units.
     */
    public CopyOnWriteArrayList<AdUnit> getAdUnitList() { return adUnitList; }

    public void setAdUnitList(List<AdUnit> list) {
        // Copies the given list instead of keeping it, so later changes to the caller's list do
        // not reach the placement. Null gives an empty list, so this setter never leaves the unit
        // list null.
        this.adUnitList = list == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(list);
    }

    public JSONObject toJson() {
        try {
            // Serializes the bean with JsonUtil and parses the text back. A failure in either step
            // returns an empty JSONObject rather than throwing, so callers cannot tell a failed
            // conversion from an empty placement.
            return new JSONObject(JsonUtil.toJson(this));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    public String toString() {
        // Logs only the id, format and unit count; for example, a placement with three units
        // prints units=3.
        return "AdPlacement{" + placementId + ", format=" + format + ", units=" + adUnitList.size() + "}";
    }

    /** One ad source of a placement: a network's unit, or the own (direct customer) ads. */
    public static class AdUnit {
        /**
         * These seven fields are public. Only unitId and biddingErrorMsg also have accessors; the
         * caps and failure limits are read and written only as fields.
         */
        public String unitId;
        public String adTemplateIDs;
        public String biddingErrorMsg;
        public int capsByDay;
        public int capsByHour;
        public int requestFailureLimitHour;
        public int showFailureLimitHour;

        private String placementId;
        private int adVertiserID;
        private AdProviderType adProviderType;
        private String appId;
        private String appKey;
        private int styleID;
        private int hybridType;
        private int triggerType;
        /** 0 waterfall, 1 cache bidding, 2 real-time bidding. */
        private int biddingType;
        private int priority;
        private float price;
        private float showRevenue;
        private int weight;
        private long showIntervalMs;
        private long requestFailInterval;
        private long refreshInterval;
        private int highPrice;
        private int midPrice;
        private int highPriceAutoRefresh;
        private int midPriceAutoRefresh;
        /** Minutes a filled ad stays usable. */
        private int cacheTime;
        /**
         * The fields from here to hasSendBiddingResult are transient per-request state, which Java
         * serialization skips: the request id, whether this unit won bidding, its c2sBidingType
         * flag, and whether the bidding result was already sent.
         */
        private transient String requestId;
        private transient boolean biddingWin;
        private transient boolean c2sBidingType;
        private transient boolean hasSendBiddingResult;
        /**
         * The own ads the server gives this unit. When the unit has none this is null, and
         * getFilterAdOwnDatatList also returns null until a filtered list is set.
         */
        private List<AdOwnData> adOwnDataList;
        /**
         * Transient result of filtering adOwnDataList; null means no filtered list has been set.
         */
        private transient List<AdOwnData> filterAdOwnDatatList;

        public String getUnitId() { return unitId; }
        public void setUnitId(String unitId) { this.unitId = unitId; }
        public String getPlacementId() { return placementId; }
        public void setPlacementId(String placementId) { this.placementId = placementId; }
        public int getAdVertiserID() { return adVertiserID; }
        public void setAdVertiserID(int id) { this.adVertiserID = id; }
        public AdProviderType getAdProviderType() { return adProviderType; }
        public void setAdProviderType(AdProviderType type) { this.adProviderType = type; }
        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getAppKey() { return appKey; }
        public void setAppKey(String appKey) { this.appKey = appKey; }
        public int getStyleID() { return styleID; }
        public void setStyleID(int styleID) { this.styleID = styleID; }
        public int getHybridType() { return hybridType; }
        public void setHybridType(int hybridType) { this.hybridType = hybridType; }
        public int getTriggerType() { return triggerType; }
        public void setTriggerType(int triggerType) { this.triggerType = triggerType; }
        public int getBiddingType() { return biddingType; }
        public void setBiddingType(int biddingType) { this.biddingType = biddingType; }
        public int getPriority() { return priority; }
        public void setPriority(int priority) { this.priority = priority; }
        public float getPrice() { return price; }
        public void setPrice(float price) { this.price = price; }
        public float getShowRevenue() { return showRevenue; }
        public void setShowRevenue(float showRevenue) { this.showRevenue = showRevenue; }
        public int getWeight() { return weight; }
        public void setWeight(int weight) { this.weight = weight; }
        public long getShowIntervalMs() { return showIntervalMs; }
        public void setShowIntervalMs(long ms) { this.showIntervalMs = ms; }
        public long getRequestFailInterval() { return requestFailInterval; }
        public void setRequestFailInterval(long ms) { this.requestFailInterval = ms; }
        public long getRefreshInterval() { return refreshInterval; }
        public void setRefreshInterval(long ms) { this.refreshInterval = ms; }
        public int getHighPrice() { return highPrice; }
        public void setHighPrice(int highPrice) { this.highPrice = highPrice; }
        public int getMidPrice() { return midPrice; }
        public void setMidPrice(int midPrice) { this.midPrice = midPrice; }
        public int getHighPriceAutoRefresh() { return highPriceAutoRefresh; }
        public void setHighPriceAutoRefresh(int ms) { this.highPriceAutoRefresh = ms; }
        public int getMidPriceAutoRefresh() { return midPriceAutoRefresh; }
        public void setMidPriceAutoRefresh(int ms) { this.midPriceAutoRefresh = ms; }
        public int getCacheTime() { return cacheTime; }
        public void setCacheTime(int cacheTime) { this.cacheTime = cacheTime; }
        public String getRequestId() { return requestId; }
        public void setRequestId(String requestId) { this.requestId = requestId; }
        public boolean isBiddingWin() { return biddingWin; }
        public void setBiddingWin(boolean biddingWin) { this.biddingWin = biddingWin; }
        public boolean isC2sBidingType() { return c2sBidingType; }
        public void setC2sBidingType(boolean b) { this.c2sBidingType = b; }
        public boolean isHasSendBiddingResult() { return hasSendBiddingResult; }
        public void setHasSendBiddingResult(boolean b) { this.hasSendBiddingResult = b; }
        public String getBiddingErrorMsg() { return biddingErrorMsg; }
        public void setBiddingErrorMsg(String msg) { this.biddingErrorMsg = msg; }
        public List<AdOwnData> getAdOwnDataList() { return adOwnDataList; }
        public void setAdOwnDataList(List<AdOwnData> list) { this.adOwnDataList = list; }
        /** Own ads left after the recommend and date filters; the full list until filtered. */
        public List<AdOwnData> getFilterAdOwnDatatList() { return filterAdOwnDatatList != null ? filterAdOwnDatatList : adOwnDataList; }
        public void setFilterAdOwnDatatList(List<AdOwnData> list) { this.filterAdOwnDatatList = list; }

        @Override
        public String toString() {
            // Prints the fields that identify a unit in logs: provider, unit id, advertiser id,
            // app id, priority and price.
            return "AdUnit{" + adProviderType + ", unitId=" + unitId + ", adVertiserID=" + adVertiserID + ", appId=" + appId
                    + ", priority=" + priority + ", price=" + price + "}";
        }

        /** One own (direct customer) ad: its creative, target and limits. */
        public static class AdOwnData {
            /**
             * Plain public fields with no accessors, filled and read directly.
             */
            public int adID;
            public String title;
            public String desc;
            public String icon;
            public String image;
            public String video;
            public String audio;
            /** 1 image, 2 video, 3 audio with image, 4 in-app H5 page. */
            public int picType;
            /** 1 image, 2 video. */
            public int materialType;
            /** Url of the own ad's click button image. */
            public String btnPic;
            /** 1 shows the "ad" mark on the own ad. */
            public int isShowMark = 1;
            /** 1 opens a web page, 2 opens an app market, 3 a deep link. */
            public int openType;
            public String openUrl;
            public String appPackage;
            /** JSON of the in-app H5 setting (AdOwnOpenWeb). */
            public String adConfig;
            /** JSON of the own ad's render settings (picType...). */
            public String selfConfigValue;
            /**
             * Defaults to 0, like every int field here except isShowMark, which starts at 1.
             */
            public int weight;
            /**
             * With endDate, bounds when the ad may run; both stay 0 unless the config sets them.
             */
            public long startDate;
            public long endDate;
            /**
             * Per-device counts for views, views per day and clicks; each stays 0 unless the
             * config sets it.
             */
            public int deviceViewCount;
            public int deviceDayViewCount;
            public int deviceClickCount;
            public int isRecommend;
            public String albumID;
            public String albumKey;
            public String singleID;
            public String singleKey;

            @Override
            public String toString() {
                // Logs the id, title, picType and openType, the fields that decide how the own ad
                // renders and opens.
                return "AdOwnData{adID=" + adID + ", title=" + title + ", picType=" + picType + ", openType=" + openType + "}";
            }
        }
    }
}
