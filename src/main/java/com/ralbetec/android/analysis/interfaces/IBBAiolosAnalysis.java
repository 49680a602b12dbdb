/*
 * Extends the IBBAnalysis contract with the calls an Aiolos module offers: lifecycle hooks keyed
 * by class name, named events that are started, ended, calculated or recorded with up to two
 * key-value pairs, tracks, AB-test requests and result lookups, device and push identifiers, login
 * and user-tag updates, and an exit reported through IEasyExitCallBack. Many calls come in
 * overloads that add an activity name or a context string after the event name.
 */
package com.ralbetec.android.analysis.interfaces;

import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import java.util.Map;

public interface IBBAiolosAnalysis extends IBBAnalysis {

    void onCreate();

    /**
     * Unlike the inherited onStart(Context), these lifecycle hooks take a class name string.
     */
    void onStart(String className);

    void onStop(String className);

    void onDestroy();

    void startEvent(String eventName);

    void endEvent(String eventName);

    void calculateEvent(String eventName);

    void viewActivating(String viewName);

    void startEventWithKey(String eventName, String key, String value);

    void endEventWithKey(String eventName, String key, String value);

    void recordEventWithKey(String eventName, String key, String value);

    void startTrack(String trackName, String pageName);

    void startEvent(String eventName, String activity);

    void endEvent(String eventName, String activity);

    void calculateEvent(String eventName, String activity);

    void viewActivating(String viewName, String activity);

    void startTrack(String trackName, Map<String, String> propertymap);

    void startTrack(String trackName, String pageName, String value);

    void startTrack(String trackName, String pageName, Map<String, String> propertymap);

    void startEvent(String eventName, String context, String activity);

    void calculateEvent(String eventName, String context, String activity);

    void endEvent(String eventName, String context, String activity);

    void startEventWithKey(String eventName, String key1, String value1, String key2, String value2);

    void recordEventWithKey(String eventName, String key1, String value1, String key2, String value2);

    void endEventWithKey(String eventName, String key1, String value1, String key2, String value2);

    /**
     * Takes a raw Map, while the inherited overload takes Map<String, String>; both end in
     * module-type varargs.
     */
    void eventPot(String eventCode, Map propertymap, AnalysisModuleTypeMode... analysisModuleTypeModes);

    void requestABTest(String versionId, String groupId);

    /**
     * Keyed by the same versionId and groupId pair that requestABTest takes.
     */
    String getABTestResult(String versionId, String groupId);

    /**
     * requestABTestNew takes type and configId, while getABTestResultNew is keyed by versionId and
     * groupId.
     */
    void requestABTestNew(String type, String configId);

    String getABTestResultNew(String versionId, String groupId);

    String getAppUserType();

    String getCurrentSessionId();

    void setCS(String key, String deviceID);

    void setOaid(String oaid);

    String getOaid();

    String getAndroidid();

    String getMac();

    String getDeviceID();

    String getImei();

    void setMsaData(String oaid, String vaid, String aaid);

    void reportCrashFromOutside(int type, String errorInfo, String errorMessage, String tid);

    void setTag(String tag, String bbappid);

    void setTofKey(String tofKey, String openId);

    long getTimeStamp();

    /**
     * Same parameter types as IBBSharjahAnalysis.loginAction, here with named parameters.
     */
    void loginAction(long gender, String name, int zoneId, long loginCount, long appLoginCount);

    void updateUserTag(long userId, String userName, Map<String, String> tagsMap);

    /**
     * Completion is reported through IEasyExitCallBack, the same callback type that
     * IBBSharjahAnalysis.analyticsTerminate takes.
     */
    void exitAiolos(IEasyExitCallBack exitCallBack);

    void submitPushToken(String pushToken, int platform);

    String getPushToken();

    int getPushTokenPlatform();

    void setICreateNewSessionIdCallback(ICreateNewSessionIdCallback createNewSessionIdCallback);

    void enterModule(String moduleName);

    void exitModule(String moduleName);

    void setGoogleAppInstanceId(String appInstanceId);

    void hwPromoteInfo(String key, String value, String isFilter);

    void hwPromoteInfo(String key, String value, String isFilter, String isFirstAttribution);

    String getDeviceInitInfo();

    String getOpenID();

    String getDeviceUserType();
}
