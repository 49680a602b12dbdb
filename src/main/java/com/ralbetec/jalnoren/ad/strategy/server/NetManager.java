/*
 * Singleton that sends the ad SDK's server requests through NetApi's Retrofit service: it fetches
 * ad placements using device and config parameters, fires a report to a given URL, and uploads
 * statistics. The call to getInstance that creates the instance also registers it with
 * NetManagerBridge, so other modules reach it through the bridge interface. getAds checks
 * supportNetLib first and, when that is false, reports failure without making a request. Responses
 * pass through BBCallback, which turns transport and HTTP errors into onFail codes. Each method
 * then maps a body whose isSuccess is false, or any exception while reading it, to the caller's
 * fail callback. extractAndProcessNumbers packs a dotted version string into one long.
 */
package com.ralbetec.jalnoren.ad.strategy.server;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.bean.BaseResponseBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bridge.NetManagerBridge;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.ReflectUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.strategy.common.DeviceLimit;
import com.ralbetec.jalnoren.ad.strategy.server.base.BBCallback;
import com.ralbetec.jalnoren.ad.strategy.server.base.CommonErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络发包管理类
 */
public class NetManager implements NetManagerBridge.INetManager {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "Send";

    /**
     * Assigned only inside getInstance, on its first call, and never cleared afterwards.
     */
    private static NetManager mInstance;

    private NetManager() {
    }

    /**
     * Registration with NetManagerBridge happens only on the call that creates the instance, so
     * the bridge has no manager until getInstance has run once.
     */
    public static synchronized NetManager getInstance() {
        if (mInstance == null) {
            synchronized (NetManager.class) {
                if (mInstance == null) {
                    mInstance = new NetManager();
                    NetManagerBridge.getInstance().setNetManager(mInstance);
                }
            }
        }
        return mInstance;
    }

    /**
     * Receives getAds results; onFail gets a message built by CommonErrorCode from a numeric code
     * and a detail text.
     */
    public interface IGetPlacesCallback {
        void onSuccess(AdPlacementResponse adPlacementResponse);

        void onFail(String msg);
    }

    /**
     * Receives uploadStats results; it carries no data, only whether the upload counted as
     * successful.
     */
    public interface IPostStatsCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * 获取广告位置
     */
    public void getAds(IThirdAnalyticsEventRecorder thirdAnalyticsEventRecorder, final IGetPlacesCallback listener) {
        // Logs the device level and condition to the analytics recorder before anything else, even
        // when the network library check then fails; a null recorder skips this.
        if (null != thirdAnalyticsEventRecorder) {
            Map<String, String> params = new HashMap<>();
            params.put("Level", "" + DeviceLimit.getPhoneLevel());
            params.put("Condition", "" + DeviceLimit.getCondition());
            thirdAnalyticsEventRecorder.logEvent("AD_Devicelevel_0B9302022PA", params);
        }
        // With an unsupported network library no request is made. The listener gets code 9999, and
        // in debug builds a long toast appears on the current activity.
        if (!supportNetLib()) {
            LogUtil.i(TAG, () -> "Server getAds supportNetLib is false");
            if (listener != null) {
                listener.onFail(CommonErrorCode.getErrorMessage(9999, "supportNetLib is false"));
            }
            if (LogUtil.isDebug()) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from getting the activity or showing the toast is printed
                        // and swallowed, so the debug notice can never break the fail path.
                        try {
                            Activity activity = UIUtil.getCurrentActivity();
                            Toast.makeText(activity, "网络库版本过低", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return;
        }
        LogUtil.i(TAG, () -> "Server getAds");
        // Query parameters for the placements call; numeric device values are stringified, and a
        // null AdConfig sends Age as "-1" and IsJointBusiness as "0".
        Map<String, String> params = new HashMap<>();
        params.put("PhoneLevel", String.valueOf(DeviceLimit.getPhoneLevel()));
        params.put("CPUFreq", String.valueOf(DeviceLimit.getFormatCPUFreq()));
        params.put("TotalMemory", String.valueOf(DeviceLimit.getFormatTotalMemory()));
        params.put("ProcessCount", String.valueOf(DeviceLimit.getProcessCount()));
        AdConfig adConfig = JalnoRenAd.getInstance().getAdConfig();
        params.put("Age", adConfig != null ? String.valueOf(adConfig.getAge()) : "-1");
        params.put("IsJointBusiness", adConfig != null && adConfig.isJointBusiness() ? "1" : "0");
        // Asynchronous; BBCallback calls onSuccess only for 2xx responses and sends other status
        // codes and transport failures to onFail below.
        NetApi.get().getPlaces(NetApi.getPlacesUrl(), params).enqueue(new BBCallback<AdPlacementResponse>() {
            @Override
            protected void onSuccess(Call<AdPlacementResponse> call, Response<AdPlacementResponse> response) {
                try {
                    // A null body throws here and is caught below, giving code 3001 with the
                    // exception message; a body that reports failure gives code 3000 with its
                    // result code.
                    if (response.body().isSuccess()) {
                        AdPlacementResponse adPlacementResponse = response.body();
                        if (listener != null) {
                            listener.onSuccess(adPlacementResponse);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail(CommonErrorCode.getErrorMessage(3000, response.body().getResultCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail(CommonErrorCode.getErrorMessage(3001, e.getMessage()));
                    }
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                // code is 3000 for HTTP errors and transport failures from BBCallback, or 9999
                // when BBCallback's own handling threw.
                LogUtil.e(TAG, () -> "Server onFail network error:" + msg);
                if (listener != null) {
                    listener.onFail(CommonErrorCode.getErrorMessage(code, msg));
                }
            }
        });
    }

    /**
     * 下载上传
     */
    @Override
    public void getUrl(String url) {
        // Fire-and-forget: both outcomes are only logged and nothing reaches the caller.
        NetApi.get().reportAd(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.i(TAG, () -> "下载上报Success");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.e(TAG, () -> "下载上报Success");
            }
        });
    }

    /**
     * 核对网络库Version
     */
    public boolean supportNetLib() {
        // Probes by reflection: a missing NetworkManager class counts as supported, while a
        // present class whose static getVersion throws or returns null counts as unsupported.
        Class<?> clz = null;
        try {
            clz = Class.forName("com.ralbetec.jalnoren.bbnetwork.NetworkManager");
        } catch (Exception e) {
        }
        if (clz == null) {
            return true;
        }
        Object object = null;
        try {
            object = ReflectUtil.invokeStaticMethod("com.ralbetec.jalnoren.bbnetwork.NetworkManager", "getVersion");
        } catch (Exception e) {
        }
        if (object == null) {
            return false;
        }
        return true;
    }

    /**
     * 上传数据统计
     */
    public void uploadStats(AdStatBean data, IPostStatsCallback listener) {
        LogUtil.i(TAG, () -> "Server postStats");
        // Same flow as getAds, but the listener gets no detail: a server-reported failure, an
        // unreadable body and a network error all end in onFail().
        NetApi.get().postStats(NetApi.getUploadStatsUrl(), data).enqueue(new BBCallback<BaseResponseBean>() {
            @Override
            protected void onSuccess(Call<BaseResponseBean> call, Response<BaseResponseBean> response) {
                try {
                    if (response.body().isSuccess()) {
                        LogUtil.i(TAG, () -> "uploadStats onSuccess");
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                LogUtil.e(TAG, () -> "Server onFail network error:" + msg);
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    public long extractAndProcessNumbers(String str) {
        List<Integer> numbers = new ArrayList<>();

        try {
            Pattern pattern = Pattern.compile("(\\d+)(?:\\.\\d+){0,3}");
            Matcher matcher = pattern.matcher(str);

            // Only the first match is used; later version-like numbers in str are ignored.
            if (matcher.find()) {
                String numString = matcher.group();
                if (!TextUtils.isEmpty(numString)) {
                    String[] subStrs = numString.split("\\.");
                    if (subStrs != null) {
                        for (String subStr : subStrs) {
                            if (!TextUtils.isEmpty(subStr)) {
                                numbers.add(Integer.parseInt(subStr));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }

        long result = 0;
        for (int i = 0, len = Math.min(numbers.size(), 4); i < len; i++) {
            int factor;
            switch (i) {
                case 0:
                    factor = 1000000;
                    break;
                case 1:
                    factor = 10000;
                    break;
                case 2:
                    factor = 100;
                    break;
                default:
                    factor = 1;
            }
            result += numbers.get(i) * factor;
        }
        return result;
    }
}
