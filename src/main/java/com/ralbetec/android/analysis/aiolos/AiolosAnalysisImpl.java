/*
 * Adapts the app's analysis interface to the Aiolos singleton: nearly every method forwards its
 * arguments unchanged to Aiolos.getInstance(), so results, threading and failures come from that
 * library. initModule must run first with an AiolosAnalysisConfigBean. It keeps that bean in
 * configBean, adjusts it and starts Aiolos, and aftInit later reads the same bean to finish device
 * setup once. A few methods change their arguments on the way: an int crash type becomes text, app
 * callbacks are wrapped in the library's own listener types, and the device-ID getters supply the
 * module manager's context. The duration, map, page and Context-based lifecycle overloads instead
 * pass this instance to AiolosAnalysisStubs.
 */
package com.ralbetec.android.analysis.aiolos;

import android.content.Context;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.ralbetec.android.analysis.aiolos.bean.AiolosAnalysisConfigBean;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.interfaces.ICreateNewSessionIdCallback;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;

import analysis.AiolosAnalysisStubs;

import java.util.Map;

/**
 * <pre>
 * 描述：Aiolos 应用侧自己实现的分析库接口
 * </pre>
 */
public class AiolosAnalysisImpl implements IBBAiolosAnalysis {

    /**
     * Config bean captured by initModule and reused by aftInit. It stays null when initModule
     * never received an AiolosAnalysisConfigBean, and aftInit then does nothing.
     */
    private AiolosAnalysisConfigBean configBean;

    @Override
    public void initModule(IAnalysisModuleInfo iModuleInfo) throws Exception {
        // A null module info leaves Aiolos unstarted and configBean null, without throwing.
        if (iModuleInfo == null) {
            return;
        }
        // Only an AiolosAnalysisConfigBean starts the library. Any other config type is skipped
        // silently, so later forwarding calls reach an Aiolos instance that this method never
        // started.
        if (iModuleInfo.getConfigBuildBean() != null
                && iModuleInfo.getConfigBuildBean() instanceof AiolosAnalysisConfigBean) {
            configBean = (AiolosAnalysisConfigBean) iModuleInfo.getConfigBuildBean();
            // The bean is changed before startup, so these two settings override whatever the
            // caller set on it.
            configBean.setDisableAntiDebug(true);
            configBean.setDomainInfo("jalnoren.com");
            // startup runs only after the overrides above, so Aiolos receives the adjusted values.
            Aiolos.getInstance().startup(configBean);
        }
    }

    @Override
    public void destroyModule() {
        // Only logs. Aiolos is not shut down here; exitAiolos is the method that reaches the
        // library's exit hook.
        L.e("bb_aiolos", "USharjahAnalysisImpl.destroyModule()");
    }

    @Override
    public void onCreate() {
        Aiolos.getInstance().onCreate();
    }

    @Override
    public void onResume(Context context) {
        // The Context argument is not passed on; Aiolos is called with no arguments. The same
        // holds for onPause below.
        Aiolos.getInstance().onResume();
    }

    @Override
    public void onPause(Context context) {
        Aiolos.getInstance().onPause();
    }

    @Override
    public void onStart(String className) {
        // This String overload goes straight to Aiolos with a class name, while onStart(Context)
        // further down goes through AiolosAnalysisStubs instead.
        Aiolos.getInstance().onStart(className);
    }

    @Override
    public void onStop(String className) {
        Aiolos.getInstance().onStop(className);
    }

    @Override
    public void onDestroy() {
        Aiolos.getInstance().onDestory();
    }

    @Override
    public void aftInit() {
        // Runs device initialisation at most once, and only for a config that asked for pre-init.
        // The flag is cleared before initDevice, so a later call finds isPreInit false and skips.
        // Example: startup with preInit true, then aftInit called twice, gives one initDevice
        // call. Without a successful initModule, configBean is null and nothing happens.
        if (configBean != null && configBean.isPreInit()) {
            configBean.setPreInit(false);
            Aiolos.getInstance().initDevice();
        }
    }

    @Override
    public void startEvent(String eventName) {
        Aiolos.getInstance().startEvent(eventName);
    }

    @Override
    public void endEvent(String eventName) {
        Aiolos.getInstance().endEvent(eventName);
    }

    @Override
    public void calculateEvent(String eventName) {
        Aiolos.getInstance().calculateEvent(eventName);
    }

    @Override
    public void viewActivating(String viewName) {
        Aiolos.getInstance().viewActivating(viewName);
    }

    @Override
    public void startEventWithKey(String eventName, String key, String value) {
        Aiolos.getInstance().startEventWithKey(eventName, key, value);
    }

    @Override
    public void endEventWithKey(String eventName, String key, String value) {
        Aiolos.getInstance().endEventWithKey(eventName, key, value);
    }

    @Override
    public void recordEventWithKey(String eventName, String key, String value) {
        Aiolos.getInstance().recordEventWithKey(eventName, key, value);
    }

    @Override
    public void startTrack(String trackName, String pageName) {
        Aiolos.getInstance().startTrack(trackName, pageName);

    }

    @Override
    public void eventPot(String eventCode, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        // The module-type varargs are not passed on; only the event code reaches recordEvent.
        Aiolos.getInstance().recordEvent(eventCode);
    }

    @Override
    public void startEvent(String eventName, String activity) {
        Aiolos.getInstance().startEvent(eventName, activity);

    }

    @Override
    public void endEvent(String eventName, String activity) {
        Aiolos.getInstance().endEvent(eventName, activity);

    }

    @Override
    public void calculateEvent(String eventName, String activity) {
        Aiolos.getInstance().calculateEvent(eventName, activity);

    }

    @Override
    public void viewActivating(String viewName, String activity) {
        Aiolos.getInstance().viewActivating(viewName, activity);

    }

    @Override
    public void startTrack(String trackName, Map<String, String> propertymap) {
        Aiolos.getInstance().startTrack(trackName, propertymap);

    }

    @Override
    public void startTrack(String trackName, String pageName, String value) {
        Aiolos.getInstance().startTrack(trackName, pageName, value);

    }

    @Override
    public void startTrack(String trackName, String pageName, Map<String, String> propertymap) {
        Aiolos.getInstance().startTrack(trackName, pageName, propertymap);

    }

    @Override
    public void eventPot(String eventCode, String eventPrams, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        // As in the single-code overload, the module types stop here and only code and parameters
        // reach recordEvent.
        Aiolos.getInstance().recordEvent(eventCode, eventPrams);

    }

    @Override
    public void startEvent(String eventName, String context, String activity) {
        Aiolos.getInstance().startEvent(eventName, context, activity);
    }

    @Override
    public void calculateEvent(String eventName, String context, String activity) {
        Aiolos.getInstance().calculateEvent(eventName, context, activity);

    }

    @Override
    public void endEvent(String eventName, String context, String activity) {
        Aiolos.getInstance().endEvent(eventName, context, activity);

    }

    @Override
    public void startEventWithKey(String eventName, String key1, String value1, String key2, String value2) {
        Aiolos.getInstance().startEventWithKey(eventName, key1, value1, key2, value2);

    }

    @Override
    public void recordEventWithKey(String eventName, String key1, String value1, String key2, String value2) {
        Aiolos.getInstance().recordEventWithKey(eventName, key1, value1, key2, value2);

    }

    @Override
    public void endEventWithKey(String eventName, String key1, String value1, String key2, String value2) {
        Aiolos.getInstance().endEventWithKey(eventName, key1, value1, key2, value2);

    }

    @Override
    public void eventPot(String eventCode, String eventPrams, String eventContext, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        // Module types are again dropped; code, parameters and context go to recordEvent.
        Aiolos.getInstance().recordEvent(eventCode, eventPrams, eventContext);

    }

    @Override
    public void eventPot(String eventCode, String eventPrams, String eventContext, int eventTime, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        // Unlike its neighbours, this overload does not call Aiolos directly. It passes this
        // instance and all arguments, module types included, to AiolosAnalysisStubs.
        AiolosAnalysisStubs.eventWithDuration(this, eventCode, eventPrams, eventContext, eventTime, analysisModuleTypeModes);
    }

    @Override
    public void eventPot(String eventCode, Map propertymap, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        // Map-based events also go through AiolosAnalysisStubs with this instance as the first
        // argument.
        AiolosAnalysisStubs.eventWithParams(this, eventCode, propertymap, analysisModuleTypeModes);
    }

    @Override
    public void onPageStart(String pageName) {
        // Page start and end, and the Context-based onStart and onStop below, are routed through
        // AiolosAnalysisStubs rather than Aiolos.
        AiolosAnalysisStubs.onPageStart(this, pageName);

    }

    @Override
    public void onPageEnd(String pageName) {
        AiolosAnalysisStubs.onPageEnd(this, pageName);

    }

    @Override
    public void onStart(Context context) {
        AiolosAnalysisStubs.onStart(this, context);

    }

    @Override
    public void onStop(Context context) {
        AiolosAnalysisStubs.onStop(this, context);

    }

    @Override
    public void requestABTest(String versionId, String groupId) {
        Aiolos.getInstance().requestABTest(versionId, groupId);
    }

    @Override
    public String getABTestResult(String versionId, String groupId) {
        // The result comes straight from Aiolos with no fallback; BBAiolosAnalysis supplies null
        // when no implementation exists.
        return Aiolos.getInstance().getABTestResult(versionId, groupId);
    }

    @Override
    public void requestABTestNew(String type, String configId) {
        Aiolos.getInstance().requestABTestNew(type, configId);
    }

    @Override
    public String getABTestResultNew(String versionId, String groupId) {
        return Aiolos.getInstance().getABTestResultNew(versionId, groupId);
    }

    @Override
    public String getAppUserType() {
        return Aiolos.getInstance().getAppUserType();
    }

    @Override
    public String getCurrentSessionId() {
        return Aiolos.getInstance().getCurrentSessionId();
    }

    @Override
    public void setCS(String key, String deviceID) {
        Aiolos.getInstance().setCS(key, deviceID);
    }

    @Override
    public void setOaid(String oaid) {
        Aiolos.getInstance().setOaid(oaid);
    }

    @Override
    public String getOaid() {
        return Aiolos.getInstance().getOaid();
    }

    @Override
    public String getAndroidid() {
        // The device getters pass the context held by BBModuleManager, not one from the caller, so
        // they rely on that context being available.
        return Aiolos.getInstance().getAndroidid(BBModuleManager.getContext());
    }

    @Override
    public String getMac() {
        return Aiolos.getInstance().getMac(BBModuleManager.getContext());
    }

    @Override
    public String getDeviceID() {
        return Aiolos.getInstance().getDeviceid(BBModuleManager.getContext());
    }

    @Override
    public String getImei() {
        return Aiolos.getInstance().getImei(BBModuleManager.getContext());
    }

    @Override
    public void setMsaData(String oaid, String vaid, String aaid) {
        Aiolos.getInstance().setMsaData(oaid, vaid, aaid);
    }

    @Override
    public void reportCrashFromOutside(int type, String errorInfo, String errorMessage, String tid) {
        // Aiolos takes the crash type as text, so the int is converted with String.valueOf: type 3
        // becomes "3".
        Aiolos.getInstance().reportCrashFromOutside(String.valueOf(type), errorInfo, errorMessage, tid);
    }

    @Override
    public void setTag(String tag, String bbappid) {
        Aiolos.getInstance().setTag(tag, bbappid);
    }

    @Override
    public void setTofKey(String tofKey, String openId) {
        Aiolos.getInstance().setTofKey(tofKey, openId);
    }

    @Override
    public long getTimeStamp() {
        return Aiolos.getInstance().getTimeStamp();
    }

    @Override
    public void loginAction(long gender, String name, int zoneId, long loginCount, long appLoginCount) {
        Aiolos.getInstance().loginAction(gender, name, zoneId, loginCount, appLoginCount);
    }

    @Override
    public void updateUserTag(long userId, String userName, Map<String, String> tagsMap) {
        Aiolos.getInstance().updateUserTag(userId, userName, tagsMap);
    }

    @Override
    public void exitAiolos(IEasyExitCallBack exitCallBack) {
        // Wraps the app callback in the library's IOnExitListener. The null check lets a caller
        // pass null when it needs no notice of the exit.
        Aiolos.getInstance().onExit(new IOnExitListener() {
            @Override
            public void onExit() {
                if (exitCallBack != null) {
                    exitCallBack.exitCallBack();
                }
            }
        });
    }

    @Override
    public void submitPushToken(String pushToken, int platform) {
        Aiolos.getInstance().submitPushToken(pushToken, platform);
    }

    @Override
    public String getPushToken() {
        return Aiolos.getInstance().getPushToken();
    }

    @Override
    public int getPushTokenPlatform() {
        return Aiolos.getInstance().getPushTokenPlatform();
    }

    @Override
    public void setICreateNewSessionIdCallback(ICreateNewSessionIdCallback createNewSessionIdCallback) {
        // Adapts the app's callback interface to the library's interface of the same name and
        // passes each new session id string through. A null callback still registers a listener,
        // which then drops incoming ids.
        Aiolos.getInstance().setICreateNewSessionIdCallback(new com.jalnoren.aiolos.interfaces.ICreateNewSessionIdCallback() {
            @Override
            public void createNewSessionId(String s) {
                if (createNewSessionIdCallback != null) {
                    createNewSessionIdCallback.createNewSessionId(s);
                }
            }
        });
    }

    @Override
    public void enterModule(String moduleName) {
        Aiolos.getInstance().enterModule(moduleName);
    }

    @Override
    public void exitModule(String moduleName) {
        Aiolos.getInstance().exitModule(moduleName);
    }

    @Override
    public void setGoogleAppInstanceId(String appInstanceId) {
        Aiolos.getInstance().setGoogleAppInstanceId(appInstanceId);
    }

    @Override
    public void hwPromoteInfo(String key, String value, String isFilter) {
        // Both hwPromoteInfo overloads call the library's promote-info setter with the same
        // arguments; the four-argument form also passes isFirstAttribution.
        Aiolos.getInstance().setHuaweiPromoteInfo(key, value, isFilter);
    }

    @Override
    public void hwPromoteInfo(String key, String value, String isFilter, String isFirstAttribution) {
        Aiolos.getInstance().setHuaweiPromoteInfo(key, value, isFilter, isFirstAttribution);
    }

    @Override
    public String getDeviceInitInfo() {
        return Aiolos.getInstance().getDeviceInitInfo();
    }

    @Override
    public String getOpenID() {
        return Aiolos.getInstance().getOpenID();
    }

    @Override
    public String getDeviceUserType() {
        return Aiolos.getInstance().getDeviceUserType();
    }
}
