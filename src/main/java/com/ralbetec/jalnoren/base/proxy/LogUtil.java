/*
 * Static logging facade: every level method, JSON and XML call, interceptor control and display
 * switch is forwarded to the LogManager.get() instance, so no state lives here. The tag methods
 * instead build a new MultiTagLog on each call. Each carries one fixed tag, or a shared group tag
 * plus a narrower one, for callers that want their lines grouped.
 */
package com.ralbetec.jalnoren.base.proxy;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.base.impl.LogInterceptor;
import com.ralbetec.jalnoren.base.impl.LogManager;
import com.ralbetec.jalnoren.base.impl.MultiTagLog;
import com.ralbetec.jalnoren.base.interfaces.IMultiTagLog;
import com.ralbetec.jalnoren.base.interfaces.ISimpleLog;

@Keep
public class LogUtil {
    public static final String TAG_JSON = "Json";

    public static void d(Object obj) {
        LogManager.get().d(obj);
    }

    public static void e(Object obj) {
        LogManager.get().e(obj);
    }

    public static void i(Object obj) {
        LogManager.get().i(obj);
    }

    public static void json(Object obj) {
        LogManager.get().json(obj);
    }

    public static void v(Object obj) {
        LogManager.get().v(obj);
    }

    public static void w(Object obj) {
        LogManager.get().w(obj);
    }

    /**
     * The one-argument form passes a null tag to the two-argument LogManager xml call.
     */
    public static void xml(String str) {
        LogManager.get().xml(null, str);
    }

    /**
     * A call with only a string binds to d(Object) above at compile time, because Java tries
     * overloads without varargs first. This method runs only when extra arguments or an explicit
     * array are given. A null or empty array falls back to the one-argument LogManager call, so
     * d("x", (Object[]) null) logs like d("x").
     */
    public static void d(String str, Object... objArr) {
        if (objArr == null || objArr.length == 0) {
            LogManager.get().d(str);
        } else {
            LogManager.get().d(str, objArr);
        }
    }

    public static void e(String str, Object... objArr) {
        if (objArr == null || objArr.length == 0) {
            LogManager.get().e(str);
        } else {
            LogManager.get().e(str, objArr);
        }
    }

    public static void i(String str, Object... objArr) {
        if (objArr == null || objArr.length == 0) {
            LogManager.get().i(str);
        } else {
            LogManager.get().i(str, objArr);
        }
    }

    public static void json(int i, Object obj) {
        LogManager.get().json(i, obj);
    }

    public static void v(String str, Object... objArr) {
        if (objArr == null || objArr.length == 0) {
            LogManager.get().v(str);
        } else {
            LogManager.get().v(str, objArr);
        }
    }

    public static void w(String str, Object... objArr) {
        if (objArr == null || objArr.length == 0) {
            LogManager.get().w(str);
        } else {
            LogManager.get().w(str, objArr);
        }
    }

    public static void xml(String str, String str2) {
        LogManager.get().xml(str, str2);
    }

    public static void json(String str, Object obj) {
        LogManager.get().json(str, obj);
    }

    public static void json(int i, String str, Object obj) {
        LogManager.get().json(i, str, obj);
    }

    /**
     * No-argument json() returns a tag logger under TAG_JSON, unlike the json overloads that log a
     * value directly.
     */
    public static IMultiTagLog json() {
        return new MultiTagLog(TAG_JSON);
    }

    public static IMultiTagLog ad() {
        return new MultiTagLog("AD");
    }

    /**
     * Each ad_* method pairs the common "AD" tag with its own second tag.
     */
    public static IMultiTagLog ad_Banner() {
        return new MultiTagLog("AD", "AD_BANNER");
    }

    public static IMultiTagLog ad_Interstitial() {
        return new MultiTagLog("AD", "AD_INTERSTITIAL");
    }

    public static IMultiTagLog ad_RewardedVideo() {
        return new MultiTagLog("AD", "AD_REWARDVIDEO");
    }

    public static IMultiTagLog ad_Splash() {
        return new MultiTagLog("AD", "AD_SPLASH");
    }

    public static void addInterceptor(LogInterceptor logInterceptor) {
        LogManager.get().addInterceptor(logInterceptor);
    }

    /**
     * Tags are passed through in the given order; nothing here checks for empty or duplicate tags.
     */
    public static IMultiTagLog addTags(String... strArr) {
        return new MultiTagLog(strArr);
    }

    public static IMultiTagLog aiolos() {
        return new MultiTagLog("ANALYSIS", "ANALYSIS_AIOLOS");
    }

    public static IMultiTagLog analysis() {
        return new MultiTagLog("ANALYSIS");
    }

    public static IMultiTagLog data() {
        return new MultiTagLog("DATA");
    }

    public static IMultiTagLog game() {
        return new MultiTagLog("GAME");
    }

    public static IMultiTagLog initialize() {
        return new MultiTagLog("INITIALIZE");
    }

    public static IMultiTagLog module() {
        return new MultiTagLog("INITIALIZE", "INITIALIZE_MODULE");
    }

    public static void openInterceptor(boolean z) {
        LogManager.get().openInterceptor(z);
    }

    public static ISimpleLog printBorder() {
        return LogManager.get().printBorder();
    }

    public static void removeInterceptor(LogInterceptor logInterceptor) {
        LogManager.get().removeInterceptor(logInterceptor);
    }

    public static IMultiTagLog sdk() {
        return new MultiTagLog("INITIALIZE", "INITIALIZE_SDK");
    }

    /**
     * A forwarded switch; LogUtil keeps no flag of its own.
     */
    public static void showLog(boolean z) {
        LogManager.get().showLog(z);
    }

    public static IMultiTagLog umeng() {
        return new MultiTagLog("ANALYSIS", "ANALYSIS_UMENG");
    }
}
