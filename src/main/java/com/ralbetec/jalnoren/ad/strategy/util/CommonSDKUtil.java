/*
 * Builds debug-only diagnostic log entries for ad placements and ad units. Each public method
 * returns at once unless LogUtil.isDebug() is true. It then gathers placement, unit, format and
 * cap counters into a JSONObject and passes it to printJson, which prefixes the placement id and
 * its description and logs the entry at error or info level. Cap-limit entries and unit errors
 * always go out as errors; the AdTrackInfo apiLog overload does so only for a "fail" result. An
 * exception while building an entry is caught and its stack trace printed, so logging does not
 * throw to the caller.
 */
package com.ralbetec.jalnoren.ad.strategy.util;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.ConvertUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import org.json.JSONObject;

public class CommonSDKUtil {


    /**
     * Logs why a whole placement was capped. The show and request-fail counts come from the
     * caller, while the matching limits are read from adPlacement, so each count sits beside its
     * limit: hour_show 3 next to hour_limit 3, for example. A null info or adPlacement throws
     * inside the try, and only its stack trace is printed.
     */
    public static void adPacementLogWhenCap(String placementId, AdTrackInfo info, String prefix, AdPlacement adPlacement, int showTimeFromSP, int daily, int requestFailNum) {
        if (LogUtil.isDebug()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("reason", prefix);
                jsonObject.put("placementId", placementId);// 广告位ID
                jsonObject.put("format", AdFormat.getFormatName(info.getFormat()));
                jsonObject.put("hour_show", showTimeFromSP);
                jsonObject.put("hour_limit", adPlacement.getCapsByHour());
                jsonObject.put("day_show", daily);
                jsonObject.put("day_limit", adPlacement.getCapsByDay());
                jsonObject.put("placement_show_interval", info.getPlacementShowInterval());
                jsonObject.put("hour_request_fail", requestFailNum);
                jsonObject.put("hour_request_fail_limit", adPlacement.getRequestFailureLimitHour());
                // The label is empty, and isError true routes the entry to the error log under the
                // Limit tag.
                printJson(placementId, "Limit", "", jsonObject, true, 1);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    /**
     * Unit-level counterpart of the placement cap log. Counts come from the caller, while limits
     * come from the unit's capsByHour, capsByDay, requestFailureLimitHour and showFailureLimitHour
     * fields. The entry also records the unit's request-fail interval and the show interval from
     * info. A null unit or info is caught and printed like any other failure.
     */
    public static void adUnitLogWhenCap(final String placementId, final AdTrackInfo info, String prefix, AdPlacement.AdUnit unit
            , int hourShowTime, int dayShowTime, int requestFailNum, int showFailNum) {
        if (LogUtil.isDebug()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("reason", prefix);
                jsonObject.put("placementId", placementId); // 广告位ID
                jsonObject.put("adProviderType", info.getAdProviderType());
                jsonObject.put("appId", unit.getAppId());
                jsonObject.put("adUnit", unit.getUnitId());
                jsonObject.put("format", AdFormat.getFormatName(info.getFormat()));
                jsonObject.put("hybridType", ConvertUtil.getHybridTypeName(info.getHybridType()));
                jsonObject.put("hour_show", hourShowTime);
                jsonObject.put("hour_limit", unit.capsByHour);
                jsonObject.put("day_show", dayShowTime);
                jsonObject.put("day_limit", unit.capsByDay);
                jsonObject.put("hour_request_fail", requestFailNum);
                jsonObject.put("hour_request_fail_limit", unit.requestFailureLimitHour);
                jsonObject.put("hour_show_fail", showFailNum);
                jsonObject.put("hour_show_fail_limit", unit.showFailureLimitHour);
                jsonObject.put("request_fail_interval", unit.getRequestFailInterval());
                jsonObject.put("ad_unit_show_interval", info.getAdUnitShowInterval());
                printJson(placementId, "Limit", "", jsonObject, true, 1);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Logs one step of an ad's lifecycle from the fields already collected in info; a null info is
     * skipped rather than logged. The header label joins provider, action and result, so action
     * load with result fail gives "ad:<provider>,action:load,result:fail".
     */
    public static void apiLog(AdTrackInfo info, String action, String result, String message) {
        if (LogUtil.isDebug() && info != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("placementId", info.getPlacementId());
                jsonObject.put("adProviderType", info.getAdProviderType());
                jsonObject.put("appId", info.adAppID);
                jsonObject.put("adUnit", info.getAdUnitId());
                jsonObject.put("format", AdFormat.getFormatName(info.getFormat()));
                jsonObject.put("hybridType", ConvertUtil.getHybridTypeName(info.getHybridType()));
                jsonObject.put("action", action);
                jsonObject.put("result", result);
                jsonObject.put("hierarchyLimit", info.getHierarchyLimit());
                jsonObject.put("msg", message);
                jsonObject.put("hour_show", info.getHourShowTime());
                // The price is logged in its string form rather than as a JSON number.
                jsonObject.put("price", String.valueOf(info.getPrice()));
                jsonObject.put("hour_limit", info.getHourShowLimit());
                jsonObject.put("day_show", info.getDayShowTime());
                jsonObject.put("day_limit", info.getDayShowLimit());
                jsonObject.put("isbidding", info.isFromHB());
                // Only the exact string "fail" sends the entry to the error log. Null or any other
                // result goes to info, including "Fail", because equals is case-sensitive.
                boolean needReport = result != null && result.equals("fail");
                printJson(info.getPlacementId(), "Node", "ad:" + info.getAdProviderType() + ",action:" + action + ",result:" + result, jsonObject, needReport, 1);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Lighter API trace keyed only by placement and ad type. The object is not put into the JSON;
     * its toString is appended to the label instead, so a null object shows as "null". This trace
     * is always logged at info level.
     */
    public static void apiLog(String placementId, String adtype, String api, String result, Object object) {
        if (LogUtil.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("placementId", placementId);
                jsonObject.put("adtype", adtype);
                jsonObject.put("api", api);
                jsonObject.put("result", result);
                printJson(placementId, "Node", "action:" + api + ",result:" + result + ",object:" + object, jsonObject, false, 1);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Same as the five-argument apiLog, but it also records whether the call was a preload.
     */
    public static void apiLog(String placementId, String adtype, String api, String result,  boolean preload, Object object) {
        if (LogUtil.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("placementId", placementId);
                jsonObject.put("adtype", adtype);
                jsonObject.put("api", api);
                jsonObject.put("result", result);
                jsonObject.put("preload", preload);
                printJson(placementId, "Node", "action:" + api + ",result:" + result + ",object:" + object, jsonObject, false, 1);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Logs a unit-level error, always at error level. The provider is written as its enum name, or
     * as an empty string when the unit has no provider type, so a null provider does not break the
     * JSON or the label. A null tempAdUnit throws inside the try and is printed.
     */
    public static void printAdErrorSimple(String placementId, AdPlacement.AdUnit tempAdUnit, String action, String result, String msg) {
        if (LogUtil.isDebug()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("placementId", placementId);
                jsonObject.put("adProviderType", tempAdUnit.getAdProviderType() != null ? tempAdUnit.getAdProviderType().name() : "");
                jsonObject.put("appId", tempAdUnit.getAppId());
                jsonObject.put("adUnit", tempAdUnit.getUnitId());
                jsonObject.put("action", action);
                jsonObject.put("result", result);
                jsonObject.put("msg", msg);
                printJson(placementId, "Error", "ad:" + (tempAdUnit.getAdProviderType() != null ? tempAdUnit.getAdProviderType().name() : "") + ",action:" + action + ",result:" + result, jsonObject, true, 1);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shared sink for every entry. The message is supplied as a lambda, so the placement
     * description lookup through JalnoRenAd and the pretty JSON formatting run only when LogUtil
     * evaluates it. LogLevel is forwarded unchanged, and every caller here passes 1.
     */
    private static void printJson(final String placementId, final String tag, final String label, final JSONObject jsonObject, boolean isError, int LogLevel) {

        if (LogUtil.isDebug()) {
            if (isError) {
                LogUtil.eP(placementId, tag, () -> "PlacementId:" + placementId + " " + JalnoRenAd.getInstance().getAdConfig().getPlacementDesc(placementId) + " " + label + " \n" + JsonUtil.getJsonFormatStringFromObject(jsonObject), LogLevel);
            } else {
                LogUtil.iP(placementId, tag, () -> "PlacementId:" + placementId + " " + JalnoRenAd.getInstance().getAdConfig().getPlacementDesc(placementId) + " " + label + " \n" + JsonUtil.getJsonFormatStringFromObject(jsonObject), LogLevel);
            }
        }
    }

}
