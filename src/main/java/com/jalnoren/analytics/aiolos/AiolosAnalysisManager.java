/*
 * Acts as one process-wide analytics facade that forwards event timing, tracks, event records,
 * lifecycle hooks, device identifiers and A/B test calls to AiolosAssistHelper. Most recording
 * calls are wrapped in a task for KidsThreadUtil.executeAnalysis, while setters, getters, module
 * enter and exit, and A/B calls reach the helper directly on the caller's thread. Track methods
 * drop calls with an empty key or empty map, and each accepted track first passes its key through
 * setOppoZmt. The static OPEN_ID is the only state the class keeps itself: setOpenId writes it and
 * getOpenID reads it. The no-argument onExit chains the exit callback, an ad data flush, a
 * one-second timer and a possible process kill.
 */
package com.jalnoren.analytics.aiolos;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.analysis.interfaces.IAiolosAnalysis;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 描述：Aiolos 相关
 */
@Keep
public class AiolosAnalysisManager implements IAiolosAnalysis {

    /**
     * 初始化客户端唯一用户ID
     */
    private static String OPEN_ID;

    /**
     * The private constructor leaves getInstance as the only way to obtain the object.
     */
    private AiolosAnalysisManager() {

    }

    /**
     * Methods marked with IPCAnnotation name this method as their instance value. The instance is
     * created when SingletonHolder is first loaded, and the JVM runs that class initialisation
     * once, even under concurrent first calls.
     */
    public static AiolosAnalysisManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder class that defers creation of the singleton until getInstance first touches it.
     */
    private static class SingletonHolder {
        public final static AiolosAnalysisManager instance = new AiolosAnalysisManager();
    }

    /**
     * Log tag passed to L.i by the timing, track and three-argument record methods.
     */
    private static final String TAG = "AiolosAnalysis";

    /**
     * The log line is written on the caller's thread before the task is queued, so logs follow
     * call order even when the helper runs later. Unlike the track methods, no empty check is made
     * on key.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startEvent(String key) {
        L.i(TAG, "startEvent", key);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startEvent(key));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startEvent(String key, String msg) {
        L.i(TAG, "startEvent", key, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startEvent(key, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startEvent(String key, String msg, String msg1) {
        L.i(TAG, "startEvent", key, msg, msg1);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startEvent(key, msg, msg1));
    }

    /**
     * Like startEvent, the key is forwarded without any null or empty check.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String key) {
        L.i(TAG, "endEvent", key);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.endEvent(key));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String key, String msg) {
        L.i(TAG, "endEvent", key, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.endEvent(key, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void endEvent(String key, String msg, String msg1) {
        L.i(TAG, "endEvent", key, msg, msg1);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.endEvent(key, msg, msg1));

    }

    /**
     * Both s and s1 must be non-empty, otherwise the call returns silently with no log. setOppoZmt
     * runs synchronously, before the helper task is queued.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String s, String s1) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
            return;
        }
        L.i(TAG, "startTrack", s, s1);
        setOppoZmt(s);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startTrack(s, s1));

    }

    /**
     * An empty s2 falls back to the two-argument form, so startTrack("a", "b", "") behaves exactly
     * like startTrack("a", "b"). Otherwise it applies the same s and s1 check before using the
     * three-argument helper call.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String s, String s1, String s2) {
        if (TextUtils.isEmpty(s2)) {
            startTrack(s, s1);
        } else {
            if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
                return;
            }
            L.i(TAG, "startTrack", s, s1, s2);
            setOppoZmt(s);
            KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startTrack(s, s1, s2));
        }
    }

    /**
     * A null or empty map drops the call, and this path writes no log line. The lambda holds the
     * caller's map object itself.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String s, Map<String, String> map) {
        if (TextUtils.isEmpty(s) || null == map || map.isEmpty()) {
            return;
        }
        setOppoZmt(s);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startTrack(s, map));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void startTrack(String s, String s1, Map<String, String> map) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1) || null == map || map.isEmpty()) {
            return;
        }
        setOppoZmt(s);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startTrack(s, s1, map));
    }

    /**
     * Acts only when the channel code equals "A016" and the key contains "ZMT" ignoring case. For
     * example, "zmt_home" on channel A016 is passed to AppUtil.setOPPO_ZMT, while the same key on
     * any other channel is ignored.
     */
    private static void setOppoZmt(String s) {
        if (TextUtils.equals("A016", ProjectHelper.getChCode())) {//OPPO
            if (!TextUtils.isEmpty(s) && s.toUpperCase().contains("ZMT")) {
                AppUtil.getDefault().setOPPO_ZMT(s);
            }
        }
    }

    /**
     * The JSON in s2 is parsed into a string map on the analysis thread. The result goes to
     * startTrack, which checks it again and queues a second task for the helper call. If parsing
     * yields null or an empty map, startTrack drops it. For example, s2 = {"k":"v"} becomes the
     * map k=v.
     */
    public void startTrackMap(String s, String s1, String s2) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return;
        }
        KidsThreadUtil.executeAnalysis(() -> {
            Map<String, String> voiceMap = GsonUtils.fromJson(s2, new TypeToken<Map<String, String>>() {
            }.getType());
            startTrack(s, s1, voiceMap);
        });
    }

    /**
     * Same as the three-argument form, but the JSON is in s1 and the parsed map goes to
     * startTrack(s, map).
     */
    public void startTrackMap(String s, String s1) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1)) {
            return;
        }
        KidsThreadUtil.executeAnalysis(() -> {
            Map<String, String> voiceMap = GsonUtils.fromJson(s1, new TypeToken<Map<String, String>>() {
            }.getType());
            startTrack(s, voiceMap);
        });
    }

    /**
     * Logged and then queued like startEvent, with no empty check on key.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String key) {
        L.i(TAG, "calculateEvent", key);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.calculateEvent(key));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String key, String msg) {
        L.i(TAG, "calculateEvent", key, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.calculateEvent(key, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String key, String msg, String msg1) {
        L.i(TAG, "calculateEvent", key, msg, msg1);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.calculateEvent(key, msg, msg1));
    }

    /**
     * 记录事件
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String key) {
        // Logs under the ANALYTICS tag instead of TAG, then queues eventPot with the bare event
        // id.
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分】eventId=%s", key);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(key));
    }

    /**
     * 记录事件
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String key, String value) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分】eventId=%s;参数=%s;", key, value);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(key, value));
    }

    /**
     * 记录事件
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String key, String tag, String msg) {
        // This overload logs through L.i with TAG, not through KidsLogUtil as the other two string
        // overloads do.
        L.i(TAG, "recordEvent", key, tag, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(key, tag, msg));
    }

    /**
     * 记录事件（封装一层 仅仅加打印）
     */
    public void recordEvent(AiolosEvent aiolosEvent) {
        // aiolosEvent must be non-null because its getters are called first. The string overload
        // then logs again, so each call produces two log lines.
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s}", aiolosEvent.getEventName(), aiolosEvent.getEventCode());
        recordEvent(aiolosEvent.getEventCode());
    }

    /**
     * 记录事件（封装一层 仅仅加打印）
     */
    public void recordEvent(AiolosEvent aiolosEvent, String value) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s;参数=%s}", aiolosEvent.getEventName(), aiolosEvent.getEventCode(), value);
        recordEvent(aiolosEvent.getEventCode(), value);
    }

    /**
     * 记录事件（封装一层 仅仅加打印）
     */
    public void recordEvent(AiolosEvent aiolosEvent, String tag, String msg) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s;1级参数=%s;2级参数=%s}", aiolosEvent.getEventName(), aiolosEvent.getEventCode(), tag, msg);
        recordEvent(aiolosEvent.getEventCode(), tag, msg);
    }

    /**
     * Runs on the caller's thread, unlike the queued recording calls.
     */
    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setCS(String key, String value) {
        AiolosAssistHelper.setCS(key, value);
    }

    /**
     * If BBAnalysis has no "analysis_aiolos" module, the callback is invoked directly (when
     * non-null), so exit continues without Aiolos. Otherwise the helper receives the callback.
     */
    @Override
    public void onExit(IEasyExitCallBack iEasyExitCallback) {
        if (BBAnalysis.getInstance().getModuleInfo("analysis_aiolos") == null) {
            if (iEasyExitCallback != null)
                iEasyExitCallback.exitCallBack();
        } else {
            AiolosAssistHelper.exitAiolos(iEasyExitCallback);
        }
    }

    /**
     * 执行 onExit，广告数据发送结束 1 秒后，若应用已在后台则结束进程
     */
    public void onExit() {
        // The callback returns false at once, and the possible process kill happens later, after
        // the ad send completes and the timer fires.
        this.onExit(
                new IEasyExitCallBack() {     //Easy_exit回调
                    // Kept on the callback object so that a repeated completion cancels the
                    // pending timer before scheduling a new one.
                    Disposable disposable;

                    @Override
                    public boolean exitCallBack() {
                        Timber.tag("exitCallBack").e("回调");
                        // The timer is started only from the completion runnable of
                        // sendDataWhenExit, so the one-second wait counts from the end of the ad
                        // send.
                        AdBasePao.sendDataWhenExit(() -> {
                            KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "发送广告数据结束");

                            // Disposing and clearing the previous subscription leaves at most one
                            // pending foreground check.
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                            // The 1000 ms timer is observed on the main thread, so the foreground
                            // check and finishAllActivity run there.
                            disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(t -> {
                                        // If the app is back in the foreground within that second,
                                        // the kill is skipped and only a log line is written.
                                        // Activities are finished before System.exit(0) ends the
                                        // process.
                                        if (!KidsAppUtil.isAppOnForeground()) {
                                            // 应用在后台即 App 已退出到桌面，杀进程保证APP退出彻底
                                            Timber.tag("exitCallBack").e("退出进程");
                                            ActivityManager.getDefault().finishAllActivity();
                                            System.exit(0);
                                        } else {
                                            Timber.tag("exitCallBack").e("取消退出进程");
                                        }

                                    });
                        });
                        return false;
                    }
                }
        );
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void enterModule(String str) {
        // Called synchronously, without queuing.
        AiolosAssistHelper.enterModule(str);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void exitModule(String value) {
        // Called synchronously, like enterModule.
        AiolosAssistHelper.exitModule(value);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void viewActivating(String viewId) {
        // Queued with no empty check on viewId.
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.viewActivating(viewId));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void viewActivating(String viewId, String str) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.viewActivating(viewId, str));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void initDevice() {
        // initDevice maps to aftInit and runs on the caller's thread.
        AiolosAssistHelper.aftInit();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setGoogleAppInstanceId(String s) {
        AiolosAssistHelper.setGoogleAppInstanceId(s);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setHuaweiPromoteInfo(String str, String str2, String str3) {
        AiolosAssistHelper.hwPromoteInfo(str, str2, str3);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setTofKey(String str, String str2) {
        AiolosAssistHelper.setTofKey(str, str2);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void loginAction(String str, String str1, int i, long j, long j2) {
        // str is parsed as a long id, and aid stays 0 when str is null or empty. "42" gives 42,
        // while "12a" throws NumberFormatException, which is caught and logged, and aid stays 0.
        // The helper is called in every case.
        long aid = 0;
        try {
            if (!TextUtils.isEmpty(str)) {
                aid = Long.parseLong(str);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        AiolosAssistHelper.loginAction(aid, str1, i, j, j2);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setTag(String key, String value) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.setTag(key, value));
    }

    /**
     * 获取OpenID（初始化客户端唯一用户ID）
     */
    @Override
    public String getOpenID() {
        // Returns the value last passed to setOpenId, or null if it was never called.
        return OPEN_ID;
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getAndroidid() {
        // International builds return an empty string without asking the helper.
        if (ColoringProjectUtil.isInternationalApp()) return "";
        return AiolosAssistHelper.getAndroidid();
    }

    @Override
    public String getAaid() {
        // Always empty here. getSerial and getVaid behave the same way.
        return "";
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getOaid() {
        return AiolosAssistHelper.getOaid();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void setOaid(String oaid) {
        AiolosAssistHelper.setOaid(oaid);
    }


    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getMac() {
        return AiolosAssistHelper.getMac();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getImei() {
        return AiolosAssistHelper.getImei();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceid() {
        return AiolosAssistHelper.getDeviceID();
    }

    @Override
    public String getSerial() {
        return "";
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceInitInfo() {
        return AiolosAssistHelper.getDeviceInitInfo();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getAppUserType() {
        return AiolosAssistHelper.getAppUserType();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getDeviceUserType() {
        return AiolosAssistHelper.getDeviceUserType();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public Map<String, String> getAiolosHeader() {
        // Always returns null, so callers have to handle a null header map.
        return null;
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public long getTimeStamp() {
        return AiolosAssistHelper.getTimeStamp();
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void requestABTest(String testKey, String testVariation) {
        AiolosAssistHelper.requestABTest(testKey, testVariation);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getABTestResult(String testKey, String defaultValue) {
        return AiolosAssistHelper.getABTestResult(testKey, defaultValue);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void requestABTestNew(String testKey, String testVariation) {
        AiolosAssistHelper.requestABTestNew(testKey, testVariation);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public String getABTestResultNew(String testKey, String defaultValue) {
        return AiolosAssistHelper.getABTestResultNew(testKey, defaultValue);
    }

    @Override
    public String getVaid() {
        return "";
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onCreate(String activityName) {
        // activityName is ignored, because the helper's onCreate takes no argument.
        KidsThreadUtil.executeAnalysis(AiolosAssistHelper::onCreate);
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onResume(String activityName) {
        // The helper receives null rather than activityName, as in onPause, whereas onStop and
        // onStart forward the name.
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.onResume(null));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onStop(String activityName) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.onStop(activityName));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onPause(String activityName) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.onPause(null));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void onStart(String activityName) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.onStart(activityName));
    }

    @Override
    public void setMsaData(String oaid, String vaid, String aaid) {
        // Called synchronously, and it carries no IPCAnnotation, like onExit, getOpenID and the
        // methods that return fixed values.
        AiolosAssistHelper.setMsaData(oaid, vaid, aaid);
    }

    /**
     * 设置 OpenID
     */
    @Override
    public void setOpenId(String openId) {
        // Writes the static field, so the value is shared by every caller of the singleton.
        OPEN_ID = openId;
    }

}
