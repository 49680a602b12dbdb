/*
 * Provides a lazily created singleton module in front of AiolosAnalysisImpl: most methods check
 * the shared static mImpl and forward to it, so nothing reaches Aiolos until initModule has
 * created the implementation. initModule creates mImpl only when the module info names this module
 * ("analysis_aiolos", case-insensitive) or gives no name, and then lets the implementation start
 * Aiolos. Before that, or when the name does not match, void calls do nothing and getters return
 * fixed fallbacks: null, an empty string, -1, or the current time in seconds. The duration, map,
 * page and Context-based lifecycle overloads skip the mImpl check and go to AiolosAnalysisStubs
 * with this module instead.
 */
package com.ralbetec.android.analysis.aiolos;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.interfaces.ICreateNewSessionIdCallback;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;

import analysis.AiolosAnalysisStubs;

import java.util.Map;

/**
 * <pre>
 * 描述：Aiolos 应用侧自己实现的分析库接口
 * </pre>
 */
public class BBAiolosAnalysis extends BaseModule implements IBBAiolosAnalysis {

    /**
     * The single module object, built on the first getInstance call. It is volatile so that the
     * double-checked lock below publishes a fully constructed object to other threads.
     */
    private static volatile BBAiolosAnalysis instance;
    /**
     * The shared implementation is static, so it belongs to the class rather than to the instance.
     * It stays null until initModule accepts the module name, and every guarded forwarding method
     * treats null as not initialised.
     */
    private static volatile AiolosAnalysisImpl mImpl;

    /**
     * Double-checked locking: the unsynchronized first test avoids taking the lock once the
     * instance exists, and the second test inside the lock stops two threads that both saw null
     * from building two modules.
     */
    protected static BBAiolosAnalysis getInstance() {
        if (instance == null) {
            synchronized (BBAiolosAnalysis.class) {
                if (instance == null) {
                    instance = new BBAiolosAnalysis();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the existing implementation if there is one, so a second initModule call never
     * replaces it. Otherwise one is created only for an empty name or a case-insensitive match
     * with getModuleName(). For example, "ANALYSIS_AIOLOS" or "" creates it, while
     * "analysis_other" leaves mImpl null.
     */
    private AiolosAnalysisImpl initImpl(String moduleName) {
        if (mImpl != null) {
            return mImpl;
        }

        if (TextUtils.isEmpty(moduleName) || moduleName.equalsIgnoreCase(getModuleName())) {
            mImpl = new AiolosAnalysisImpl();
        }
        return mImpl;
    }

    /**
     * Private, so getInstance is the only way to build the module. The base module receives the
     * context held by BBModuleManager.
     */
    private BBAiolosAnalysis() {
        super(BBModuleManager.getContext());
    }


    @Override
    public void initModule(IAnalysisModuleInfo iModuleInfo) throws Exception {
        // A null info returns before any implementation is created, so the module stays inert.
        if (iModuleInfo == null) {
            return;
        }

        // initImpl already assigns mImpl, and storing its result again keeps the field equal to
        // what initImpl returned.
        mImpl = initImpl(iModuleInfo.getModuleName());
        // A null result means the name did not match, and initialisation is skipped without an
        // error.
        if (mImpl != null) {
            mImpl.initModule(iModuleInfo);
        }
    }

    @Override
    public void destroyModule() {
        // Delegates to the implementation, which only logs and does not clear mImpl, so forwarding
        // continues after this call.
        if (mImpl != null) {
            mImpl.destroyModule();
        }
    }

    @Override
    public void onCreate() {
        if (mImpl != null) {
            mImpl.onCreate();
        }
    }

    @Override
    public void onResume(Context context) {
        if (mImpl != null) {
            mImpl.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (mImpl != null) {
            mImpl.onPause(context);
        }
    }

    @Override
    public void onStart(String className) {
        if (mImpl != null) {
            mImpl.onStart(className);
        }
    }

    @Override
    public void onStop(String className) {
        if (mImpl != null) {
            mImpl.onStop(className);
        }
    }

    @Override
    public void onDestroy() {
        if (mImpl != null) {
            mImpl.onDestroy();
        }
    }

    @Override
    public void aftInit() {
        // Must follow initModule: with mImpl null this does nothing. Even with an implementation,
        // it only acts when the config asked for pre-init.
        if (mImpl != null) {
            mImpl.aftInit();
        }
    }

    @Override
    public void startEvent(String eventName) {
        // Each guarded forwarder has this shape: a null mImpl makes the call a silent no-op.
        if (mImpl != null) {
            mImpl.startEvent(eventName);
        }

    }

    @Override
    public void endEvent(String eventName) {
        if (mImpl != null) {
            mImpl.endEvent(eventName);
        }

    }

    @Override
    public void calculateEvent(String eventName) {
        if (mImpl != null) {
            mImpl.calculateEvent(eventName);
        }
    }

    @Override
    public void viewActivating(String viewName) {
        if (mImpl != null) {
            mImpl.viewActivating(viewName);
        }
    }

    @Override
    public void startEventWithKey(String eventName, String key, String value) {
        if (mImpl != null) {
            mImpl.startEventWithKey(eventName, key, value);
        }
    }

    @Override
    public void endEventWithKey(String eventName, String key, String value) {
        if (mImpl != null) {
            mImpl.endEventWithKey(eventName, key, value);
        }
    }

    @Override
    public void recordEventWithKey(String eventName, String key, String value) {
        if (mImpl != null) {
            mImpl.recordEventWithKey(eventName, key, value);
        }
    }

    @Override
    public void startTrack(String trackName, String pageName) {
        if (mImpl != null) {
            mImpl.startTrack(trackName, pageName);
        }

    }

    @Override
    public void eventPot(String eventCode, AnalysisModuleTypeMode... analysisModuleTypeMode) {
        if (mImpl != null) {
            mImpl.eventPot(eventCode, analysisModuleTypeMode);
        }
    }

    @Override
    public void release() {
        // Only calls destroyModule. mImpl is kept, so later calls still reach Aiolos.
        destroyModule();
    }

    @Override
    public void startEvent(String eventName, String activity) {
        if (mImpl != null) {
            mImpl.startEvent(eventName, activity);
        }
    }

    @Override
    public void endEvent(String eventName, String activity) {
        if (mImpl != null) {
            mImpl.endEvent(eventName, activity);
        }
    }

    @Override
    public void calculateEvent(String eventName, String activity) {
        if (mImpl != null) {
            mImpl.calculateEvent(eventName, activity);
        }
    }

    @Override
    public void viewActivating(String viewName, String activity) {
        if (mImpl != null) {
            mImpl.viewActivating(viewName, activity);
        }
    }

    @Override
    public void startTrack(String trackName, Map<String, String> propertymap) {
        if (mImpl != null) {
            mImpl.startTrack(trackName, propertymap);
        }
    }

    @Override
    public void startTrack(String trackName, String pageName, String value) {
        if (mImpl != null) {
            mImpl.startTrack(trackName, pageName, value);
        }
    }

    @Override
    public void startTrack(String trackName, String pageName, Map<String, String> propertymap) {
        if (mImpl != null) {
            mImpl.startTrack(trackName, pageName, propertymap);
        }
    }

    @Override
    public void eventPot(String eventCode, String eventPrams, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        // The module-type varargs are handed on, although the implementation does not pass them to
        // Aiolos.
        if (mImpl != null) {
            mImpl.eventPot(eventCode, eventPrams, analysisModuleTypeModes);
        }
    }

    @Override
    public void startEvent(String eventName, String context, String activity) {
        if (mImpl != null) {
            mImpl.startEvent(eventName, context, activity);
        }
    }

    @Override
    public void calculateEvent(String eventName, String context, String activity) {
        if (mImpl != null) {
            mImpl.calculateEvent(eventName, context, activity);
        }
    }

    @Override
    public void endEvent(String eventName, String context, String activity) {
        if (mImpl != null) {
            mImpl.endEvent(eventName, context, activity);
        }
    }

    @Override
    public void startEventWithKey(String eventName, String key1, String value1, String key2, String value2) {
        if (mImpl != null) {
            mImpl.startEventWithKey(eventName, key1, value1, key2, value2);
        }
    }

    @Override
    public void recordEventWithKey(String eventName, String key1, String value1, String key2, String value2) {
        if (mImpl != null) {
            mImpl.recordEventWithKey(eventName, key1, value1, key2, value2);
        }
    }

    @Override
    public void endEventWithKey(String eventName, String key1, String value1, String key2, String value2) {
        if (mImpl != null) {
            mImpl.endEventWithKey(eventName, key1, value1, key2, value2);
        }
    }

    @Override
    public void eventPot(String eventCode, String eventPrams, String eventContext, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        if (mImpl != null) {
            mImpl.eventPot(eventCode, eventPrams, eventContext, analysisModuleTypeModes);
        }
    }

    @Override
    public void eventPot(String eventCode, String eventPrams, String eventContext, int eventTime, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        // There is no mImpl check here: this overload and the following stub-routed ones run even
        // before initModule, and they pass this module rather than the implementation.
        AiolosAnalysisStubs.eventWithDuration(this, eventCode, eventPrams, eventContext, eventTime, analysisModuleTypeModes);
    }

    @Override
    public void eventPot(String eventCode, Map propertymap, AnalysisModuleTypeMode... analysisModuleTypeModes) {
        AiolosAnalysisStubs.eventWithParams(this, eventCode, propertymap, analysisModuleTypeModes);
    }

    @Override
    public void onPageStart(String pageName) {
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
        if (mImpl != null) {
            mImpl.requestABTest(versionId, groupId);
        }
    }

    @Override
    public String getABTestResult(String versionId, String groupId) {
        if (mImpl != null) {
            return mImpl.getABTestResult(versionId, groupId);
        }
        // The fallback when not initialised is null. getCurrentSessionId, getDeviceID,
        // getPushToken and getDeviceInitInfo fall back to an empty string instead, so callers must
        // handle both.
        return null;
    }

    @Override
    public void requestABTestNew(String type, String configId) {
        if (mImpl != null) {
            mImpl.requestABTestNew(type, configId);
        }
    }

    @Override
    public String getABTestResultNew(String versionId, String groupId) {
        if (mImpl != null) {
            return mImpl.getABTestResultNew(versionId, groupId);
        }
        return null;
    }

    @Override
    public String getAppUserType() {
        if (mImpl != null) {
            return mImpl.getAppUserType();
        }
        return null;
    }

    @Override
    public String getCurrentSessionId() {
        if (mImpl != null) {

            return mImpl.getCurrentSessionId();
        }
        // Returns an empty string, not null, before initialisation.
        return "";
    }

    @Override
    public void setCS(String key, String deviceID) {
        if (mImpl != null) {
            mImpl.setCS(key, deviceID);
        }
    }

    @Override
    public void setOaid(String oaid) {
        if (mImpl != null) {
            mImpl.setOaid(oaid);
        }
    }

    @Override
    public String getOaid() {
        if (mImpl != null) {
            return mImpl.getOaid();
        }
        return null;
    }

    @Override
    public String getAndroidid() {
        // Device identifiers fall back to null, except getDeviceID, which falls back to an empty
        // string.
        if (mImpl != null) {
            return mImpl.getAndroidid();
        }
        return null;
    }

    @Override
    public String getMac() {
        if (mImpl != null) {
            return mImpl.getMac();
        }
        return null;
    }

    @Override
    public String getDeviceID() {
        if (mImpl != null) {
            return mImpl.getDeviceID();
        }
        return "";
    }

    @Override
    public String getImei() {
        if (mImpl != null) {
            return mImpl.getImei();
        }
        return null;
    }

    @Override
    public void setMsaData(String oaid, String vaid, String aaid) {
        if (mImpl != null) {
            mImpl.setMsaData(oaid, vaid, aaid);
        }
    }

    @Override
    public void reportCrashFromOutside(int type, String errorInfo, String errorMessage, String tid) {
        if (mImpl != null) {
            // The int type is passed through unchanged; the implementation converts it to text.
            mImpl.reportCrashFromOutside(type, errorInfo, errorMessage, tid);
        }
    }

    @Override
    public void setTag(String tag, String bbappid) {
        if (mImpl != null) {
            mImpl.setTag(tag, bbappid);
        }
    }

    @Override
    public void setTofKey(String tofKey, String openId) {
        if (mImpl != null) {
            mImpl.setTofKey(tofKey, openId);
        }
    }

    @Override
    public long getTimeStamp() {
        if (mImpl != null) {
            return mImpl.getTimeStamp();
        }
        // The fallback converts wall-clock milliseconds to whole seconds by integer division:
        // 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void loginAction(long gender, String name, int zoneId, long loginCount, long appLoginCount) {
        if (mImpl != null) {
            mImpl.loginAction(gender, name, zoneId, loginCount, appLoginCount);
        }
    }

    @Override
    public void updateUserTag(long userId, String userName, Map<String, String> tagsMap) {
        if (mImpl != null) {
            mImpl.updateUserTag(userId, userName, tagsMap);
        }
    }

    @Override
    public void exitAiolos(IEasyExitCallBack exitCallBack) {
        if (mImpl != null) {
            // Without an implementation the callback is never invoked, so a caller waiting on it
            // is not notified.
            mImpl.exitAiolos(exitCallBack);
        }
    }

    @Override
    public void submitPushToken(String pushToken, int platform) {
        if (mImpl != null) {
            mImpl.submitPushToken(pushToken, platform);
        }
    }

    @Override
    public String getPushToken() {
        if (mImpl != null) {
            return mImpl.getPushToken();
        }
        return "";
    }

    @Override
    public int getPushTokenPlatform() {
        if (mImpl != null) {
            return mImpl.getPushTokenPlatform();
        }
        // Returns -1 when no implementation exists.
        return -1;
    }

    @Override
    public void setICreateNewSessionIdCallback(final ICreateNewSessionIdCallback createNewSessionIdCallback) {
        // The registration is dropped when mImpl is null and is not stored for later, so a
        // callback set before initModule never receives session ids.
        if (mImpl != null) {
            mImpl.setICreateNewSessionIdCallback(createNewSessionIdCallback);
        }
    }

    @Override
    public void enterModule(String moduleName) {
        if (mImpl != null) {
            mImpl.enterModule(moduleName);
        }
    }

    @Override
    public void exitModule(String moduleName) {
        if (mImpl != null) {
            mImpl.exitModule(moduleName);
        }
    }

    @Override
    public void setGoogleAppInstanceId(String appInstanceId) {
        if (mImpl != null) {
            mImpl.setGoogleAppInstanceId(appInstanceId);
        }
    }

    @Override
    public void hwPromoteInfo(String key, String value, String isFilter) {
        if (mImpl != null) {
            mImpl.hwPromoteInfo(key, value, isFilter);
        }
    }

    @Override
    public void hwPromoteInfo(String key, String value, String isFilter, String isFirstAttribution) {
        if (mImpl != null) {
            mImpl.hwPromoteInfo(key, value, isFilter, isFirstAttribution);
        }
    }

    @Override
    public String getDeviceInitInfo() {
        if (mImpl != null) {
            return mImpl.getDeviceInitInfo();
        }
        return "";
    }

    @Override
    public String getOpenID() {
        if (mImpl != null) {
            return mImpl.getOpenID();
        }
        return null;
    }

    @Override
    public String getDeviceUserType() {
        if (mImpl != null) {
            return mImpl.getDeviceUserType();
        }
        return null;
    }

    @Override
    public String desc() {
        // isDebug is inherited from BaseModule: the description is an empty string when it is true
        // and null otherwise.
        return isDebug ? "" : null;
    }

    @Override
    public String getModuleName() {
        // initImpl compares module info names against this value, so changing it changes which
        // module info creates the implementation.
        return "analysis_aiolos";
    }

    @Override
    public String[] listDependencies() {
        // Null, not an empty array, is returned as the dependency list.
        return null;
    }

    @Override
    public int getModuleVersion() {
        // Fixed version number reported through the module interface.
        return 10000;
    }


}
