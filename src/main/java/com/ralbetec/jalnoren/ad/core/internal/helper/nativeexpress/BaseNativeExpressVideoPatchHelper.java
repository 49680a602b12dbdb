/*
 * Shows a native express ad in a video patch slot. `load` converts the video patch parameters,
 * hands them to a subclass-supplied `BaseNativeExpressHelper`, and turns its native express
 * callbacks into video patch callbacks. `show` later attaches the extracted ad view to the
 * caller's container, with a timeout and a skip view. The helper's `loadShowSplit` picks the flow:
 * when true, load is reported from `onLoad` and `show` must call the helper's `show`; when false,
 * the helper is shown right after loading and load is reported from `onRenderSuccess`. Until
 * `load` has created the helper, `isLoaded` is false and the bidding setters are dropped; `show`,
 * which checks the view and show limits first, has nothing to display.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ad.core.AdEventBinder;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

public abstract class BaseNativeExpressVideoPatchHelper extends BaseVideoPatchHelper {

    /**
     * Native express form of the parameters from the latest `load`, which keeps it after passing
     * it to the helper.
     */
    private AdParam.NativeExpress mNativeExpressParam;

    /**
     * Created anew by each `load` that passes the unit id check; null before the first such load
     * and after `destroyAd`.
     */
    protected BaseNativeExpressHelper mHelper;

    /**
     * View taken from the loaded ad object; null until `onLoad` runs and again after `destroyAd`,
     * and `isLoaded` depends on it.
     */
    private View mNativeExpressADView;

    public BaseNativeExpressVideoPatchHelper(Context context) {
        super(context);
    }

    /**
     * 获取推广原生对应的视图
     *
     * @param nativeExpressObject 各平台返回的原生视图
     * @return 广告视图
     */
    public abstract View getExpressAdViewFromObject(Object nativeExpressObject);

    /**
     * 获取推广原生帮助类
     *
     * @param context Context
     * @return BaseNativeExpressHelper
     */
    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    /**
     * 获取视频时长
     */
    public abstract int getVideoTime(Object listObject);

    @Override
    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        super.load(context, param, listener);
        final String adUnitId = param.getAdUnitId();
        param.getContainer();

        // A null or empty unit id fails with 50001 before any helper is created, so an earlier
        // `mHelper`, if any, is left in place.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        // The helper gets placement, unit, refresh flag and tracking info from this instance
        // before its own load starts.
        mHelper = getNativeExpressHelper(context);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mHelper.setRefresh(isRefresh());
        mHelper.setTrackingInfo(getTrackingInfo());

        mNativeExpressParam = AdBusinessUtils.convertBaseToNativeExpress(param);
        mHelper.load(context, mNativeExpressParam, new IAdListener.NativeExpressListener() {
            @Override
            public void onRequest(AdProviderType type) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType type, Object adObject) {
                // A null ad object is reported as request failure 50005 and nothing is extracted.
                if (adObject == null) {
                    callbackRequestFail(param, listener, 50005);
                    return;
                }
                mNativeExpressADView = getExpressAdViewFromObject(adObject);
                int videoTime = getVideoTime(adObject);
                // A video time of 0 leaves the current timeout unchanged; any other value, e.g.
                // 15, is passed to `setTimeOutFromAd`.
                if (videoTime != 0) {
                    setTimeOutFromAd(videoTime);
                }
                if (mHelper != null) {
                    // Split mode reports load now and defers display to `show`; otherwise the
                    // helper shows at once and load is reported from `onRenderSuccess`.
                    if (mHelper.loadShowSplit()) {
                        callbackVideoPatchLoad(param, listener);
                    } else {
                        mHelper.show();
                    }
                }
            }

            @Override
            public void onRenderSuccess(AdProviderType type, Object adObject) {
                // Only non-split mode reports load here, so one ad is not reported as loaded from
                // both `onLoad` and this callback.
                if (mHelper != null && !mHelper.loadShowSplit()) {
                    callbackVideoPatchLoad(param, listener);
                }
            }

            @Override
            public void onRenderFail(AdProviderType type, BAdInfo bAdInfo, int code, String msg) {
                callbackRenderFail(param, listener, code, msg);
            }

            // Per-provider failures are ignored; only `onFailAll` reaches the listener.
            @Override
            public void onFail(AdProviderType type, int errorCode, String errorMsg) {
            }

            @Override
            public void onFailAll(int code, String msg) {
                // Forwarded straight to the caller's listener, which may be null, rather than
                // through the callback helpers used elsewhere.
                if (listener != null) {
                    listener.onFailAll(code, msg);
                }
            }

            @Override
            public void onShow(AdProviderType type, Object adObject) {
                callbackVideoPatchShow(param, listener);
            }

            @Override
            public void onClick(AdProviderType type, Object adObject) {
                callbackVideoPatchClick(param, listener);
            }

            @Override
            public void onClose(AdProviderType type, Object adObject) {
                // Views are cleared before the close callback, which uses the inherited `mParam`
                // and `mListener` instead of the captured arguments.
                removeAllViews();
                runWhenCloseNotInvokedCallback(() -> callbackVideoPatchClose(mParam, mListener));
            }

            @Override
            public void setAdEventListener(BaseAdEventListener listener) {
                AdEventBinder.bind(this, listener);
            }
        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // Blocked by the show limit or container checks: nothing is attached and false is
        // returned.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // In split mode the helper's `show` must succeed before anything is attached; in non-split
        // mode it already ran during load.
        if (mHelper != null && mHelper.loadShowSplit() && !mHelper.show()) {
            return false;
        }
        setVideoPatchTimeOut(mParam);
        addVideoPatchView(container, mNativeExpressADView);
        addSkipView(mParam, container, mListener);
        return true;
    }

    protected void addVideoPatchView(ViewGroup container, View videoPatchView) {
        // Clears the loaded flag, so `isLoaded` turns false once the ad has been placed.
        mHelper.setLoaded(false);
        // A view that still has a parent cannot be added to another `ViewGroup`, so it is detached
        // from its old parent first.
        if (videoPatchView != null && videoPatchView.getParent() != null && videoPatchView.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) videoPatchView.getParent()).removeView(videoPatchView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Empties the container so the ad view is its only content before the skip view is
            // added.
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // `RelativeLayout`, `FrameLayout` and `LinearLayout` containers get a centered
        // wrap-content view; any other container uses its default layout params.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(videoPatchView, layoutParams);
        } else if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(videoPatchView, layoutParams);
        } else if (container instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(videoPatchView, layoutParams);
        } else {
            container.addView(videoPatchView);
        }
    }

    @Override
    public boolean isLoaded() {
        // True only while the helper exists and reports loaded and an ad view was extracted; false
        // again after `show` or `destroyAd`.
        return mHelper != null && mHelper.isLoaded() && mNativeExpressADView != null;
    }

    @Override
    protected void destroyAd() {
        // After this, `isLoaded` is false and the bidding setters do nothing until the next
        // `load`.
        mNativeExpressADView = null;
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        mListener = null;
    }

    @Override
    public void setBiddingPrice(float price) {
        // Prices set before `load` or after `destroyAd` are dropped because there is no helper.
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult adBiddingResult) {
        if (mHelper != null) {
            mHelper.setBiddingResult(adBiddingResult);
        }
    }
}
