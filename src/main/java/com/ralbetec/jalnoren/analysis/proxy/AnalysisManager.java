/*
 * Routes app analytics events to three backends (Aiolos, Firebase and Umeng) and builds a map of
 * shared device fields for reports. Each public recordEvent wraps its work in a KidsSimpleTask
 * that is handed to ThreadUtils.executeBySingle. That task's onRun calls dispatchEvent with type
 * 0, so every backend is tried. dispatchEvent passes the event id and up to two string parameters
 * to one recorder per backend. Each recorder applies the same rule to choose a one-, two- or
 * three-argument call on its backend.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import android.text.TextUtils;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.LanguageHelper;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.interfaces.IAiolosAnalysis;
import com.ralbetec.jalnoren.analysis.interfaces.IFirebaseAnalysis;
import com.ralbetec.jalnoren.base.interfaces.IAnalysis;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalysisManager {
    private static final String TAG = "AnalysisManager";
    /**
     * ====================
     * 经分统计-业务代码回调接口
     * ====================
     **/
    public static IAiolosAnalysis aiolos() {
        return AiolosAnalysisManager.getInstance();
    }

    /**
     * 友盟统计相关入口
     */
    public static IAnalysis umeng() {
        return UmengAnalysisManager.getInstance();
    }

    /**
     * firebase统计相关入口
     */
    public static IFirebaseAnalysis firebase() {
        // recordFirebaseEvent goes through this accessor, so all Firebase traffic from
        // dispatchEvent reaches the instance that FirebaseAnalysisManager creates in its static
        // initializer.
        return FirebaseAnalysisManager.getInstance();
    }

    /**
     * 记录独立事件，无事件参数
     *
     * @param eventId 事件编号
     */
    public static void recordEvent(final String eventId) {
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                dispatchEvent(0, eventId);
            }
        });
    }

    /**
     * 记录独立事件，两个事件参数（事件标签：用tag来区分即同个eventId有几个点击点的情况）
     *
     * @param eventId 自定义事件编号
     * @param tag     自定义事件标签
     */
    public static void recordEvent(final String eventId, final String tag) {
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                dispatchEvent(0, eventId, tag);
            }
        });
    }

    /**
     * Entry point marked for IPC callers. It forwards unchanged to the three-parameter
     * recordEvent, so the same task dispatch and the same tag/msg rules apply.
     */
    @IPCAnnotation
    public static void recordEventForGame(String eventId, String tag, String msg) {
        recordEvent(eventId, tag, msg);
    }

    /**
     * 记录独立事件，三个事件参数（事件标签：用tag来区分即同个eventId有几个点击点的情况）
     *
     * @param eventId 自定义事件编号
     * @param tag     自定义事件标签
     */
    public static void recordEvent(final String eventId, final String tag, final String msg) {
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                dispatchEvent(0, eventId, tag, msg);
            }
        });
    }

    /**
     * 记录事件
     *
     * @param type    1:经分，2:友盟，3:firebase，0:所有统计
     * @param eventId 事件编号
     * @param params  参数1 事件标签
     *                参数2 参数备注
     */
    private static void dispatchEvent(int type, String eventId, String... params) {
        // Checked here as well, so an empty id produces no log line at all.
        if (TextUtils.isEmpty(eventId)) return;
        if (type == 0) {// 表示所有统计
            recordAiolosEvent(eventId, params);
            recordFirebaseEvent(eventId, params);
            recordUmengEvent(eventId, params);
            AppLogger.log(TAG, "eventID=" + eventId + ", params=", params);
        } else if (type == 1) {// 经分
            recordAiolosEvent(eventId, params);
            AppLogger.log(TAG, "eventID=" + eventId + ", params=", params);
        } else if (type == 2) {// 友盟
            recordUmengEvent(eventId, params);
            AppLogger.log(TAG, "eventID=" + eventId + ", params=", params);
        } else if (type == 3) {// firebase
            recordFirebaseEvent(eventId, params);
            AppLogger.log(TAG, "eventID=" + eventId + ", params=", params);
        }
    }

    /**
     * 统计友盟事件
     *
     * @param params 参数1 事件标签
     *               参数2 参数备注
     */
    private static void recordUmengEvent(String eventId, String... params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        String tag = null;
        String msg = null;
        // params is null only if a caller passes null explicitly as the varargs array. Tag and msg
        // then stay null and the one-argument call is used.
        if (params != null) {
            if (params.length > 0)
                tag = params[0];
            if (params.length > 1)
                msg = params[1];
        }
        if (TextUtils.isEmpty(msg)) {// 2个参数
            if (TextUtils.isEmpty(tag)) {
                AppLogger.log(TAG, "[友盟统计] eventID:" + eventId);
                UmengAnalysisManager.getInstance().recordEvent(eventId);
            } else {
                AppLogger.log(TAG, "[友盟统计] eventID:" + eventId + " tag:" + tag);
                UmengAnalysisManager.getInstance().recordEvent(eventId, tag);
            }
        } else {// 3个参数
            // A message without a tag is treated as bad data and dropped after logging.
            if (!TextUtils.isEmpty(tag)) {
                AppLogger.log(TAG, "[友盟统计] eventID:" + eventId + " tag:" + tag + " msg:" + msg);
                UmengAnalysisManager.getInstance().recordEvent(eventId, tag, msg);
            } else {
                AppLogger.log(TAG, "[友盟统计] 数据异常 eventID:" + eventId + " tag:" + tag + " msg:" + msg);
            }
        }
    }

    /**
     * 统计firebase事件
     *
     * @param params 参数1 事件标签
     *               参数2 参数备注
     */
    private static void recordFirebaseEvent(String eventId, String... params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        String tag = null;
        String msg = null;
        if (params != null) {
            if (params.length > 0)
                tag = params[0];
            if (params.length > 1)
                msg = params[1];
        }
        if (TextUtils.isEmpty(msg)) {// 2个参数
            if (TextUtils.isEmpty(tag)) {
                AppLogger.log(TAG, "[firebase统计] eventID:" + eventId);
                firebase().recordEvent(eventId);
            } else {
                AppLogger.log(TAG, "[firebase统计] eventID:" + eventId + " tag:" + tag);
                firebase().recordEvent(eventId, tag);
            }
        } else {// 3个参数
            if (!TextUtils.isEmpty(tag)) {
                AppLogger.log(TAG, "[firebase统计] eventID:" + eventId + " tag:" + tag + " msg:" + msg);
                firebase().recordEvent(eventId, tag, msg);
            } else {
                AppLogger.log(TAG, "[firebase统计] 数据异常 eventID:" + eventId + " tag:" + tag + " msg:" + msg);
            }
        }
    }

    /**
     * 统计经分事件
     *
     * @param params 参数1 事件标签
     *               参数2 参数备注
     */
    private static void recordAiolosEvent(String eventId, String... params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        String tag = null;
        String msg = null;
        if (params != null) {
            if (params.length > 0)
                tag = params[0];
            if (params.length > 1)
                msg = params[1];
        }
        if (TextUtils.isEmpty(msg)) {// 2个参数
            if (TextUtils.isEmpty(tag)) {
                AppLogger.log(TAG, "[经分统计] eventID:" + eventId);
                AiolosAnalysisManager.getInstance().recordEvent(eventId);
            } else {
                AppLogger.log(TAG, "[经分统计] eventID:" + eventId + " tag:" + tag);
                AiolosAnalysisManager.getInstance().recordEvent(eventId, tag);
            }
        } else {// 3个参数
            if (!TextUtils.isEmpty(tag)) {
                AppLogger.log(TAG, "[经分统计] eventID:" + eventId + " tag:" + tag + " msg:" + msg);
                AiolosAnalysisManager.getInstance().recordEvent(eventId, tag, msg);
            } else {
                AppLogger.log(TAG, "[经分统计] 数据异常 eventID:" + eventId + " tag:" + tag + " msg:" + msg);
            }
        }
    }

    /**
     * 获取用户一些公共数据（网络类型,是地区等）统计时使用
     */
    public static Map<String, String> getCommonMap(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        Map<String, String> mCommonMao = new HashMap<>();
        // 来源
        mCommonMao.put("Source", source);
        // 设备语言
        String deviceLang = LanguageHelper.getDeviceLanguage();
        if (!TextUtils.isEmpty(deviceLang)) {
            mCommonMao.put("DeviceLang", deviceLang);
        }
        // 设备地区
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mCommonMao.put("DeviceRegion", country);
            }
        }
        // 网络制式
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(AppContextProvider.getContext());
        if (networkType != null) {
            switch (networkType) {
                case NETWORK_2G:
                    mCommonMao.put("NetworkType", "2G");
                    break;
                case NETWORK_3G:
                    mCommonMao.put("NetworkType", "3G");
                    break;
                case NETWORK_4G:
                    mCommonMao.put("NetworkType", "4G");
                    break;
                case NETWORK_5G:
                    mCommonMao.put("NetworkType", "5G");
                    break;
                case NETWORK_WIFI:
                    mCommonMao.put("NetworkType", "WIFI");
                    break;
                default:
                    mCommonMao.put("NetworkType", "unknow");
                    break;
            }
        }
        return mCommonMao;
    }
}
