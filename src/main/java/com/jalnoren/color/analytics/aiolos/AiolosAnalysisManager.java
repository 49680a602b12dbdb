/*
 * Implements the IAiolosAnalysis contract as a process-wide singleton that forwards nearly every
 * call to the static AiolosAssistHelper. Getters, identifier setters, A/B test calls and module
 * enter/exit calls reach the helper directly on the caller's thread. Event, page-lifecycle, tag
 * and tracking calls are wrapped as tasks for KidsThreadUtil.executeAnalysis. The startTrack
 * overloads first drop incomplete input, then run setOppoZmt synchronously before handing the
 * helper call off. The only state held here is the static OPEN_ID, and the no-argument onExit can
 * end the process a second after the helper signals completion.
 */
package com.jalnoren.color.analytics.aiolos;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.AppUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.service.coloring.api.analysis.interfaces.IAiolosAnalysis;
import com.jalnoren.utils.thread.KidsThreadUtil;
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

@Keep
public class AiolosAnalysisManager implements IAiolosAnalysis {



    /**
     * Stays null until setOpenId is first called; getOpenID returns it unchanged. Being static, it
     * is shared by every caller in the process.
     */
    private static String OPEN_ID;
    private static final String TAG = "AiolosAnalysis";

    private AiolosAnalysisManager() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * the manager is built lazily and only once.
     */
    private static class SingletonHolder {
        public static final AiolosAnalysisManager instance = new AiolosAnalysisManager();
    }

    public static AiolosAnalysisManager getInstance() {
        return AiolosAnalysisManager.SingletonHolder.instance;
    }

    /**
     * 埋点初始化回调
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void initDevice() {
        AiolosAssistHelper.aftInit();
    }

    /**
     * @param instanceId google_analytics_unique_id
     * @desc 设置googleAppInstanceId
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setGoogleAppInstanceId(String instanceId) {
        AiolosAssistHelper.setGoogleAppInstanceId(instanceId);
    }

    /**
     * @desc 上报华为推广信息
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setHuaweiPromoteInfo(String channel, String clickTime, String installCompleteTime) {
        AiolosAssistHelper.hwPromoteInfo(channel, clickTime, installCompleteTime);
    }

    /**
     * @param key 第三方标识符的key
     * @param value 第三方标识符的Value。
     * @desc 上报第三方自定义设备标识符
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setTofKey(String key, String value) {
        AiolosAssistHelper.setTofKey(key, value);
    }

    /**
     * @param accountId 用户ID
     * @param loginSignature 登录签名
     * @param vipType 用户状态
     * @param startTime VIP开始时间
     * @param endTime VIP到期时间
     * @desc 登录上报接口
     */

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void loginAction(String accountId, String loginSignature, int vipType, long startTime, long endTime) {
        // Defaults to 0 when accountId is empty or not a valid long. For example, "12345" yields
        // 12345, while "abc" throws NumberFormatException, which is logged and leaves 0 to be
        // sent.
        long id = 0;
        try {
            if(!TextUtils.isEmpty(accountId)){
                id =  Long.parseLong(accountId);
            }
        }catch (Exception e){
            KidsLogUtil.printStackTrace(e);
        }
        AiolosAssistHelper.loginAction(id, loginSignature, vipType, startTime, endTime);
    }

    /**
     * @desc 用户标签上报
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setTag(String key, String value) {
        // Unlike setCS below, this goes through executeAnalysis, so the two setters do not share
        // an execution path.
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.setTag(key, value));
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setCS(String key, String value) {
        AiolosAssistHelper.setCS(key, value);
    }

    /**
     * 模块进入埋点
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void enterModule(String moduleName) {
        AiolosAssistHelper.enterModule(moduleName);
    }

    /**
     * 模块退出埋点
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void exitModule(String moduleName) {
        AiolosAssistHelper.exitModule(moduleName);
    }

    /**
     * @return androidid，国际版返回空字符串
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getAndroidid() {
        // International builds return "" without consulting the helper, so callers must accept an
        // empty value rather than an identifier.
        if (ColoringProjectUtil.isInternationalApp()) {
            return "";
        }
        return AiolosAssistHelper.getAndroidid();
    }

    /**
     * @return oaid
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getOaid() {
        return AiolosAssistHelper.getOaid();
    }

    /**
     * @param oaid 外部设置的oaid
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void setOaid(String oaid) {
        AiolosAssistHelper.setOaid(oaid);
    }

    /**
     * Returns a constant empty string and never touches the helper.
     */
    @Override
    public String getSerial() {
        return "";
    }



    /**
     * @return mac
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getMac() {
        return AiolosAssistHelper.getMac();
    }

    /**
     * @return imei
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getImei() {
        return AiolosAssistHelper.getImei();
    }

    /**
     * @return deviceId
     */

    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getDeviceid() {
        return AiolosAssistHelper.getDeviceID();
    }

    /**
     * @return 设备初始化信息
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getDeviceInitInfo() {
        return AiolosAssistHelper.getDeviceInitInfo();
    }

    /**
     * @return 用户类型
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getAppUserType() {
        return AiolosAssistHelper.getAppUserType();
    }

    /**
     * @return 设备类型
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getDeviceUserType() {
        return AiolosAssistHelper.getDeviceUserType();
    }

    /**
     * 获取当前的openID
     */
    @Override
    public String getOpenID() {
        // Returns null if setOpenId has not been called yet.
        return OPEN_ID;
    }

    /**
     * 设置openId
     *
     * @param openID
     */
    @Override
    public void setOpenId(String openID) {
        OPEN_ID = openID;
    }

    /**
     * Constant empty string; nothing is looked up.
     */
    @Override
    public String getVaid() {
        return "";
    }

    /**
     * Constant empty string; nothing is looked up.
     */
    @Override
    public String getAaid() {
        return "";
    }

    @Override
    public void setMsaData(String s, String s1, String s2) {
        AiolosAssistHelper.setMsaData(s, s1, s2);
    }

    /**
     * @param testKey
     * @param testValue
     * @return AB测试值
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getABTestResult(String testKey, String testValue) {
        return AiolosAssistHelper.getABTestResult(testKey, testValue);
    }

    /**
     * @desc 新版AB实验接口
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public String getABTestResultNew(String testKey, String testValue) {
        return AiolosAssistHelper.getABTestResultNew(testKey, testValue);
    }

    /**
     * @return 始终为null
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public Map<String, String> getAiolosHeader() {
        // Always returns null, so callers must handle a missing header map.
        return null;
    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public long getTimeStamp() {
        return AiolosAssistHelper.getTimeStamp();
    }

    /**
     * @param testKey
     * @param testValue
     * @desc AB实验
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void requestABTest(String testKey, String testValue) {
        AiolosAssistHelper.requestABTest(testKey, testValue);
    }

    /**
     * @desc 新版AB实验
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void requestABTestNew(String testKey, String testValue) {
        AiolosAssistHelper.requestABTestNew(testKey, testValue);
    }

    /**
     * @param activityName
     * @desc 界面初始化
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onCreate(String activityName) {
        // The activityName argument is not passed on; the helper's onCreate is called with no
        // arguments.
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.onCreate());
    }

    /**
     * @param activityName
     * @desc 界面创建
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onResume(String activityName) {
        // Passes null to the helper instead of activityName. onStart and onStop, by contrast,
        // forward the name they receive.
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.onResume(null));
    }

    /**
     * @param activityName
     * @desc 界面完全不可见
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onStop(String activityName) {
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.onStop(activityName));
    }

    /**
     * @param activityName
     * @desc 界面不可交互
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onPause(String activityName) {
        // As with onResume, the helper receives null rather than the activity name.
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.onPause(null));
    }

    /**
     * @param activityName
     * @desc 界面启动
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void onStart(String activityName) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.onStart(activityName));
    }

    /**
     * @param eventId
     * <p>
     * endEvent(eventId)
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void endEvent(String eventId) {
        // Each endEvent overload hands its helper call to executeAnalysis with the same arguments
        // it received.
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.endEvent(eventId));

    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void endEvent(String eventId, String tag) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.endEvent(eventId, tag));

    }

    @Override
    @IPCAnnotation(instance = "getInstance")
    public void endEvent(String eventId, String s1, String s2) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.endEvent(eventId, s1, s2));

    }


    @Override
    public void onExit(IEasyExitCallBack iEasyExitCallBack) {
        // If no module is registered under "analysis_aiolos", the helper's exit is skipped and the
        // callback runs at once on the caller's thread. A null callback is simply ignored in that
        // case.
        if(BBAnalysis.getInstance().getModuleInfo("analysis_aiolos")==null){
            if (iEasyExitCallBack != null) {
                iEasyExitCallBack.exitCallBack();
            }
            return;
        }
        AiolosAssistHelper.exitAiolos(iEasyExitCallBack);
    }

    /**
     * startTrack(渠道号, 追踪号);
     *
     * @param channelKey， 渠道号
     * @param trackId，    追踪号
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String channelKey, String trackId) {
        // Both values must be non-empty, otherwise the call is silently dropped. setOppoZmt runs
        // on the caller's thread before the tracking task is handed off.
        if (TextUtils.isEmpty(channelKey) || TextUtils.isEmpty(trackId)) return;
        setOppoZmt(channelKey);
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.startTrack(channelKey, trackId));
    }

    /**
     * reserve为空时同{@link #startTrack(String, String)}
     *
     * @param channelKey
     * @param trackId
     * @param reserve
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String channelKey, String trackId, String reserve) {
        // An empty reserve delegates to the two-argument overload, which repeats the checks and
        // the setOppoZmt call. Each path therefore applies setOppoZmt once.
        if (TextUtils.isEmpty(reserve)) {
            startTrack(channelKey, trackId);
            return;
        }

        if (TextUtils.isEmpty(channelKey) || TextUtils.isEmpty(trackId)) return;

        setOppoZmt(channelKey);
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.startTrack(channelKey, trackId, reserve));
    }

    /**
     * 支持外层传入定制接口
     *
     * @param channel string ，渠道号
     * @param map     Map  ,追踪所需信息
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String channel, Map<String, String> map) {
        // A null or empty map drops the call. The lambda captures the map reference itself, so
        // changes the caller makes before the task runs are visible to it.
        if (TextUtils.isEmpty(channel) || map == null || map.isEmpty()) return;

        setOppoZmt(channel);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startTrack(channel, map));
    }

    /**
     * 支持外层传入定制接口
     *
     * @param channelKey string ，渠道号
     * @param trackId    追踪号
     * @param map        其他扩展字段
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startTrack(String channelKey, String trackId, Map<String, String> map) {
        // All three inputs must be present and the map non-empty; otherwise nothing is recorded
        // and setOppoZmt is not called.
        if (TextUtils.isEmpty(channelKey) || TextUtils.isEmpty(trackId) || map == null || map.isEmpty())
            return;

        setOppoZmt(channelKey);
        KidsThreadUtil.executeAnalysis(() ->AiolosAssistHelper.startTrack(channelKey, trackId, map));
    }

    /**
     * A016渠道下，渠道号包含ZMT时记录OPPO_ZMT
     *
     * @param channelKey 渠道号
     */
    private static void setOppoZmt(String channelKey) {
        // Stores the key only when the channel code equals "A016" and the upper-cased key contains
        // "ZMT". For example, under "A016" the key "x_zmt_1" becomes "X_ZMT_1" and is stored,
        // while "abc" is not; any other channel code stores nothing.
        if (TextUtils.equals("A016", ProjectHelper.getChCode())) {
            if (!TextUtils.isEmpty(channelKey) && channelKey.toUpperCase().contains("ZMT")) {
                AppUtil.getDefault().setOPPO_ZMT(channelKey);
            }
        }
    }

    /**
     * startEvent(eventId)
     *
     * @param eventId 事件ID
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId) {
        // Each startEvent overload passes its arguments unchanged to the matching helper method
        // inside an executeAnalysis task.
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startEvent(eventId));
    }

    /**
     * startEvent(eventId, eventLabel)
     *
     * @param eventId    事件ID
     * @param eventLable 事件标签
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId, String eventLable) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startEvent(eventId, eventLable));
    }

    /**
     * startEvent(eventId, eventLable, eventTag)
     *
     * @param eventId    事件ID
     * @param eventLable 事件标签
     * @param eventTag   自定义描述字段
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void startEvent(String eventId, String eventLable, String eventTag) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.startEvent(eventId, eventLable, eventTag));
    }

    /**
     * @param activityName 当前Activity或Fragment名称
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void viewActivating(String activityName) {
        // Each viewActivating overload forwards the name, plus an optional event id, to the helper
        // inside an executeAnalysis task.
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.viewActivating(activityName));
    }

    /**
     * @param activityName String   当前Activity或Fragment名称
     * @param eventId      string  事件Id
     */
    @Override
    @IPCAnnotation(instance = "getInstance")
    public void viewActivating(String activityName, String eventId) {
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.viewActivating(activityName, eventId));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String eventId) {
        // Logs through L.i under TAG before handing the helper call off; the other calculateEvent
        // overloads follow the same pattern.
        L.i(TAG, "calculateEvent", eventId);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.calculateEvent(eventId));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String eventId, String msg) {
        L.i(TAG, "calculateEvent", eventId, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.calculateEvent(eventId, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void calculateEvent(String eventId, String tag, String msg) {
        L.i(TAG, "calculateEvent", eventId, tag, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.calculateEvent(eventId, tag, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId) {
        // recordEvent maps to the helper's eventPot. The one- and two-argument overloads log under
        // KidsLogTag.ANALYTICS, while the three-argument overload uses L.i.
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分】eventId=%s", eventId);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(eventId));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, String msg) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分】eventId=%s;参数=%s;", eventId, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(eventId, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, String tag, String msg) {
        L.i(TAG, "recordEvent", eventId, tag, msg);
        KidsThreadUtil.executeAnalysis(() -> AiolosAssistHelper.eventPot(eventId, tag, msg));
    }

    /**
     * Both strings must be non-empty. JSON parsing happens inside the task, and the parsed map
     * then goes to startTrack(String, Map) with eventId as the channel. That overload rejects a
     * null or empty map and hands off to executeAnalysis again. For example, msg {"a":"1"} yields
     * the map {a=1}, while msg {} yields an empty map, and nothing is tracked.
     */
    public void startTrackMap(String eventId, String msg) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(msg)) {
            return;
        }

        KidsThreadUtil.executeAnalysis(() -> {
            Map<String, String> map = GsonUtils.fromJson(msg, new TypeToken<Map<String, String>>() {
            }.getType());
            startTrack(eventId, map);
        });
    }

    /**
     * Here tag becomes the trackId of startTrack(String, String, Map). That overload again
     * requires a non-empty map after parsing and runs setOppoZmt with eventId.
     */
    public void startTrackMap(String eventId, String tag, String msg) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }

        KidsThreadUtil.executeAnalysis(() -> {
            Map<String, String> map = GsonUtils.fromJson(msg, new TypeToken<Map<String, String>>() {
            }.getType());
            startTrack(eventId, tag, map);
        });
    }

    /**
     * Supplies an exit callback to onExit(IEasyExitCallBack). When the callback fires, it waits
     * one second and then ends the process, but only if the app is no longer in the foreground.
     * When the analysis module is not registered, the callback runs immediately through the short
     * path in onExit.
     */
    public void onExit() {
        onExit(new IEasyExitCallBack() {
            // Held per callback object so that a repeated exitCallBack can cancel the pending
            // timer. For example, calls at 0 s and 0.5 s leave a single foreground check at 1.5 s
            // instead of two.
            Disposable exitTimerSubscription;

            @Override
            public boolean exitCallBack() {
                Timber.tag("exitCallBack").e("回调");
                KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "发送广告数据结束");
                if (exitTimerSubscription != null) {
                    exitTimerSubscription.dispose();
                    exitTimerSubscription = null;
                }
                // The 1000 ms timer result is observed on the Android main thread, so
                // finishAllActivity and the foreground check run there. Activities are finished
                // before System.exit(0) terminates the process.
                exitTimerSubscription = Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            if (!KidsAppUtil.isAppOnForeground()) {
                                Timber.tag("exitCallBack").e("退出进程");
                                ActivityManager.getDefault().finishAllActivity();
                                System.exit(0);
                            }else{
                                Timber.tag("exitCallBack").e("取消退出进程");
                            }
                        });
                // The callback always returns false.
                return false;
            }
        });
    }

    /**
     * Logs the event's name and code, then records only getEventCode() with msg through the
     * two-argument overload, which logs a second time. A null aiolosEvent fails at the logging
     * line, before anything is recorded.
     */
    public void recordEvent(AiolosEvent aiolosEvent, String msg) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s;参数=%s}", aiolosEvent.getEventName(), aiolosEvent.getEventCode(), msg);
        recordEvent(aiolosEvent.getEventCode(), msg);
    }

    /**
     * Logs the name and code, then records the code alone through recordEvent(String).
     */
    public void recordEvent(AiolosEvent aiolosEvent) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s}", aiolosEvent.getEventName(), aiolosEvent.getEventCode());
        recordEvent(aiolosEvent.getEventCode());

    }

    /**
     * s1 and s2 become the tag and msg of recordEvent(String, String, String), which logs again
     * through L.i before the eventPot call is handed off.
     */
    public void recordEvent(AiolosEvent aiolosEvent, String s1, String s2) {
        KidsLogUtil.i(KidsLogTag.ANALYTICS, "【经分统计】aiolosEvent={eventName=%s;eventCode=%s;1级参数=%s;2级参数=%s}", aiolosEvent.getEventName(), aiolosEvent.getEventCode(), s1, s2);
        recordEvent(aiolosEvent.getEventCode(), s1, s2);
    }


}
