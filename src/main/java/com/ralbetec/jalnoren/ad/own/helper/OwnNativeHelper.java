/*
 * Load picks locally from the unit's own-ad list, so the request callback and then success or
 * failure fire synchronously, with no network call. toBean maps the chosen record into the generic
 * native bean and keeps the record itself on the content, so prepare can read its ad id back.
 * prepare wraps the caller's listener so each show and click is recorded against the placement
 * before the event is passed on.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.own.internal.bean.OwnBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks one of the unit's own ads (by weight, among those within their show and click limits)
 * and hands it to the app's native view, which renders it; shows and clicks count toward the
 * own ad's limits.
 */
public class OwnNativeHelper extends BaseNativeHelper {

    public OwnNativeHelper(Context context) {
        super(context);
    }

    @Override
    public void load(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        super.load(context, param, listener);
        // The request callback always fires before the outcome, so each load reports request
        // followed by either fail or load.
        callbackRequest(param, listener);
        AdPlacement.AdUnit.AdOwnData ownData = choose(param.getPlacementId());
        if (ownData == null) {
            // 50005 covers both cases: the unit has no own ads, or none passed the limit checks.
            callbackRequestFail(param, listener, 50005);
            return;
        }
        // The result list always holds exactly one bean.
        callbackNativeLoad(param, listener, Collections.singletonList(toBean(ownData)));
    }

    /** The own ad to show, or null when none is left within its limits. */
    AdPlacement.AdUnit.AdOwnData choose(String placementId) {
        AdPlacement.AdUnit unit = getAdUnit();
        List<AdPlacement.AdUnit.AdOwnData> list = unit == null ? null : unit.getFilterAdOwnDatatList();
        // A missing unit, a null list and an empty list all mean there is nothing to show.
        if (list == null || list.isEmpty()) {
            return null;
        }
        OwnAdLimitManager limit = OwnAdLimitManager.getInstance();
        List<AdPlacement.AdUnit.AdOwnData> candidates = new ArrayList<>();
        for (AdPlacement.AdUnit.AdOwnData d : list) {
            // Null entries in the list are skipped.
            if (d == null) continue;
            // An ad is dropped as soon as any of the three limit checks returns true; it receives
            // the ad's total-view, daily-view and click caps. Only the ads that pass all three
            // become candidates.
            if (limit.isOwnAdShowInLimit(mContext, placementId, d.adID, d.deviceViewCount)) continue;
            if (limit.isOwnAdShowDailyInLimit(mContext, placementId, d.adID, d.deviceDayViewCount)) continue;
            if (limit.isOwnAdClickInLimit(mContext, placementId, d.adID, d.deviceClickCount)) continue;
            candidates.add(d);
        }
        // Each ad is weighted by its weight field, and all weights of 0 or less give a uniform
        // pick; no candidates gives null, which load reports as 50005.
        return new WeightHelper<AdPlacement.AdUnit.AdOwnData>().getRandomWithWeight(candidates);
    }

    static AdNativeBean toBean(AdPlacement.AdUnit.AdOwnData d) {
        AdNativeBean bean = new AdNativeBean();
        bean.setAdId(String.valueOf(d.adID));
        bean.setAdProviderType(AdProviderType.OWN);
        // picType 2 or materialType 2 marks a video ad.
        boolean video = d.picType == 2 || d.materialType == 2;
        // Video is checked first, then picType 4 for an in-app page, otherwise a large image; e.g.
        // picType 4 with materialType 2 still becomes LARGE_VIDEO.
        bean.setMode(video ? AdParam.NativeContentType.LARGE_VIDEO
                : d.picType == 4 ? AdParam.NativeContentType.IN_APP_H5 : AdParam.NativeContentType.LARGE_IMG);
        AdNativeContentBean c = new AdNativeContentBean();
        c.setTitle(d.title);
        c.setDescription(d.desc);
        c.setIcon(d.icon);
        List<String> images = new ArrayList<>();
        // A null or empty image leaves the list empty rather than holding a blank entry.
        if (d.image != null && !d.image.isEmpty()) images.add(d.image);
        c.setImgList(images);
        c.setVideoUrl(d.video);
        c.setAudioUrl(d.audio);
        c.setHasVideo(video);
        c.setOwnPicType(d.picType);
        c.setClickUrl(d.openUrl);
        c.setMaterialId(d.adID);
        // The material URL is the video for video ads and the image otherwise.
        c.setMaterialUrl(video ? d.video : d.image);
        // The raw record goes along on the content so prepare can cast it back and read its ad id.
        c.setObject(d);
        // The render views get the same ad as an OwnBean, which carries its adConfig for the
        // in-app page.
        c.setOwnBean(new OwnBean(d));
        bean.setContent(c);
        return bean;
    }

    /** The app's view renders the own ad; shows and clicks are counted for the own ad's limits. */
    @Override
    public void prepare(Activity activity, AdParam.Native param, BaseNativeView baseNativeView, ViewGroup parent,
                        AdNativeBean bean, IBaseNativeViewListener listener) {
        super.prepare(activity, param, baseNativeView, parent, bean, listener);
        // With no view there is nothing to render an own ad, so it fails with 50004 before reading
        // the bean.
        if (baseNativeView == null) {
            if (listener != null) listener.onAdRenderFail(50004, "no view for own ads");
            return;
        }
        // Precondition: the bean was built by toBean, whose content object is the own-ad record.
        final AdPlacement.AdUnit.AdOwnData d = (AdPlacement.AdUnit.AdOwnData) bean.getContent().getObject();
        final String placementId = param.getPlacementId();
        baseNativeView.showNative(param, bean, parent, new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                // The show is saved before the caller's listener runs, so it counts toward the
                // limits even if that listener throws.
                OwnAdLimitManager.getInstance().saveOwnAdShow(mContext, placementId, d.adID);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                // The click is saved before forwarding, for the click-limit check that choose
                // makes on later loads.
                OwnAdLimitManager.getInstance().saveOwnAdClick(mContext, placementId, d.adID);
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                // Close, render-fail and event callbacks pass straight through and never touch the
                // limits.
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                if (listener != null) listener.onAdRenderFail(code, msg);
            }

            @Override
            public void onEventCallBack(int eventType) {
                if (listener != null) listener.onEventCallBack(eventType);
            }
        });
    }
}
