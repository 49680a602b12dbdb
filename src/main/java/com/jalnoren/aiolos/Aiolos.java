/*
 * Singleton front door of the statistics SDK that forwards app lifecycle, events, tracks, modules,
 * user properties and device ids to AiolosManager and a few other singletons. startup stores the
 * config in AiolosGlobals before it initialises anything, and it starts the services only when the
 * config allows; otherwise initDevice starts them later. AB test and user-type answers come from
 * the JSON init data cached by CacheManager, read as a flat string map. Defaults recorded by
 * requestABTest fill in when that data holds no value for a key.
 */
package com.jalnoren.aiolos;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.identity.PushTokenIdentity;
import com.jalnoren.aiolos.identity.PushTokenPlatformIdentity;
import com.jalnoren.aiolos.interfaces.ICreateNewSessionIdCallback;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.aiolos.report.CrashReporter;
import com.jalnoren.aiolos.report.DeviceIdLogic;
import com.jalnoren.aiolos.report.EventLogic;
import com.jalnoren.aiolos.report.ExtraDataManager;
import com.jalnoren.aiolos.report.FlowTrackingLogic;
import com.jalnoren.aiolos.report.InitManager;
import com.jalnoren.aiolos.storage.CacheManager;
import com.jalnoren.aiolos.util.ApplicationHolder;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.IdGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the Aiolos statistics SDK: events, page views, flow tracks, modules, ids.
 * Values the server returned with the device init (getDeviceInitInfo) answer the AB test and
 * user type queries.
 */
public class Aiolos {
    /**
     * Built eagerly, so getInstance never returns null; the private constructor keeps it the only
     * instance.
     */
    private static final Aiolos INSTANCE = new Aiolos();
    /**
     * Session key shared by the app-level lifecycle calls onCreate, onResume, onPause and
     * onDestory.
     */
    private static final String APP_KEY = "app";
    /**
     * Defaults recorded by requestABTest, keyed by test key, in a plain HashMap with no locking. A
     * later request for the same key replaces the earlier default.
     */
    private final Map<String, String> abTestDefaults = new HashMap<>();

    public static Aiolos getInstance() {
        return INSTANCE;
    }

    private Aiolos() {
    }

    private AiolosManager manager() {
        return AiolosManager.getInstance();
    }

    /**
     * The config is stored in AiolosGlobals before initSdk, because initDevice and HttpClient read
     * it from there. With enableToInit false, only the SDK is initialised and the device services
     * wait for initDevice.
     */
    public void startup(AiolosConfigBuild config) {
        AiolosGlobals.config = config;
        Application app = ApplicationHolder.getApplication();
        manager().initSdk(app);
        if (config.isEnableToInit()) {
            manager().startServices();
        }
    }

    /**
     * Starts the device work that a pre-initialised startup left out.
     */
    public void initDevice() {
        // Relies on startup having stored a config; the flag is set on that config before the
        // services start.
        AiolosGlobals.getConfig().setEnableToInit(true);
        manager().startServices();
    }

    public void onCreate() {
        manager().handleAppState(APP_KEY);
    }

    public void onResume() {
        manager().resumeTracking(APP_KEY);
    }

    public void onPause() {
        manager().pauseTracking(APP_KEY);
    }

    /**
     * The class name serves as both arguments here and in onStop.
     */
    public void onStart(String className) {
        manager().recordTrackEvent(className, className);
    }

    public void onStop(String className) {
        manager().recordEventPair(className, className);
    }

    public void onDestory() {
        manager().removeSessionKey(APP_KEY);
    }

    public void onExit(IOnExitListener listener) {
        manager().onExit(listener);
    }

    public void startEvent(String eventId) {
        manager().startEvent(eventId, false);
    }

    public void startEvent(String eventId, String arg1) {
        manager().startEventWithArgsTimed(eventId, arg1, null, false);
    }

    public void startEvent(String eventId, String arg1, String arg2) {
        manager().startEventArgs(eventId, arg1, arg2);
    }

    /**
     * An id alone goes through endKeyEvent, while both overloads with args go through stopEvent;
     * the one-arg overload passes null as arg2.
     */
    public void endEvent(String eventId) {
        manager().endKeyEvent(eventId);
    }

    public void endEvent(String eventId, String arg1) {
        manager().stopEvent(eventId, arg1, null);
    }

    public void endEvent(String eventId, String arg1, String arg2) {
        manager().stopEvent(eventId, arg1, arg2);
    }

    /**
     * Each calculateEvent overload counts by 1; the one-arg overload passes null for arg2.
     */
    public void calculateEvent(String eventId) {
        manager().calculateEvent(eventId, 1);
    }

    public void calculateEvent(String eventId, String arg1) {
        manager().calculateEventWithArgs(eventId, arg1, null, 1);
    }

    public void calculateEvent(String eventId, String arg1, String arg2) {
        manager().calculateEventWithArgs(eventId, arg1, arg2, 1);
    }

    public void viewActivating(String viewName) {
        manager().trackPage(viewName);
    }

    /**
     * The activity name is dropped, so both overloads track only the view name.
     */
    public void viewActivating(String viewName, String activity) {
        manager().trackPage(viewName);
    }

    public void startEventWithKey(String eventId, String key, String value) {
        manager().startEventWithKey(eventId, key, value, false);
    }

    public void startEventWithKey(String eventId, String key1, String value1, String key2, String value2) {
        manager().startEventWithKeys(eventId, key1, value1, key2, value2);
    }

    /**
     * Key and value are joined with no separator. So key "a" with value "bc" and key "ab" with
     * value "c" both end as "abc".
     */
    public void endEventWithKey(String eventId, String key, String value) {
        manager().endEvent(eventId, key + value);
    }

    /**
     * Unlike the other event calls, this one goes straight to EventLogic and is synchronized on
     * the Aiolos instance.
     */
    public synchronized void endEventWithKey(String eventId, String key1, String value1, String key2, String value2) {
        EventLogic.getInstance().endActionByFullKey(eventId, key1, value1, key2, value2);
    }

    public void recordEventWithKey(String eventId, String key, String value) {
        manager().recordEventWithKeyValue(eventId, key, value);
    }

    public void recordEventWithKey(String eventId, String key1, String value1, String key2, String value2) {
        manager().recordEventWithKeys(eventId, key1, value1, key2, value2);
    }

    public void recordEvent(String eventId) {
        manager().endEventWithId(eventId);
    }

    public void recordEvent(String eventId, String arg1) {
        manager().recordArgEvent(eventId, arg1, null);
    }

    public void recordEvent(String eventId, String arg1, String arg2) {
        manager().recordArgEvent(eventId, arg1, arg2);
    }

    /**
     * aims is the package name of the app the click leads to.
     */
    public void startTrack(String trackArg1, String aims) {
        // Overloads without trackArg2 pass an empty string in its place.
        manager().startTrack(trackArg1, "", aims);
    }

    public void startTrack(String trackArg1, String trackArg2, String aims) {
        manager().startTrack(trackArg1, trackArg2, aims);
    }

    public void startTrack(String trackArg1, Map<String, String> aims) {
        manager().startTrackWithMap(trackArg1, "", aims);
    }

    public void startTrack(String trackArg1, String trackArg2, Map<String, String> aims) {
        manager().startTrackWithMap(trackArg1, trackArg2, aims);
    }

    public void enterModule(String moduleName) {
        manager().enterModule(moduleName);
    }

    public void exitModule(String moduleName) {
        manager().exitModule(moduleName);
    }

    /**
     * Only remembers the default and sends nothing; the stored value is what getABTestResult falls
     * back to.
     */
    public void requestABTest(String testKey, String defaultValue) {
        abTestDefaults.put(testKey, defaultValue);
    }

    /**
     * Choice order: first a non-empty value for the key in the init data, then the default stored
     * by requestABTest, then the defaultValue passed here. Example: init data {"btn":""} and an
     * earlier requestABTest("btn", "A") give "A", because an empty init value counts as missing.
     */
    public String getABTestResult(String testKey, String defaultValue) {
        String value = getInitValue(testKey);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        String requested = abTestDefaults.get(testKey);
        return requested != null ? requested : defaultValue;
    }

    /**
     * The New variants behave exactly like requestABTest and getABTestResult.
     */
    public void requestABTestNew(String testKey, String defaultValue) {
        requestABTest(testKey, defaultValue);
    }

    public String getABTestResultNew(String testKey, String defaultValue) {
        return getABTestResult(testKey, defaultValue);
    }

    public String getAppUserType() {
        return getInitValue("appUserType");
    }

    public String getDeviceUserType() {
        return getInitValue("deviceUserType");
    }

    public String getDeviceInitInfo() {
        return CacheManager.getInstance().getInitData();
    }

    /**
     * Parses the whole cached init JSON on each call. Empty data, a missing key, a JSON null, or
     * JSON that Gson cannot read as a string map each yield an empty string, so callers cannot
     * tell absence from an empty value.
     */
    private String getInitValue(String key) {
        String json = CacheManager.getInstance().getInitData();
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            String value = map == null ? null : map.get(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public String getCurrentSessionId() {
        return manager().getSessionId();
    }

    public void setICreateNewSessionIdCallback(ICreateNewSessionIdCallback callback) {
        manager().setSessionIdCallback(callback);
    }

    /**
     * setCS sets a user property, setTag sets an app param through setAppParam, and setTofKey sets
     * one through setAppParamOnly, the same call that loginAction uses.
     */
    public void setCS(String key, String value) {
        manager().setUserProperty(key, value);
    }

    public void setTag(String key, String value) {
        manager().setAppParam(key, value);
    }

    public void setTofKey(String key, String value) {
        manager().setAppParamOnly(key, value);
    }

    public void setGoogleAppInstanceId(String appInstanceId) {
        ExtraDataManager.getInstance().setExtraData("appInstanceId", appInstanceId);
    }

    /**
     * Numbers are stored as decimal strings, so zoneId 7 becomes "7"; name is passed as given.
     */
    public void loginAction(long gender, String name, int zoneId, long loginCount, long appLoginCount) {
        manager().setAppParamOnly("gender", String.valueOf(gender));
        manager().setAppParamOnly("loginName", name);
        manager().setAppParamOnly("zoneId", String.valueOf(zoneId));
        manager().setAppParamOnly("loginCount", String.valueOf(loginCount));
        manager().setAppParamOnly("appLoginCount", String.valueOf(appLoginCount));
    }

    /**
     * userId and userName are set first, so a tagsMap entry keyed userId or userName overrides
     * them; a null map sets only those two.
     */
    public void updateUserTag(long userId, String userName, Map<String, String> tagsMap) {
        manager().setUserProperty("userId", String.valueOf(userId));
        manager().setUserProperty("userName", userName);
        if (tagsMap != null) {
            for (Map.Entry<String, String> entry : tagsMap.entrySet()) {
                manager().setUserProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Kept in AiolosGlobals, where getOaid reads it back, and also handed to DeviceUtil with the
     * application.
     */
    public void setOaid(String oaid) {
        AiolosGlobals.oaid = oaid;
        DeviceUtil.setOaid(manager().getApplication(), oaid);
    }

    public String getOaid() {
        return AiolosGlobals.oaid;
    }

    /**
     * vaid and aaid are passed on in the reverse of this method's order: oaid, aaid, vaid.
     */
    public void setMsaData(String oaid, String vaid, String aaid) {
        InitManager.getInstance().setMsaIds(manager().getApplication(), oaid, aaid, vaid);
    }

    /**
     * The three-arg form passes null for firstAttribution.
     */
    public void setHuaweiPromoteInfo(String channelInfo, String taskId, String extra) {
        InitManager.getInstance().setHuaweiInfo(channelInfo, taskId, extra, null);
    }

    public void setHuaweiPromoteInfo(String channelInfo, String taskId, String extra, String firstAttribution) {
        InitManager.getInstance().setHuaweiInfo(channelInfo, taskId, extra, firstAttribution);
    }

    public String getAndroidid(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    public String getMac(Context context) {
        return DeviceUtil.getMacCached(context);
    }

    public String getImei(Context context) {
        return DeviceUtil.getImei(context);
    }

    /**
     * Prefers the id that DeviceIdLogic already holds and otherwise falls back to DeviceUtil's
     * device key. The context is set on the shared DeviceIdLogic first and stays set after the
     * call.
     */
    public String getDeviceid(Context context) {
        DeviceIdLogic logic = DeviceIdLogic.getInstance();
        logic.setContext(context);
        return logic.hasDeviceId() ? logic.getDeviceId() : DeviceUtil.getDeviceKey(context);
    }

    public String getOpenID() {
        return AiolosGlobals.openId;
    }

    public long getTimeStamp() {
        return IdGenerator.currentTime();
    }

    public void reportCrashFromOutside(String type, String errorInfo, String errorMessage, String tid) {
        // Arguments are reordered for CrashReporter, with tid first and type last.
        CrashReporter.getInstance().reportCrash(tid, errorInfo, errorMessage, type);
    }

    /**
     * A fresh identity object is made per call; the token and the platform are stored one after
     * the other.
     */
    public void submitPushToken(String pushToken, int platform) {
        new PushTokenIdentity().set(pushToken);
        new PushTokenPlatformIdentity().set(platform);
    }

    public String getPushToken() {
        return new PushTokenIdentity().get();
    }

    public int getPushTokenPlatform() {
        // A platform that was never stored reads as null and is returned as -1.
        Integer platform = new PushTokenPlatformIdentity().get();
        return platform == null ? -1 : platform;
    }

    /**
     * True once the device init report went through (the app is marked as activated).
     */
    public boolean isMarked(Context context) {
        return FlowTrackingLogic.getInstance().isPostActed(context);
    }
}
