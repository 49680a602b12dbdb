/*
 * Builds AdEventBean records for three event kinds, SDK load failure as type 0, ad source load
 * failure as type 1 and fill as type 2, and passes each to handleEventSend. handleEventSend logs
 * the event as formatted JSON and then queues it with the AdStatManager singleton. Most entry
 * points read ids, format and hierarchy from AdTrackInfo and catch any Throwable, so a reporting
 * failure is only printed and the event is lost. The full-argument onAdsourceLoadFail overload has
 * no catch of its own, so exceptions reach anyone who calls it directly.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdEventBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * 管理广告sdk及单个广告平台异常情况的上报
 */
public class AdEventManager {
    private static final String TAG = "Event";

    /**
     * 上报广告sdk报错上报
     */
    public static void onSdkLoadFail(AdTrackInfo adTrackInfo, AdError platformAdError){
        try {
            AdEventBean adEventBean = new AdEventBean();
            adEventBean.type = 0;
            // A null adTrackInfo throws here; the catch below prints it and no event is sent.
            String placementId = adEventBean.placementId = adTrackInfo.getPlacementId();
            // Without a platform error the message and code keep the bean's defaults.
            if (platformAdError != null) {
                adEventBean.errorMsg = platformAdError.printStackTrace();
                adEventBean.errorCode = platformAdError.getCode();
            }
            adEventBean.reason = adTrackInfo.getReason();
            handleEventSend(placementId, adEventBean, adTrackInfo);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    /**
     * 广告请求 仅加载失败时上报
     * @param failReason 失败原因
     * @param costTime 耗时
     */
    public static void onAdsourceLoadFail(AdTrackInfo adTrackInfo, int failReason, AdError platformAdError, long costTime){
        try {
            String requestId = adTrackInfo.getRequestId();
            String placementId = adTrackInfo.getPlacementId();
            String unitId = adTrackInfo.getAdUnitId();
            int format = adTrackInfo.getFormat();
            int hierarchy = adTrackInfo.getCurrentHierarchy();
            // Takes the unit id and hierarchy from the track info itself; the next overload takes
            // them from an explicit unit and level instead.
            onAdsourceLoadFail(adTrackInfo, requestId, placementId, unitId, format, hierarchy, failReason, platformAdError,
                    costTime);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }

    /**
     * 某一家广告平台加载广告时上报
     * @param failReason 失败原因
     * @param costTime 耗时
     */
    public static void onAdsourceLoadFail(AdTrackInfo adTrackInfo, AdPlacement.AdUnit unit, int hierarchy, int failReason, AdError platformAdError, long costTime){
        try {
            String requestId = adTrackInfo.getRequestId();
            String placementId = adTrackInfo.getPlacementId();
            // Reads unitId straight from the unit, so a null unit throws and the catch drops the
            // event.
            String unitId = unit.unitId;
            int format = adTrackInfo.getFormat();
            onAdsourceLoadFail(adTrackInfo, requestId, placementId, unitId, format, hierarchy, failReason, platformAdError,
                    costTime);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

    }


    /**
     * 某一家广告平台加载广告时上报
     * @param failReason 失败原因
     * @param costTime 耗时，仅失败原因为 0 时上报
     */
    public static void onAdsourceLoadFail(AdTrackInfo adTrackInfo, String requestId, String placementId, String unitId
            , int format, int hierarchy, int failReason, AdError platformAdError, long costTime){
        AdEventBean adEventBean = new AdEventBean();
        adEventBean.type = 1;
        adEventBean.requestId = requestId;
        adEventBean.placementId = placementId;
        adEventBean.unitId = unitId;
        adEventBean.requestLevel = hierarchy;
        adEventBean.reason = failReason;
        adEventBean.format = format;
        // Uses the platform's own message and code, not the getCode and stack-trace text that
        // onSdkLoadFail records; both fall back to empty strings when no error is given.
        adEventBean.errorMsg = platformAdError != null ? platformAdError.getPlatformMSG() : "";
        adEventBean.errorCode = platformAdError != null ? platformAdError.getPlatformCode() : "";
        if (failReason == 0){
            adEventBean.failTime = String.valueOf(costTime);
        }
        handleEventSend(placementId, adEventBean, adTrackInfo);
    }

    public static void fillEvent(AdTrackInfo adTrackInfo){
        try {
            AdEventBean adEventBean = new AdEventBean();
            adEventBean.type = 2;
            String placementId = adEventBean.placementId = adTrackInfo.getPlacementId();
            adEventBean.requestId = adTrackInfo.getRequestId();
            // Overwrites the placement id set above with String.valueOf, which turns a null id
            // into the text "null", while the local used for logging keeps the raw value.
            adEventBean.placementId = String.valueOf(adTrackInfo.getPlacementId());
            adEventBean.unitId = adTrackInfo.getAdUnitId();
            adEventBean.requestLevel = adTrackInfo.getCurrentHierarchy();
            adEventBean.fillTime = adTrackInfo.getFillTime();
            handleEventSend(placementId, adEventBean, adTrackInfo);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    protected static void handleEventSend(String placementId,
                                          AdEventBean adEventBean, AdTrackInfo adTrackInfo) {
        // Logging comes before queuing, so the event is already in the log even if adding it to
        // the stat manager throws.
        LogUtil.iP(placementId, TAG, () -> "Event:\n" + JsonUtil.getJsonFormatStringFromObject(adEventBean.toJson()), -1);
        AdStatManager.getInstance().addAdEvent(adEventBean, adTrackInfo);
    }

}
