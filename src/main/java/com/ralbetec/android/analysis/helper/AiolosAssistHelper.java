/*
 * Routes analytics calls from app code to the module that the shared BBAnalysis registry holds
 * under the key "analysis_aiolos", but only if that module implements IBBAiolosAnalysis. Every
 * static method does the same three steps: fetch the module, test its type, then forward the
 * arguments unchanged or fall back. Nothing is kept between calls, so the module is looked up
 * afresh each time. A call made before the module is registered, or while an object of another
 * type sits under that key, is dropped or answered with a fallback value. Void methods do nothing
 * on that path; getters return null, an empty string, -1 or a seconds value from the local clock,
 * depending on the method.
 */
package com.ralbetec.android.analysis.helper;

import android.content.Context;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.ICreateNewSessionIdCallback;
import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.util.Map;

/**
 * A stateless facade. The registry key is written as a literal in every method that does its own
 * lookup, so renaming the key means editing each of those method bodies.
 */
public class AiolosAssistHelper {


    /**
     * aftInit forwards without arguments. If the module is not registered yet, the call is lost
     * and is not retried, because nothing here records that it was attempted.
     */
    public static void aftInit() {
        // The lookup result is read once into a local, so the type test and the cast act on the
        // same object even if the registry entry changes in between.
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        // The instanceof test also rejects a module that is registered under the key but
        // implements only the base IBBAnalysis. Casting that object without the test would throw
        // ClassCastException.
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).aftInit();
        }
    }

    /**
     * The calculateEvent overloads differ only in how many strings they pass on. Nothing is
     * checked or defaulted here, so a null label or value reaches the module as null.
     */
    public static void calculateEvent(String eventId) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).calculateEvent(eventId);
        }
    }

    public static void calculateEvent(String eventId, String label) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).calculateEvent(eventId, label);
        }
    }

    public static void calculateEvent(String eventId, String label, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).calculateEvent(eventId, label, value);
        }
    }

    /**
     * The endEvent overloads have the same argument shapes as calculateEvent and startEvent. This
     * class keeps no record of which events were started, so it does no matching of start and end
     * calls.
     */
    public static void endEvent(String eventId) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).endEvent(eventId);
        }
    }

    public static void endEvent(String eventId, String label) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).endEvent(eventId, label);
        }
    }

    public static void endEvent(String eventId, String label, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).endEvent(eventId, label, value);
        }
    }

    /**
     * endEventWithKey takes a key/value pair instead of a label. The five-argument form below adds
     * a second pair, extraKey with extraValue, and forwards all five strings in the order
     * received.
     */
    public static void endEventWithKey(String eventId, String key, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).endEventWithKey(eventId, key, value);
        }
    }

    public static void endEventWithKey(String eventId, String key, String value, String extraKey, String extraValue) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).endEventWithKey(eventId, key, value, extraKey, extraValue);
        }
    }

    /**
     * enterModule and exitModule each forward a module name. Nothing here checks that an enter is
     * followed by an exit.
     */
    public static void enterModule(String moduleName) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).enterModule(moduleName);
        }
    }

    /**
     * The varargs modes arrive as an array. A call with no modes passes an empty array, and an
     * explicit null array is forwarded as null.
     */
    public static void eventPot(String eventId, AnalysisModuleTypeMode... modes) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).eventPot(eventId, modes);
        }
    }

    /**
     * Modes stays last because Java requires the varargs parameter to come last. For example,
     * eventPot(id, "a", "b") resolves to the three-string overload below with an empty modes
     * array.
     */
    public static void eventPot(String eventId, String label, AnalysisModuleTypeMode... modes) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).eventPot(eventId, label, modes);
        }
    }

    public static void eventPot(String eventId, String label, String value, AnalysisModuleTypeMode... modes) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).eventPot(eventId, label, value, modes);
        }
    }

    /**
     * This class never invokes callBack itself. A caller that continues only inside the callback
     * will not continue when the module is missing.
     */
    public static void exitAiolos(IEasyExitCallBack callBack) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).exitAiolos(callBack);
        }
    }

    public static void exitModule(String moduleName) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).exitModule(moduleName);
        }
    }

    /**
     * The null fallback looks the same as a module that returns null itself, so callers have to
     * treat null as "no result" in both cases.
     */
    public static String getABTestResult(String testId, String param) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getABTestResult(testId, param);
        }
        return null;
    }

    /**
     * Uses the same lookup and null fallback as getABTestResult. The two forward to separate
     * module methods and share nothing in this class.
     */
    public static String getABTestResultNew(String testId, String param) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getABTestResultNew(testId, param);
        }
        return null;
    }

    /**
     * getAndroidid, getAppUserType, getDeviceUserType, getImei, getMac, getOaid and getOpenID fall
     * back to null. getCurrentSessionId, getDeviceID, getDeviceInitInfo and getPushToken fall back
     * to an empty string. Only results from the first group need a null check before calling
     * isEmpty().
     */
    public static String getAndroidid() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getAndroidid();
        }
        return null;
    }

    public static String getAppUserType() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getAppUserType();
        }
        return null;
    }

    public static String getCurrentSessionId() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getCurrentSessionId();
        }
        // The fallback is an empty string rather than null, so callers can concatenate or compare
        // the id without a null check. An empty result can therefore mean either no module or an
        // empty id from the module.
        return "";
    }

    // Intercepted by the IPC aspect so the call can be served across processes.
    @IPCAnnotation
    public static String getDeviceID() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        // This guard is inverted compared with the other methods but has the same effect: an empty
        // string when the module is missing or of the wrong type, otherwise the module's value.
        if (aiolos == null || !(aiolos instanceof IBBAiolosAnalysis)) {
            return "";
        }
        return ((IBBAiolosAnalysis) aiolos).getDeviceID();
    }

    // Intercepted by the IPC aspect so the call can be served across processes.
    @IPCAnnotation
    public static String getDeviceInitInfo() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos == null || !(aiolos instanceof IBBAiolosAnalysis)) {
            return "";
        }
        return ((IBBAiolosAnalysis) aiolos).getDeviceInitInfo();
    }

    public static String getDeviceUserType() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getDeviceUserType();
        }
        return null;
    }

    public static String getImei() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getImei();
        }
        return null;
    }

    public static String getMac() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getMac();
        }
        return null;
    }

    /**
     * setOaid and setMsaData send an oaid through the module, and this class keeps no copy.
     * Without the module, a value set earlier cannot be read back here.
     */
    public static String getOaid() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getOaid();
        }
        return null;
    }

    public static String getOpenID() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getOpenID();
        }
        return null;
    }

    public static String getPushToken() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getPushToken();
        }
        // Like getCurrentSessionId, the fallback is an empty string, not null. A submitPushToken
        // call made earlier does not change this, because the token is not stored in this class.
        return "";
    }

    public static int getPushTokenPlatform() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getPushTokenPlatform();
        }
        // -1 is returned when the module is missing. The module's own result is passed through
        // unchanged, so whether -1 can also come from the module depends on its code.
        return -1;
    }

    public static long getTimeStamp() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            return ((IBBAiolosAnalysis) aiolos).getTimeStamp();
        }
        // Integer division truncates milliseconds to whole seconds; for example, 12,345,678 ms
        // gives 12,345. The module's value is returned without conversion, so both paths give the
        // same unit only if the module also counts seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The four-argument overload below adds extraInfo after extra and otherwise forwards the same
     * three strings in the same order.
     */
    public static void hwPromoteInfo(String key, String value, String extra) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).hwPromoteInfo(key, value, extra);
        }
    }

    public static void hwPromoteInfo(String key, String value, String extra, String extraInfo) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).hwPromoteInfo(key, value, extra, extraInfo);
        }
    }

    /**
     * userId, loginTime and expireTime are forwarded as long and loginType as int, with no
     * conversion or range check. The token goes through as given, null included.
     */
    public static void loginAction(long userId, String token, int loginType, long loginTime, long expireTime) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).loginAction(userId, token, loginType, loginTime, expireTime);
        }
    }

    public static void onCreate() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onCreate();
        }
    }

    /**
     * 页面名不转发, 同 {@link #onCreate()}。
     */
    public static void onCreate(String activityName) {
        onCreate();
    }

    /**
     * onCreate, onResume, onPause and onDestroy keep no record of which callbacks have already
     * run. If they are called out of order, the module receives them in that same order.
     */
    public static void onDestroy() {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onDestroy();
        }
    }

    /**
     * The Context is passed through without being stored. This class holds no reference to it
     * after the call returns.
     */
    public static void onPause(Context context) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onPause(context);
        }
    }

    public static void onResume(Context context) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onResume(context);
        }
    }

    /**
     * The Context overloads of onStart and onStop are deprecated. Their String overloads forward a
     * page name to separate module methods.
     */
    @Deprecated
    public static void onStart(Context context) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onStart(context);
        }
    }

    /**
     * A bare onStart(null) does not compile, because null fits both Context and String. A cast is
     * needed to choose an overload.
     */
    public static void onStart(String pageName) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onStart(pageName);
        }
    }

    @Deprecated
    public static void onStop(Context context) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onStop(context);
        }
    }

    /**
     * As with onStart, a null argument needs a cast to select this overload over the deprecated
     * Context form.
     */
    public static void onStop(String pageName) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).onStop(pageName);
        }
    }

    /**
     * Has the same argument shapes as startEventWithKey and endEventWithKey: one key/value pair,
     * or two pairs in the five-argument form.
     */
    public static void recordEventWithKey(String eventId, String key, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).recordEventWithKey(eventId, key, value);
        }
    }

    public static void recordEventWithKey(String eventId, String key, String value, String extraKey, String extraValue) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).recordEventWithKey(eventId, key, value, extraKey, extraValue);
        }
    }

    /**
     * No method here catches exceptions. If the module throws while reporting, the exception
     * reaches the caller of this method.
     */
    public static void reportCrashFromOutside(int crashType, String title, String content, String extra) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).reportCrashFromOutside(crashType, title, content, extra);
        }
    }

    /**
     * requestABTest and requestABTestNew return void, so they give the caller no outcome. When the
     * module is missing, the request is dropped without notice.
     */
    public static void requestABTest(String testId, String param) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).requestABTest(testId, param);
        }
    }

    public static void requestABTestNew(String testId, String param) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).requestABTestNew(testId, param);
        }
    }

    /**
     * setCS, setTag and setTofKey each forward one key/value pair. Keys are neither checked nor
     * stored here, so anything done with repeated keys happens in the module.
     */
    public static void setCS(String key, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setCS(key, value);
        }
    }

    public static void setGoogleAppInstanceId(String appInstanceId) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setGoogleAppInstanceId(appInstanceId);
        }
    }

    /**
     * The callback is handed to the module. With no module present this class does not hold it
     * either, so it must be set again once the module is registered.
     */
    public static void setICreateNewSessionIdCallback(ICreateNewSessionIdCallback callback) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setICreateNewSessionIdCallback(callback);
        }
    }

    /**
     * The three ids are forwarded in the order oaid, vaid, aaid. Because all three are plain
     * strings, swapped arguments still compile.
     */
    public static void setMsaData(String oaid, String vaid, String aaid) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setMsaData(oaid, vaid, aaid);
        }
    }

    public static void setOaid(String oaid) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setOaid(oaid);
        }
    }

    public static void setTag(String key, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setTag(key, value);
        }
    }

    public static void setTofKey(String key, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).setTofKey(key, value);
        }
    }

    /**
     * The startEvent overloads match the endEvent overloads argument for argument: id only, id
     * with label, or id with label and value.
     */
    public static void startEvent(String eventId) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startEvent(eventId);
        }
    }

    public static void startEvent(String eventId, String label) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startEvent(eventId, label);
        }
    }

    public static void startEvent(String eventId, String label, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startEvent(eventId, label, value);
        }
    }

    /**
     * Forwards one key/value pair; the five-argument form below adds extraKey and extraValue and
     * passes them after the first pair.
     */
    public static void startEventWithKey(String eventId, String key, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startEventWithKey(eventId, key, value);
        }
    }

    public static void startEventWithKey(String eventId, String key, String value, String extraKey, String extraValue) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startEventWithKey(eventId, key, value, extraKey, extraValue);
        }
    }

    /**
     * startTrack(id, null) does not compile, because null fits both the String and the Map
     * overloads. Likewise startTrack(id, label, null) matches both the String-value and the Map
     * overloads, so a cast is needed.
     */
    public static void startTrack(String eventId, String label) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startTrack(eventId, label);
        }
    }

    public static void startTrack(String eventId, String label, String value) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startTrack(eventId, label, value);
        }
    }

    /**
     * No copy of params is made here; the same Map object reaches the module.
     */
    public static void startTrack(String eventId, String label, Map<String, String> params) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startTrack(eventId, label, params);
        }
    }

    public static void startTrack(String eventId, Map<String, String> params) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).startTrack(eventId, params);
        }
    }

    /**
     * The token and platform are not kept in this class. Without the module they are lost, and the
     * getters keep returning their fallbacks.
     */
    public static void submitPushToken(String token, int platform) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).submitPushToken(token, platform);
        }
    }

    /**
     * userId is passed as long and extras is forwarded as the same Map object, with no copy or
     * null check in this class.
     */
    public static void updateUserTag(long userId, String tag, Map<String, String> extras) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).updateUserTag(userId, tag, extras);
        }
    }

    /**
     * The two-argument overload below adds a label after viewName. Both drop the call when the
     * module is missing.
     */
    public static void viewActivating(String viewName) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).viewActivating(viewName);
        }
    }

    public static void viewActivating(String viewName, String label) {
        IBBAnalysis aiolos = BBAnalysis.getInstance().getModuleInfo("analysis_aiolos");
        if (aiolos != null && aiolos instanceof IBBAiolosAnalysis) {
            ((IBBAiolosAnalysis) aiolos).viewActivating(viewName, label);
        }
    }
}
