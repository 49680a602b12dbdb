/*
 * Routes the app's analytics calls to AiolosAssistHelper through one shared instance, including
 * events, timers, lifecycle hooks, device identifiers, A/B tests, tracks and exit. Many methods
 * hand their arguments straight to the helper on the caller's thread. The endEvent, recordEvent,
 * onCreate, onPause and onStop methods wrap the helper call in a ThreadUtils.executeBySingle task,
 * and the recordEventAsync variants go through KidsThreadUtil.executeAnalysis instead. Beyond the
 * single instance, the only state touched is preferences: loginAction and setAccountId each store
 * a parsed account id under one key in two different files, and getAcoountId reads back only the
 * file setAccountId writes. The startTrack family drops empty input and may record a
 * channel-specific marker before forwarding, and onExit decides whether the process is ended.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import android.text.TextUtils;

import timber.log.Timber;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsThreadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.interfaces.IAiolosAnalysis;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.lang.reflect.Type;
import java.util.Map;

public class AiolosAnalysisManager implements IAiolosAnalysis {
    private static final String ANALYSIS_TAG = "AiolosAnalysis";
    /**
     * Preference key for the numeric account id. The same key is written into both
     * "Jalnoren_DefaultSp" and "Cocos2dxPrefsFile", so the file name, not the key, tells which
     * method stored a value.
     */
    public static final String SP_AIOLOS_ANALYTICS_ACCOUNT = "aiolos_analytics_accountid";

    /**
     * Private, so the only instance is the one SingletonHolder creates, and callers must go
     * through getInstance.
     */
    private AiolosAnalysisManager() {
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which
     * happens on the first getInstance call. JVM class initialization runs once even with
     * concurrent callers.
     */
    private static class SingletonHolder {
        /**
         * 单例对象
         */
        public static final AiolosAnalysisManager instance = new AiolosAnalysisManager();
    }

    /**
     * Returns the same object on every call. The IPCAnnotation on the methods below names this
     * method as the instance accessor.
     */
    public static AiolosAnalysisManager getInstance() {
        return AiolosAnalysisManager.SingletonHolder.instance;
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId) {
        // Each startEvent overload logs its arguments under ANALYSIS_TAG before forwarding them
        // synchronously, unlike the endEvent overloads, which neither log nor run on the caller's
        // thread.
        AppLogger.log(ANALYSIS_TAG, "startEvent", eventId);
        AiolosAssistHelper.startEvent(eventId);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId, String tag) {
        AppLogger.log(ANALYSIS_TAG, "startEvent", eventId, tag);
        AiolosAssistHelper.startEvent(eventId, tag);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId, String tag, String msg) {
        AppLogger.log(ANALYSIS_TAG, "startEvent", eventId, tag, msg);
        AiolosAssistHelper.startEvent(eventId, tag, msg);
    }

    /**
     * 设置渠道号
     *
     * @param appchannel 渠道号
     * @param csi        附加ID
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setCS(String appchannel, String csi) {
        // Both strings are forwarded as given, with no empty or null check here.
        AiolosAssistHelper.setCS(appchannel, csi);
    }

    /**
     * 进入模块事件
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void enterModule(String idString) {
        AiolosAssistHelper.enterModule(idString);
    }

    /**
     * 退出模块事件
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void exitModule(String idString) {
        AiolosAssistHelper.exitModule(idString);
    }

    /**
     * 在场时长
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void viewActivating(String idString) {
        AiolosAssistHelper.viewActivating(idString);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void viewActivating(String idString, String tag) {
        AiolosAssistHelper.viewActivating(idString, tag);
    }

    /**
     * 初始化设备信息
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void initDevice() {
        // The method name initDevice maps onto the helper's aftInit. Nothing is passed and no
        // local state is set.
        AiolosAssistHelper.aftInit();
    }

    /**
     * 设置GooglePlay提供的Instanceid
     *
     * @param googlePlayInstanceid 字符串
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setGoogleAppInstanceId(String googlePlayInstanceid) {
        AiolosAssistHelper.setGoogleAppInstanceId(googlePlayInstanceid);
    }

    /**
     * 设置华为应用服务的推广信息
     *
     * @param channel             推广渠道
     * @param clickTime           点击渠道的时间戳
     * @param installCompleteTime 下载完成的时间戳
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setHuaweiPromoteInfo(String channel, String clickTime, String installCompleteTime) {
        // The click and install times stay strings and are not parsed or validated before reaching
        // hwPromoteInfo.
        AiolosAssistHelper.hwPromoteInfo(channel, clickTime, installCompleteTime);
    }

    /**
     * Unlike most neighbours, this method carries no IPCAnnotation. The three strings keep their
     * order: key, value, key1.
     */
    @Override
    public void setMsaData(String key, String value, String key1) {
        AiolosAssistHelper.setMsaData(key, value, key1);
    }

    /**
     * 设置tof
     *
     * @param key   键
     * @param value 值
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setTofKey(String key, String value) {
        AiolosAssistHelper.setTofKey(key, value);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void loginAction(String accountId, String loginSignature, int vipType, long startTime, long endTime) {
        // Turns the account string into a long before the helper sees it. Null or empty input
        // gives 0, "12345" gives 12345, and "12a" or a value beyond the long range makes parseLong
        // throw, which the catch turns into 0. Either way the helper and the preference always
        // receive a number.
        long aId;
        try {
            aId = TextUtils.isEmpty(accountId) ? 0 : Long.parseLong(accountId);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            aId = 0;
        }
        // The helper is told about the login first, and only then is the id persisted to
        // "Jalnoren_DefaultSp". getAcoountId reads a different file, so it does not see this
        // value.
        AiolosAssistHelper.loginAction(aId, loginSignature, vipType, startTime, endTime);
        PreferenceHelper.with("Jalnoren_DefaultSp")
                .putLong(SP_AIOLOS_ANALYTICS_ACCOUNT, aId);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setTag(String key, String value) {
        AiolosAssistHelper.setTag(key, value);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getAndroidid() {
        // International builds get an empty string without consulting the helper; every other
        // build gets the helper's value.
        if (ProjectUtil.isInternationalApp()) {
            return "";
        }
        return AiolosAssistHelper.getAndroidid();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getOaid() {
        return AiolosAssistHelper.getOaid();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setOaid(String oaid) {
        AiolosAssistHelper.setOaid(oaid);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getMac() {
        return AiolosAssistHelper.getMac();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getImei() {
        return AiolosAssistHelper.getImei();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getDeviceid() {
        return AiolosAssistHelper.getDeviceID();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getDeviceInitInfo() {
        return AiolosAssistHelper.getDeviceInitInfo();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getAppUserType() {
        return AiolosAssistHelper.getAppUserType();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getDeviceUserType() {
        return AiolosAssistHelper.getDeviceUserType();
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void endEvent(String eventId) {
        // The helper's endEvent runs inside a ThreadUtils.executeBySingle task. The task's String
        // result is always null, and the three callbacks are empty, so a Throwable handed to
        // onFail is ignored and the caller learns nothing of the outcome. The other endEvent
        // overloads and the recordEvent, onCreate, onPause and onStop wrappers follow the same
        // pattern.
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.endEvent(eventId);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void endEvent(String eventId, String tag) {
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.endEvent(eventId, tag);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void endEvent(String eventId, String tag, String msg) {
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.endEvent(eventId, tag, msg);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public Map<String, String> getAiolosHeader() {
        return null;
    }

    /**
     * 获取时间戳
     *
     * @return 返回当前时间戳
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public long getTimeStamp() {
        return AiolosAssistHelper.getTimeStamp();
    }

    /**
     * 请求AB测试
     *
     * @param testKey 测试Key
     * @param testVa  测试Va
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void requestABTest(String testKey, String testVa) {
        // requestABTest and requestABTestNew forward to separate helper methods, as do
        // getABTestResult and getABTestResultNew. The code here does not connect one pair to the
        // other.
        AiolosAssistHelper.requestABTest(testKey, testVa);
    }

    /**
     * 获取AB测试结果
     *
     * @param testKey 测试Key
     * @param testVar 测试Va
     * @return 当前测试结果
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getABTestResult(String testKey, String testVar) {
        return AiolosAssistHelper.getABTestResult(testKey, testVar);
    }

    /**
     * 请求AB测试
     *
     * @param testKey 测试Key
     * @param testVa  测试Va
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void requestABTestNew(String testKey, String testVa) {
        AiolosAssistHelper.requestABTestNew(testKey, testVa);
    }

    /**
     * 获取AB测试结果
     *
     * @param testKey 测试Key
     * @param testVar 测试Va
     * @return 当前测试结果
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getABTestResultNew(String testKey, String testVar) {
        return AiolosAssistHelper.getABTestResultNew(testKey, testVar);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public boolean isABTestNeedReportNew(String testKey, String testVar) {
        return false;
    }

    public boolean globalABTestIsB() {
        return false;
    }

    @Override
    public String getOpenID() {
        return "";
    }

    @Override
    public String getAaid() {
        return "";
    }

    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getSerial() {
        return "";
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onCreate(String activityName) {
        // Unlike onResume and onStart, this goes through executeBySingle rather than calling the
        // helper on the caller's thread.
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.onCreate(null);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * onResume and onStart call the helper directly on the caller's thread, while onCreate,
     * onPause and onStop go through executeBySingle. The order of these lifecycle calls relative
     * to one another is therefore set partly by that executor.
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onResume(String activityName) {
        AiolosAssistHelper.onResume(null);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onStart(String activityName) {
        AiolosAssistHelper.onStart(activityName);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onPause(String activityName) {
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.onPause(null);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onStop(String activityName) {
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.onStop(activityName);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void calculateEvent(String eventId) {
        // calculateEvent logs and forwards synchronously in all three overloads, with no executor
        // involved.
        AppLogger.log(ANALYSIS_TAG, "calculateEvent", eventId);
        AiolosAssistHelper.calculateEvent(eventId);
    }

    /**
     * @param msg     标签
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void calculateEvent(String eventId, String msg) {
        AppLogger.log(ANALYSIS_TAG, "calculateEvent", eventId, msg);
        AiolosAssistHelper.calculateEvent(eventId, msg);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void calculateEvent(String eventId, String tag, String msg) {
        AppLogger.log(ANALYSIS_TAG, "calculateEvent", eventId, tag, msg);
        AiolosAssistHelper.calculateEvent(eventId, tag, msg);
    }

    /**
     * 记录事件。
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String eventId) {
        // Logs under the label "recordEvent11" and then queues the helper's eventPot, which is the
        // helper method that every recordEvent overload ends in.
        AppLogger.log(ANALYSIS_TAG, "recordEvent11", eventId);
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.eventPot(eventId);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * 异步记录事件
     */
    @Override
    public void recordEventAsync(String eventId) {
        // The async variants skip logging and use KidsThreadUtil.executeAnalysis instead of
        // ThreadUtils. Because the two paths use different executors, this class imposes no order
        // between a recordEvent call and a recordEventAsync call.
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(eventId));
    }


    /**
     * 记录事件。
     *
     * @param tag     标签
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String eventId, String tag) {
        // Same shape as the one-argument form: log, then queue eventPot with eventId and tag on
        // the single executor.
        AppLogger.log(ANALYSIS_TAG, "recordEvent", eventId, tag);
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.eventPot(eventId, tag);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * 异步记录事件
     *
     * @param tag     标签
     */
    @Override
    public void recordEventAsync(String eventId, String tag) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(eventId, tag));
    }

    /**
     * 记录事件。
     *
     * @param tag     标签
     * @param msg     参数
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String eventId, String tag, String msg) {
        // Logs all three arguments, then queues eventPot with eventId, tag and msg in that order.
        AppLogger.log(ANALYSIS_TAG, "recordEvent", eventId, tag, msg);
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.eventPot(eventId, tag, msg);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * 异步记录事件
     *
     * @param tag     标签
     * @param msg     参数
     */
    @Override
    public void recordEventAsync(String eventId, String tag, String msg) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(eventId, tag, msg));
    }

    /**
     * 记录事件。
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(AiolosEvent aiolosEvent, String param1, String param2) {
        // aiolosEvent.getEventCode() is read inside the task, not before queuing. A null
        // aiolosEvent therefore fails on the executor and reaches only the empty onFail. These
        // AiolosEvent overloads do not log and carry no @Override.
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.eventPot(aiolosEvent.getEventCode(), param1, param2);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * 记录事件。
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(AiolosEvent aiolosEvent, String param1) {
        ThreadUtils.executeBySingle(new ThreadUtils.Task<String>() {
            @Override
            public String doInBackground() throws Throwable {
                AiolosAssistHelper.eventPot(aiolosEvent.getEventCode(), param1);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String trackId, String name) {
        // trackId and name must both be non-empty, or nothing happens at all: recordOppoZmt is
        // skipped as well as the helper call.
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(name)) {
            return;
        }
        recordOppoZmt(trackId);
        AiolosAssistHelper.startTrack(trackId, name);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String trackId, String event, String value) {
        // The value check comes first. For example, ("T1", "open", "") falls back to
        // startTrack("T1", "open"), which applies its own trackId and name checks. Only a
        // non-empty value reaches the three-argument helper call.
        if (TextUtils.isEmpty(value)) {
            startTrack(trackId, event);
            return;
        }
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(event)) {
            return;
        }
        recordOppoZmt(trackId);
        AiolosAssistHelper.startTrack(trackId, event, value);
    }

    /**
     * 记录oppo的ZMT
     */
    private static void recordOppoZmt(String param) {
        // Acts only when ProjectHelper.getChCode() equals "A016" and the upper-cased param
        // contains "ZMT". For example, "page_zmt_1" becomes "PAGE_ZMT_1", matches, and is stored
        // through AppUtil's setOPPO_ZMT. "page_1" is ignored. Each startTrack overload calls this
        // before its helper call.
        if (TextUtils.equals("A016", ProjectHelper.getChCode())) {
            if (!TextUtils.isEmpty(param) && param.toUpperCase().contains("ZMT")) {
                AppUtil.getDefault().setOPPO_ZMT(param);
            }
        }
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String trackId, String name, Map<String, String> value) {
        // A null or empty map drops the call, just as an empty trackId or name does, so the helper
        // never receives an empty parameter map.
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(name) || value == null || value.isEmpty()) {
            return;
        }
        recordOppoZmt(trackId);
        AiolosAssistHelper.startTrack(trackId, name, value);
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String trackId, Map<String, String> value) {
        // Same filter as the named overload, but without a name: both an empty trackId and a null
        // or empty map return early.
        if (TextUtils.isEmpty(trackId) || value == null || value.isEmpty()) {
            return;
        }
        recordOppoZmt(trackId);
        AiolosAssistHelper.startTrack(trackId, value);
    }

    public void startTrackMap(String trackId, String name, String jsonResult) {
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(jsonResult)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type available at
        // runtime, so Gson can build a typed map.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // For example, {"k":"v"} becomes a one-entry map, while "{}" gives an empty map that
        // startTrack then drops. Malformed JSON makes Gson throw JsonSyntaxException, which is not
        // caught here and reaches the caller.
        Map<String, String> map = new Gson().fromJson(jsonResult, type);
        startTrack(trackId, name, map);
    }

    public void startTrackMap(String trackId, String jsonResult) {
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(jsonResult)) {
            return;
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Same parsing as the three-argument form. The resulting map goes through the two-argument
        // startTrack, whose null and empty checks still apply.
        Map<String, String> map = new Gson().fromJson(jsonResult, type);
        startTrack(trackId, map);
    }

    /**
     * Stores the account id in "Cocos2dxPrefsFile", while loginAction writes the same key into
     * "Jalnoren_DefaultSp"; the two stores are independent and neither call updates the other.
     */
    public void setAccountId(String account) {
        long aId;
        try {
            // Same parsing rules as loginAction. For example, "  " is not empty to TextUtils, so
            // parseLong throws and the catch stores 0.
            aId = TextUtils.isEmpty(account) ? 0 : Long.parseLong(account);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            aId = 0;
        }
        PreferenceHelper.with("Cocos2dxPrefsFile")
                .putLong(SP_AIOLOS_ANALYTICS_ACCOUNT, aId);
    }

    /**
     * Returns 0 when setAccountId has never stored a value. Ids written by loginAction live in the
     * other file and are not returned.
     */
    public static long getAcoountId() {
        return PreferenceHelper.with("Cocos2dxPrefsFile")
                .getLong(SP_AIOLOS_ANALYTICS_ACCOUNT, 0);
    }

    public void onExit() {
        // Default exit callback. If ActivityManager reports no current activity, the process is
        // ended with System.exit(0); otherwise it only logs that the exit was cancelled.
        onExit(new IEasyExitCallBack() {
            @Override
            public boolean exitCallBack() {
                if (ActivityManager.getDefault().getCurAct() == null) {//没有Act Finish了
                    Timber.tag("exitCallBack").e("退出进程");
                    System.exit(0);
                } else {
                    Timber.tag("exitCallBack").e("取消退出进程");
                }
                // Returns false in both branches, so the result never distinguishes an exit from a
                // cancellation.
                return false;
            }
        });
    }

    @Override
    public void onExit(IEasyExitCallBack callback) {
        // When BBAnalysis has no module info for "analysis_aiolos", the callback, if non-null,
        // runs right away and exitAiolos is skipped. With the default onExit(), that can end the
        // process immediately. Otherwise the callback, even a null one, is passed to exitAiolos.
        if (BBAnalysis.getInstance().getModuleInfo("analysis_aiolos") == null) {
            if (callback != null) {
                callback.exitCallBack();
            }
            return;
        }
        AiolosAssistHelper.exitAiolos(callback);
    }
}
