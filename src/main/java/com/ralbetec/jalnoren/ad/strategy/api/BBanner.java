/*
 * Loads and shows one banner placement through a BannerAdLoadManager obtained for the context,
 * placement id and scene. load records success or failure on the manager before telling the
 * listener. show checks the show limits, then wraps the manager's events to run post-show
 * tracking, keep mShowing current and pass each event on. Both methods read the listener once, so
 * replacing it while a load or show is under way leaves that call's callbacks on the old listener.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material.MaterialHelper;
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.common.LoadListener;
import com.ralbetec.jalnoren.ad.strategy.type.banner.BannerAdLoadManager;
import com.ralbetec.jalnoren.ad.strategy.type.banner.BannerAdEventListener;

import java.util.List;

/**
 * A banner ad of one placement: set the param and placement id, load, then show.
 */
public class BBanner extends BBaseAd<BannerAdLoadManager, AdParam.Banner> implements IBaseAd {

    private BBannerListener listener;

    public BBannerListener getListener() {
        return listener;
    }

    public void setListener(BBannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected BannerAdLoadManager getAdLoadManager(Context context, String placementId, String scene) {
        return BannerAdLoadManager.getInstance(context, placementId, scene);
    }

    @Override
    public void load(Activity activity) {
        // The context is set before the checks, so it is updated even when load fails early.
        setContext(activity);
        final BBannerListener l = listener;
        // Without a manager or a placement config, load fails at once with error 301.
        if (mAdLoadManager == null || mAdPlacement == null) {
            if (l != null) l.onFail(ErrorCode.getErrorCode("301"));
            return;
        }
        if (mParam == null) {
            // A default banner param is created once and kept for later loads.
            mParam = new AdParam.Banner();
        }
        final BannerAdLoadManager manager = mAdLoadManager;
        manager.loadAd(activity, mAdPlacement, mParam, new LoadListener() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> data) {
                // The manager is marked loaded before the listener hears of success.
                manager.setLoaded();
                if (l != null) l.onLoad(new BAdInfo(adUnit, data));
            }

            @Override
            public void onFail(AdError adError) {
                // The failure is recorded on the manager before the listener sees it.
                manager.setLoadFail(adError);
                if (l != null) l.onFail(adError);
            }
        }, false);
    }

    public boolean show(Activity activity, ViewGroup container) {
        final BBannerListener l = listener;
        // When the limit check fails, nothing is shown and the result is false.
        if (!checkMeetShowLimit(activity, container, l)) {
            return false;
        }
        // Captured before showing, as a fallback for when onShow brings no info.
        final BAdInfo info = getAvailableBAdInfo();
        // Clears the show-callback flag and any earlier stat fail reason before this show starts.
        setShowHasCallback(false);
        cleanAppStatFailReason();
        // Set before the manager call, since events may arrive during it; it is cleared on close,
        // on render failure or when the call returns false.
        mShowing = true;
        boolean shown = mAdLoadManager.show(activity, container, new BannerAdEventListener() {
            @Override
            public void onShow(BAdInfo adInfo) {
                BAdInfo shownInfo = adInfo != null ? adInfo : info;
                // Post-show tracking goes through runShowWhenHasNotCallback, tied to the flag
                // cleared before the show.
                runShowWhenHasNotCallback(() -> handleAfterShow(getAdTrackInfo(shownInfo),
                        shownInfo == null ? null : shownInfo.getAdUnit(), shownInfo, MaterialHelper.getMaterialInfoBean(shownInfo)));
                if (l != null) l.onShow(shownInfo);
            }

            @Override
            public void onClick(BAdInfo adInfo) {
                if (l != null) l.onClick(adInfo);
            }

            @Override
            public void onClose(BAdInfo adInfo) {
                mShowing = false;
                if (l != null) l.onClose(adInfo);
            }

            @Override
            public void onRenderFail(BAdInfo adInfo, AdError adError) {
                mShowing = false;
                // Fail tracking goes through the same guard as show tracking.
                runShowWhenHasNotCallback(() -> handleAfterShowFail(getAdTrackInfo(adInfo), adInfo));
                // The error is recorded as the stat fail reason before the listener is told.
                failToAppStatReason(adError);
                if (l != null) l.onFail(adError);
            }
        });
        // A false return means no show started, so mShowing is reset here.
        if (!shown) {
            mShowing = false;
        }
        return shown;
    }

    @Override
    public void close(Context context) {
        super.close(context);
        // Null-checked because close can come before any manager has been obtained.
        if (mAdLoadManager != null) {
            mAdLoadManager.close(context);
        }
    }
}
