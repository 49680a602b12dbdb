/*
 * Reports the same three network-test download events to firebase. Each static method gets the
 * shared device and request fields from getCommonMap and copies them into a new point with addMap.
 * It then appends the fields for that event with addParam and reports it. Fail and success add the
 * elapsed time and a size from the aiolos reporter's handleSize, and fail also adds the HTTP code
 * and reason.
 */
package com.jalnoren.analytics.point.nettest;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalnoren.analytics.point.FirebaseEvent;
import com.jalnoren.analytics.point.FirebasePoint;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.LanguageProvider;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.network.util.DeviceHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @desc:网络测试 firebase
 */
public class FbNetTestPoint extends FirebasePoint {


    private FbNetTestPoint(FirebaseEvent firebaseEvent) {
        super(firebaseEvent);
    }

    /**
     * 网络测试-开始下载
     */
    public static void downBegin(String url) {
        Map<String, String> content = getCommonMap(url);
        new FbNetTestPoint(FirebaseEvent.NET_TEST_DOWN_BEGIN)
                .addMap(content)
                .report();
    }

    /**
     * 网络测试-下载失败
     * startTime 下载开始时间
     * fileSize 文件大小（kb）
     * httpCode httpCode
     * reason 失败原因
     */
    public static void downFail(String url, long startTime, String fileSize, int httpCode, String reason) {
        Map<String, String> content = getCommonMap(url);
        // Duration is the milliseconds between startTime and now, so startTime must be an
        // epoch-millisecond time; a start of 1000 read at 4200 gives "3200".
        new FbNetTestPoint(FirebaseEvent.NET_TEST_DOWN_FAIL)
                .addMap(content)
                .addParam("Duration", (System.currentTimeMillis() - startTime) + "")
                .addParam("FileSize", AioNetTestPoint.handleSize(fileSize))
                .addParam("HttpCode", httpCode + "")
                .addParam("Reason", reason)
                .report();
    }

    /**
     * 网络测试-下载成功
     * startTime 下载开始时间
     * fileSize 文件大小（kb）
     */
    public static void downSuccess(String url, long startTime, String fileSize) {
        Map<String, String> content = getCommonMap(url);
        new FbNetTestPoint(FirebaseEvent.NET_TEST_DOWN_SUCCESS)
                .addMap(content)
                .addParam("Duration", (System.currentTimeMillis() - startTime) + "")
                .addParam("FileSize", AioNetTestPoint.handleSize(fileSize))
                .report();
    }

    //region 公共参数

    /**
     * 公共上报参数
     */
    private static Map<String, String> getCommonMap(String url) {
        // DeviceRegion, DeviceLang, TelecomCode and NetworkType can be left out of the map when
        // their source is empty, null or failing. The other keys are put without any check, and
        // their values may be null.
        Map<String, String> map = new HashMap<>();

        //用户设备日期
        String localDateTime = DateUtil.getLocalDateTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        map.put("DeviceDate", localDateTime);

        //用户国家编码
        Locale currentLocale = Locale.getDefault();
        // An empty country code, as with a locale that has only a language, leaves DeviceRegion
        // out of the map.
        if (currentLocale != null) {
            String country = currentLocale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                map.put("DeviceRegion", country);
            }
        }

        //用户设置语言
        String language = LanguageProvider.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            map.put("DeviceLang", language);
        }

        //手机型号
        String deviceMode = DeviceHelper.getDeviceMode();
        map.put("DeviceModel", deviceMode);

        //手机类型
        String deviceType = DeviceHelper.getDeviceType();
        map.put("DeviceType", deviceType);

        //获取手机卡商编码
        try {
            // The SIM lookup sits in a try block, so any failure while reading the operator is
            // only logged and the event still reports, just without TelecomCode.
            Context context = AppContextProvider.getContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String operator = telephonyManager.getSimOperator();
                // Concatenating with "" stores a null operator as the text null instead of a null
                // value.
                map.put("TelecomCode", operator + "");
            }
        } catch (Exception exception) {
            KidsLogUtil.printStackTrace(exception);
        }

        //网络类型
        Context context = AppContextProvider.getContext();
        // Unlike the SIM lookup, this step has no try block, so an exception here goes up to the
        // calling report method.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        if (networkType != null) {
            switch (networkType) {
                case NETWORK_WIFI:
                    map.put("NetworkType", "WIFI");
                    break;
                case NETWORK_2G:
                    map.put("NetworkType", "2G");
                    break;
                case NETWORK_3G:
                    map.put("NetworkType", "3G");
                    break;
                case NETWORK_4G:
                    map.put("NetworkType", "4G");
                    break;
                case NETWORK_5G:
                    map.put("NetworkType", "5G");
                    break;
                // Any network type other than the five listed is reported as unknow, while a null
                // type leaves NetworkType out.
                default:
                    map.put("NetworkType", "unknow");
                    break;
            }
        }

        map.put("RequestUrl", url);
        // The DNS value here is "Default", while the aiolos reporter sends "default", so the two
        // backends differ in case.
        map.put("DNS", "Default");
        map.put("Version", ProjectUtil.getVersionName());
        return map;
    }

    //endregion
}
