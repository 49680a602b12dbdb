/*
 * Runs one client-to-server bid for a single ad unit and reports the outcome to the caller.
 * startBidRequest stores the unit and callback, copies the load parameters into a per-unit param,
 * then posts to the UI thread a price request to the SDK singleton, whose listener is a static
 * nested callback. That callback holds the handler only through a SoftReference, so a result
 * arriving after the handler is reclaimed is dropped. handleResult is synchronized; it writes the
 * price or error onto the unit and then calls onSuccess or onFailed unless isFinishHB is set.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class C2SHeadBiddingHandler extends  BaseHeadBiddingHandler {
    public static final String TAG = "C2SHeadBiddingHandler";
    private AdPlacement.AdUnit curAdUnit;
    private IBiddingRequestCallback mBiddingCallback;
    private AdParam.Base paramFromAdUnit;
    private long mStartBiddingTime;
    /**
     * Guards the final callback: once true, handleResult still updates the unit's price but no
     * longer notifies mBiddingCallback.
     */
    private AtomicBoolean isFinishHB = new AtomicBoolean(false);

    /**
     * Listener handed to the SDK; only onC2SBidResult and setAdEventListener have bodies, and the
     * load, request and render events do nothing here.
     */
    private static class C2SHeadBiddingCallback implements IAdListener.IBiddingListener {
        private SoftReference<C2SHeadBiddingHandler> softReference;

        public C2SHeadBiddingCallback(C2SHeadBiddingHandler c2SHeadBiddingHandler) {
            softReference = new SoftReference<>(c2SHeadBiddingHandler);
        }

        @Override
        public void onFailAll(int i, String s) {

        }

        @Override
        public void onRequest(AdProviderType adPlatformId) {

        }

        @Override
        public void onRequestFail(AdProviderType adPlatformId, int errorCode, String msg) {

        }

        @Override
        public void onFail(AdProviderType adPlatformId, int errorCode, String msg) {

        }

        @Override
        public void onRenderFail(AdProviderType adPlatformId, BAdInfo adPlatBean, int failCode, String msg) {

        }

        @Override
        public void onC2SBidResult(BiddingResult biddingResult) {
            // A result is forwarded only while the handler is still reachable, since the
            // SoftReference does not keep the handler alive on its own.
            if (softReference != null) {
                C2SHeadBiddingHandler c2SHeadBiddingHandler = softReference.get();
                if (c2SHeadBiddingHandler != null) {
                    c2SHeadBiddingHandler.handleResult(biddingResult.isSuccess, biddingResult);
                }
            }

        }

        @Override
        public void setAdEventListener(BaseAdEventListener adEventListener) {
            AdEventBinder.setAdEventListener(this, adEventListener);
        }
    }


    public C2SHeadBiddingHandler(HeadBiddingRequest headBiddingRequest) {
        super(headBiddingRequest);
    }

    private synchronized void handleResult(boolean isBidSuccess, BiddingResult biddingResult) {
        // Cost time is the monotonic elapsedRealtime span from the mark taken in startBidRequest
        // to the arrival of this result.
        processAdUnit(curAdUnit, biddingResult, SystemClock.elapsedRealtime() - mStartBiddingTime);
        if (!isFinishHB.get() && mBiddingCallback != null) {
            String requestId = mRequest.requestId;
            if (isBidSuccess) {
                mBiddingCallback.onSuccess(requestId,  curAdUnit);
            } else {
                mBiddingCallback.onFailed(requestId, curAdUnit);
            }
        }
    }

    @Override
    protected void processAdUnit(AdPlacement.AdUnit curAdUnit, BiddingResult biddingResult, long costTime) {
        // A successful bid stores the price narrowed to float; a failure stores price 0 and an
        // error message, using "bid error" when the result's message is null or empty.
        if (biddingResult.isSuccess){
            curAdUnit.setPrice((float) biddingResult.price);
        } else {
            curAdUnit.setPrice(0);
            curAdUnit.setBiddingErrorMsg(TextUtils.isEmpty(biddingResult.errorMsg) ? "bid error" : biddingResult.errorMsg);
        }
    }

    /**
     * Builds a per-unit copy of the load parameters, so unit id, app id, provider type and similar
     * fields can be set without changing the shared original. Returns null when param is null, or
     * when cloning or any setter throws; that failure is logged under the request's placement id,
     * or an empty one when request is null.
     */
    private AdParam.Base getParamFromAdUnit(AdParam.Base param, AdPlacement.AdUnit adUnit, HeadBiddingRequest request) {
        if (param == null) {
            return null;
        }
        try {
            AdParam.Base copyParam = (AdParam.Base) param.clone();
            //设置一些单元id、app参数
            copyParam.setAdProviderType(adUnit.getAdProviderType());
            copyParam.setAppId(adUnit.getAppId());
            copyParam.setAdUnitId(adUnit.getUnitId());
            copyParam.setTriggerType(adUnit.getTriggerType());
            if (request != null) {
                copyParam.setPlacementId(request.placementId);
            }
            copyParam.setAppKey(adUnit.getAppKey());
            copyParam.setHybridType(adUnit.getHybridType());

            copyParam.setOwnData(JsonUtil.toJson(adUnit));
            AdBusinessUtils.copyParamForReferenceType(param,copyParam);
            // Replaces whatever destination list the copy holds with a new, empty, synchronized
            // list, so results for this unit are not added to the original's list.
            copyParam.setDestParamList(Collections.synchronizedList(new ArrayList<>()));
            // 竞价类型 2 且为 C2S 价格模式时，标记为独立 C2S
            if (adUnit.getBiddingType() == 2 && copyParam.isPriceC2SMode()) {
                copyParam.setIndependentC2S(true);
            }
            return copyParam;
        } catch (Exception e) {
            String placementId = "";
            if (request != null) {
                placementId = request.placementId;
            }
            LogUtil.eP(placementId, () -> "getParamFromAdUnit:" + e.getMessage());
        }
        return null;
    }

    @Override
    public void startBidRequest(AdPlacement.AdUnit adUnit, IBiddingRequestCallback biddingRequestCallback) {
        // Each call overwrites the handler's unit, callback, start time and param, so one handler
        // tracks a single bid at a time; clearing the error message keeps a failure from an
        // earlier bid from lingering on the unit.
        mBiddingCallback = biddingRequestCallback;
        adUnit.biddingErrorMsg = "";
        curAdUnit = adUnit;
        mStartBiddingTime = SystemClock.elapsedRealtime();
        // The result may be null when copying fails; it is still passed to the SDK through
        // getParam below.
        paramFromAdUnit = getParamFromAdUnit(mRequest.loadParams.getParam(), curAdUnit, mRequest);
        C2SHeadBiddingCallback c2SHeadBiddingCallback = new C2SHeadBiddingCallback(C2SHeadBiddingHandler.this);
        // The SDK call runs on the UI thread; the anonymous param object reads mRequest and
        // paramFromAdUnit when the SDK calls its getters, not when it is created.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JalnoRenAd.getInstance().getBiddingPrice(new IC2sGetPriceParam() {

                        @Override
                        public Context getContext() {
                            return mRequest.context;
                        }

                        @Override
                        public IAdListener.IBiddingListener getListener() {
                            return c2SHeadBiddingCallback;
                        }

                        @Override
                        public AdParam.Base getParam() {
                            return paramFromAdUnit;
                        }

                        @Override
                        public Context getLoadContext() {
                            return mRequest.loadParams.getContext();
                        }
                    });
                } catch (Throwable throwable) {
                    C2SHeadBiddingCallback callback = c2SHeadBiddingCallback;
                    if (callback != null) {
                        callback.onC2SBidResult(BiddingResult.fail("biddingResult error"));
                    }
                }
            }
        });
    }
}
