/*
 * Builds and completes the AdTrackInfo record of one ad request. A placement-level record is made
 * before the waterfall, and a per-unit record for each ad source tried. Unit, format and
 * show-count fields are added later when a request limit is hit or an ad is shown. Unit fields are
 * always written by the one private helper, so every entry point fills them the same way.
 */
package com.ralbetec.jalnoren.ad.strategy.util;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;

/**
 * Fills the tracking info of a request at each step.
 */
public class TrackingInfoUtil {

    /** Before the waterfall: the request and its placement. */
    public static AdTrackInfo getTrackingInfoBeforeEnterWaterfallList(String requestId, String placementId, AdPlacement adPlacement,
                                                                      boolean isRefresh, boolean isPreload) {
        AdTrackInfo info = new AdTrackInfo();
        info.setRequestId(requestId);
        info.setPlacementId(placementId);
        info.setRefresh(isRefresh);
        info.setPreLoad(isPreload);
        // A null placement leaves format, hour and day caps, show interval and hierarchy limit
        // unset.
        if (adPlacement != null) {
            info.setFormat(adPlacement.getFormat());
            info.setHourShowLimit(adPlacement.getCapsByHour());
            info.setDayShowLimit(adPlacement.getCapsByDay());
            info.setPlacementShowInterval(adPlacement.getShowIntervalLimitMs());
            // The hierarchy limit is the number of ad units, so a placement with 3 units gives 3.
            info.setHierarchyLimit(adPlacement.getAdUnitList().size());
        }
        return info;
    }

    /** For one ad source of the request. */
    public static AdTrackInfo initTrackingInfo(String requestId, String placementId, AdPlacement adPlacement, AdPlacement.AdUnit adUnit,
                                               String adUnitString, int hierarchy, boolean isRefresh, long fillTime, String adAppId) {
        // Starts from the placement record with preload fixed to false, then adds the hierarchy
        // level and the fill time.
        AdTrackInfo info = getTrackingInfoBeforeEnterWaterfallList(requestId, placementId, adPlacement, isRefresh, false);
        info.setCurrentHierarchy(hierarchy);
        info.setFillTime(fillTime);
        // Set before fillSource, which overwrites it with the unit's app id. The adAppId argument
        // therefore survives only when adUnit is null.
        info.adAppID = adAppId;
        if (adUnit != null) {
            fillSource(info, adUnit);
        } else {
            // Without a unit object, only the given unit string is recorded as the unit id;
            // provider, price and bidding fields stay unset.
            info.setAdUnitId(adUnitString);
        }
        return info;
    }

    public static void fillTrackingInfoInIsRequestLimit(AdPlacement adPlacement, AdTrackInfo info, AdPlacement.AdUnit adUnit) {
        // A null info or unit leaves the record untouched. A null placement still lets the unit
        // fields be filled, but not the format.
        if (info == null || adUnit == null) return;
        fillSource(info, adUnit);
        if (adPlacement != null) {
            info.setFormat(adPlacement.getFormat());
        }
    }

    /** After a show: today's and this hour's show counts of the placement. */
    public static void fillTrackingInfoInHandleAfterAdSourceShow(Context context, AdTrackInfo info, int materialId) {
        // Nothing is filled when info or context is null, not even the material id.
        if (info == null || context == null) return;
        info.setMaterialId(materialId);
        // Show counts are looked up by the placement id already stored in info.
        PlacementImpressionBean bean = AdLimitManager.getInstance(context).getPlacementImpressionInfo(info.getPlacementId());
        info.setHourShowTime(bean.hourShowCount);
        info.setDayShowTime(bean.dayShowCount);
    }

    public static void setSourceDataWhenShow(AdTrackInfo info, AdPlacement.AdUnit adUnit) {
        if (info != null && adUnit != null) fillSource(info, adUnit);
    }

    private static void fillSource(AdTrackInfo info, AdPlacement.AdUnit adUnit) {
        info.setAdUnitId(adUnit.getUnitId());
        // A unit without a provider type gets an empty string instead of null; otherwise the field
        // holds the enum constant's name.
        info.setAdProviderType(adUnit.getAdProviderType() == null ? "" : adUnit.getAdProviderType().name());
        info.setHybridType(adUnit.getHybridType());
        info.setPrice(adUnit.getPrice());
        // fromHB is true only when biddingType is exactly 2.
        info.setFromHB(adUnit.getBiddingType() == 2);
        info.setAdUnitShowInterval(adUnit.getShowIntervalMs());
        info.adAppID = adUnit.getAppId();
    }
}
