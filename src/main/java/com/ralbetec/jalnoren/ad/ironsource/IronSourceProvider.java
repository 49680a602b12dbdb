/*
 * Initializes the ironSource SDK in demand-only mode and chooses helper classes for ad params. The
 * five-argument init arms a 30-second timeout on the worker thread, registers an impression
 * listener, sets privacy metadata and consent, and then calls initISDemandOnly. Success or an
 * exception cancels the timeout before the callback is notified. The impression listener forwards
 * revenue to callbacks kept in a static map, which the static add and remove methods keep keyed by
 * ad unit id and which is looked up by the impression's instance id.
 */
package com.ralbetec.jalnoren.ad.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.ironsource.helper.IronSourceInterstitialHelper;
import com.ralbetec.jalnoren.ad.ironsource.helper.IronSourceRewardVideoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责ironSource广告sdk的初始化
 */
public class IronSourceProvider extends BaseAdProvider {
    //收益回调
    public interface IShowRevenue{
        /**
         * Receives the revenue value carried by an ironSource impression.
         */
        void callback(double revenue);
    }
    /**
     * Static, so it is shared by every provider instance; putting a callback under an existing key
     * replaces the earlier one.
     */
    private static Map<String, IShowRevenue> showRevenueMap = new HashMap<>();
    /**
     * 根据广告参数，返回对应的渲染类
     *
     * @param context
     * @param type    广告位类型(开屏、激励、全屏、原生、插屏、横幅、自渲染插屏)
     * @return 此provider对应的渲染类
     */
    @Override
    public Class getHelperClass(Context context, AdParam.Base type) {
        // Rewarded video is checked first; an interstitial is supported only with hybrid type 0,
        // and any other param yields null.
        if(type instanceof AdParam.RewardVideo){
            return IronSourceRewardVideoHelper.class;
        }else if (type instanceof AdParam.Interstitial) {
            if (type.getHybridType() == 0) {
                return IronSourceInterstitialHelper.class;
            }
        }
        return null;
    }

    /**
     * 获取广告sdk版本
     *
     * @return 广告sdk版本
     */
    @Override
    public String getVersion() {
        // A fixed string; it is not read from the SDK at runtime.
        return "8.2.1";
    }

    /**
     * 初始化ironSource
     *
     * @param context 上下文
     * @param config  广告配置
     */
    @Override
    public void init(@NonNull final Context context, @NonNull AdConfig config) {
        // An app id already marked inited skips initialization; an empty id skips it as well.
        if (isInited(config.getIronSourceAppId())) {
            return;
        }
        String appId = config.getIronSourceAppId();
        if (!TextUtils.isEmpty(appId)) {
            init(context, appId, "");
        }
    }

    @Override
    public void updatePersonalData(boolean gameLTVMinimum) {

    }

    /**
     * 初始化ironSource
     *
     * @param context 上下文
     * @param appId   应用id
     */
    @Override
    public void init(@NonNull final Context context,
                     final Activity activity,
                     @NonNull final String appId,
                     String userId,
                     final IInitCallback initCallback) {
        // Fires after 30 * 1000 = 30000 ms and marks the app id inited even on timeout; the status
        // and failure message are set only when a callback exists.
        final Runnable timeRunnable = new Runnable() {
            @Override
            public void run() {
                setInited(appId);
                //请求超时
                if (initCallback != null) {
                    mInitStatus = 4;
                    mInitFailMessage = "初始化错误 超时";
                    initCallback.onFail();
                }
            }
        };
        // initISDemandOnly below runs on this thread, so the timeout is removed as soon as it
        // returns and only fires if that call blocks for longer than 30 seconds.
        ThreadHelper.postWorkHandleThread(timeRunnable, 30 * 1000);
        try {
            setIniting();
            IronSource.addImpressionDataListener(new ImpressionDataListener() {
                @Override
                public void onImpressionSuccess(ImpressionData impressionData) {
                    if (impressionData == null) {
                        return;
                    }
                    Double revenue = impressionData.getRevenue();
                    String instanceId = impressionData.getInstanceId();
                    // Callbacks are matched on the impression's instance id, so a helper must
                    // register under the id ironSource reports as the instance id.
                    if (instanceId != null && showRevenueMap.containsKey(instanceId)) {
                        showRevenueMap.get(instanceId).callback(revenue);
                    }
                }
            });
            // These metadata values and the consent flag are set before initISDemandOnly, so the
            // SDK already has them when it initializes.
            IronSource.setMetaData("is_deviceid_optout", "true"); //true/false 是否限制设备标识符（GAID，IDFA）.限制参数为真值（true或者1）,或者删除参数).
            IronSource.setMetaData("is_child_directed", "true"); //true/false是否面向儿童服务.参数限制参数为真值（true或者1）,或者删除参数).
            IronSource.setMetaData("do_not_sell", "true"); //true/false 是否 不 销售个人信息 (CCPA). 参数条件:即参数为真值(true或1)，否则，请删除参数
            IronSource.setConsent(false);
            IronSource.initISDemandOnly(context, appId);
            // Cancelling before marking inited keeps the timeout from later reporting a failure
            // after success.
            ThreadHelper.removeWorkHandleThread(timeRunnable);
            setInited(appId);
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        } catch (Exception e) {
            LogUtil.e(() -> "IronSourceProvider init", e);
            ThreadHelper.removeWorkHandleThread(timeRunnable);
            // Status 4 is shared with the timeout path, but unlike that path this one does not
            // call setInited.
            mInitStatus = 4;
            mInitFailMessage = "初始化错误 " + StackTraceUtil.getString(e);
            if (initCallback != null) {
                initCallback.onFail();
            }
        }
    }

    public static void addShowRevenueCallback(String adUnitId, IShowRevenue iShowRevenue){
        // A null callback is ignored; otherwise it replaces any callback already stored for the ad
        // unit id.
        if(iShowRevenue != null) {
            showRevenueMap.put(adUnitId, iShowRevenue);
        }
    }
    public static void removeShowRevenueCallback(String adUnitId, IShowRevenue iShowRevenue){
        // Only the key decides what is removed: any non-null callback argument removes whatever is
        // registered under the ad unit id.
        if (iShowRevenue != null) {
            showRevenueMap.remove(adUnitId);
        }
    }
}
