/*
 * Wraps the InMobi interstitial SDK behind BaseInterstitialHelper, for a client-side bid or for a
 * normal load and show. getBiddingPrice builds an interstitial with a fetch listener and preloads
 * it to report a bid. load builds the event listener that maps SDK events to the base callbacks,
 * then either attaches it to the interstitial kept from bidding and finishes its preload
 * (independent C2S), or builds and loads a new one. show calls the SDK show and clears the loaded
 * flag, and readiness also needs the SDK's own isReady().
 */
package com.ralbetec.jalnoren.ad.inmobi.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.PreloadManager;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;

import java.util.Map;

public class InmobiInterstitialHelper extends BaseInterstitialHelper {

    public InmobiInterstitialHelper(Context context) {
        super(context);
    }

    /**
     * The interstitial shared by bidding, load and show; destroyAd only drops this reference.
     */
    private InMobiInterstitial mInMobiInterstitial;
    /**
     * Set only by onAdLoadSucceeded; cleared at load start, on load or display failure, after show
     * and in destroyAd.
     */
    private boolean isLoaded;

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam request) {
        AdParam.Base param = request.getParam();
        IAdListener.IBiddingListener listener = request.getListener();
        Context context = request.getContext();
        String adId = param.getAdUnitId();
        long ad = 0L;
        try {
            // Null, empty or non-numeric ids all throw here and end with 50015 and false.
            ad = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return false;
        }
        // Built with the application context, and stored so an independent C2S load can reuse the
        // preloaded ad.
        mInMobiInterstitial = new InMobiInterstitial(context.getApplicationContext(), ad, new InterstitialAdEventListener() {
            @Override
            public void onAdFetchSuccessful(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                if (listener != null) {
                    listener.onC2SBidResult(BiddingResult.success(adMetaInfo.getBid(), adMetaInfo.getCreativeID(), null, null));
                }
            }

            @Override
            public void onAdFetchFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                if (listener != null) {
                    listener.onC2SBidResult(BiddingResult.fail(inMobiAdRequestStatus.getMessage()));
                }
            }
        });

        PreloadManager preloadManager = mInMobiInterstitial.getPreloadManager();
        if (preloadManager != null) {
            preloadManager.preload();
            return true;
        }
        return false;
    }

    @Override
    public void load(Context context, final AdParam.Interstitial param, final IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        String adId = param.getAdUnitId();
        // Only the id is checked here; unlike the banner helper, there is no container or Activity
        // check.
        if (TextUtils.isEmpty(adId)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // Reset before requesting so an earlier ad's ready state is not reported during this load.
        isLoaded = false;
        callbackRequest(param, listener);
        long ad = 0L;
        try {
            ad = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50015);
            return;
        }

        InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {

            @Override
            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

            }

            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                // Set before callbackInterstitialLoad so isLoaded() is already true inside that
                // callback.
                isLoaded = true;
                callbackInterstitialLoad(param, listener);
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                isLoaded = false;
                // Code is the SDK status enum ordinal, or Integer.MIN_VALUE with an empty message
                // when no status is given; reported through the inherited mParam and mListener.
                callbackRequestFail(mParam, mListener,
                        inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getStatusCode().ordinal() :
                                Integer.MIN_VALUE, inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() :
                                "");
            }

            @Override
            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                // A display failure also clears the flag, and it is reported as a render failure
                // with code 50010.
                isLoaded = false;
                callbackRenderFail(param, listener, 50010);
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                callbackInterstitialShow(param, listener);
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                callbackInterstitialClose(param, listener);
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                callbackInterstitialClick(param, listener);
            }

            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
            }
        };

        // Reuse path: the load listener replaces the bidding listener before the preload manager
        // loads the fetched ad; without an interstitial left from bidding a fresh one is built and
        // loaded.
        if (param.isIndependentC2S() && mInMobiInterstitial != null) {
            mInMobiInterstitial.setListener(interstitialAdEventListener);
            if (mInMobiInterstitial.getPreloadManager() != null) {
                mInMobiInterstitial.getPreloadManager().load();
            }
        } else {
            mInMobiInterstitial = new InMobiInterstitial(context, ad, interstitialAdEventListener);
            mInMobiInterstitial.load();
        }
    }

    @Override
    public boolean isLoaded() {
        // All three must hold: the flag from onAdLoadSucceeded, a live object, and the SDK
        // reporting the ad ready.
        if (isLoaded && mInMobiInterstitial != null && mInMobiInterstitial.isReady()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean show(Activity activity, AdNativeBean bean) {
        // A true result from checkShowLimit blocks showing and show returns false.
        if (checkShowLimit(activity, mParam, mListener, null)) {
            return false;
        }
        if (mInMobiInterstitial != null) {
            // The show callback is not fired here; it comes from onAdDisplayed once the SDK
            // actually displays the ad.
            mInMobiInterstitial.show();
        }
        isLoaded = false;
        return true;
    }

    @Override
    protected void destroyAd() {
        mInMobiInterstitial = null;
        isLoaded = false;
    }
}
