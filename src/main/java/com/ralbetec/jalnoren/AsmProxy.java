/*
 * Intercepts calls into platform, ad, analytics, network, rendering and game-engine classes
 * through Lancet hooks, so that device identifiers are read once and then served from static
 * fields, some process and network checks go to the app's own helpers, and calls that can throw
 * are guarded. Most identifier hooks follow one order: return a non-empty cached value, else
 * return the cached value if its fetch flag is set, else call the original and set the flag. Both
 * Settings hooks share androidID, its flag and one SpUtil key, so either hook can serve a value
 * the other stored. Cocos2dx string storage is handed to AsmProxyHelper.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalnoren.gamecore.engine.FixCocos2dxHelper;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.KidsBrowserUtils;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralbetec.android.base.util.SpUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.This;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Each proxy below replaces or wraps a call on its target class, and Origin.call() runs the
 * replaced call. Cached values are static, so they are shared by every instance of that target
 * class, except the hardware address, which is kept per interface.
 */
public class AsmProxy {
    /**
     * Annotation values must be compile-time constants, so these names are used both as the hooked
     * method names and as printCallStack tags; changing one changes which method is hooked.
     */
    public static final String METHOD_getMacAddress = "getMacAddress";
    public static final String METHOD_getAdvertisingIdInfo = "getAdvertisingIdInfo";
    public static final String METHOD_getHardwareAddress = "getHardwareAddress";
    public static final String METHOD_getSimCountryIso = "getSimCountryIso";
    public static final String METHOD_getSimOperator = "getSimOperator";
    public static final String METHOD_getString = "getString";
    public static final String METHOD_getSystemString = "getSystemString";
    public static final String METHOD_getSubscriberId = "getSubscriberId";

    /**
     * Each lock guards a double-checked fetch of one cached value on background threads, while
     * main-thread fetches in the same hooks skip the lock and never wait on it.
     */
    public static final Object lockMacAddressObj = new Object();
    public static final Object lockAndroidIdObj = new Object();
    public static final Object lockSimOperatorObj = new Object();
    public static final Object lockHardwareAddressObj = new Object();
    public static final Object lockUserAgentObj = new Object();

    /**
     * A fetch flag, once true, stops later calls to the original even when that call returned null
     * or empty, so the hook then keeps returning "" for that value.
     */
    public static String macAddress = "";
    public static boolean fetchMacAddress = false;
    public static String androidID = "";
    public static boolean fetchAndroidID = false;
    public static String simCountryIso = "";
    public static boolean fetchSimCountryIso = false;
    public static String simOperator = "";
    public static boolean fetchSimOperator = false;
    /**
     * Holds a separate copy of the latest non-null address that getHardwareAddress fetched;
     * lookups read the per-interface map instead.
     */
    public static byte[] hardwareAddress;
    /**
     * Keyed by the NetworkInterface instance from This.get(), so whether two interfaces share an
     * entry depends on that class's equals and hashCode.
     */
    private static final Map<Object, byte[]> hardwareAddressByInterface = new ConcurrentHashMap<>();
    /**
     * Has no fetch flag, so a null or empty result is fetched again on the next call.
     */
    public static String bluetoothName = "";


    @Proxy(METHOD_getMacAddress)
    @TargetClass("android.net.wifi.WifiInfo")
    public String getMacAddress() {
        printCallStack(METHOD_getMacAddress);
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        // The flag is set below even when the original threw or returned null, so a failed lookup
        // is not retried: macAddress stays "" or null and this branch returns "".
        if (fetchMacAddress) {
            if (macAddress == null) {
                return "";
            }
            return macAddress;
        }
        if (KidsThreadUtil.isMainThread()) {
            try {
                macAddress = (String) Origin.call();
            } catch (Exception e) {
                //
            }
        } else {
            synchronized (lockMacAddressObj) {
                // Re-checked under the lock because another thread may have filled the cache while
                // this one waited.
                if (!TextUtils.isEmpty(macAddress)) {
                    return macAddress;
                }
                try {
                    macAddress = (String) Origin.call();
                } catch (Exception e) {
                    //
                }
            }
        }
        fetchMacAddress = true;
        return macAddress;
    }

    @Proxy(METHOD_getAdvertisingIdInfo)
    @TargetClass("com.google.android.gms.ads.identifier.AdvertisingIdClient")
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        printCallStack(METHOD_getAdvertisingIdInfo);
        return (AdvertisingIdClient.Info) Origin.call();
    }


    @Proxy(METHOD_getString)
    @TargetClass("android.provider.Settings$Secure")
    public static String getString(ContentResolver resolver, String name) {
        // Only android_id goes through the cache; bluetooth_name has its own cache, and every
        // other name, including null or empty, calls the original each time.
        if (TextUtils.isEmpty(name) || !"android_id".equals(name)) {
            if (TextUtils.equals("bluetooth_name", name)) {
                if (!TextUtils.isEmpty(bluetoothName)) {
                    return bluetoothName;
                }
                bluetoothName = (String) Origin.call();
                return bluetoothName;
            }
            return (String) Origin.call();
        }
        printCallStack(METHOD_getString + "(ANDROID_ID)");
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }
        // A value saved by an earlier run is read before asking the system, and it is saved under
        // the same key here and in getSystemString.
        androidID = SpUtil.getInstance().get("sp_key_head_android_id", "");
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }
        // Reached only when both memory and storage are empty, so after one fetch that produced
        // nothing, later calls return "" without asking the system again.
        if (fetchAndroidID) {
            return androidID == null ? "" : androidID;
        }

        if (KidsThreadUtil.isMainThread()) {
            androidID = (String) Origin.call();
            // Persisting the fetched value lets the next process start take it from storage
            // instead of from the system.
            SpUtil.getInstance().set("sp_key_head_android_id", androidID);
        } else {
            synchronized (lockAndroidIdObj) {
                if (!TextUtils.isEmpty(androidID)) {
                    return androidID == null ? "" : androidID;
                }
                androidID = (String) Origin.call();
                SpUtil.getInstance().set("sp_key_head_android_id", androidID);
            }
        }
        fetchAndroidID = true;
        return androidID;
    }

    @Proxy(METHOD_getSystemString)
    @TargetClass("android.provider.Settings$System")
    public static String getSystemString(ContentResolver resolver, String name) {
        if (TextUtils.isEmpty(name) || !"android_id".equals(name)) {
            String value = (String) Origin.call();
            printCallStack(METHOD_getSystemString);
            return value;
        }
        // Same order as getString but with no thread check and no lock, sharing its cache, flag
        // and stored key.
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }
        androidID = SpUtil.getInstance().get("sp_key_head_android_id", "");
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }
        if (fetchAndroidID) {
            return androidID == null ? "" : androidID;
        }
        androidID = (String) Origin.call();
        SpUtil.getInstance().set("sp_key_head_android_id", androidID);
        fetchAndroidID = true;
        return androidID;
    }


    @Proxy(METHOD_getSimCountryIso)
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimCountryIso() {
        printCallStack(METHOD_getSimCountryIso);
        if (!TextUtils.isEmpty(simCountryIso)) {
            return simCountryIso;
        }
        if (fetchSimCountryIso) {
            return simCountryIso == null ? "" : simCountryIso;
        }
        // This hook has no thread check and no lock, so concurrent first calls may each call the
        // original before the flag is set.
        simCountryIso = (String) Origin.call();
        fetchSimCountryIso = true;
        return simCountryIso;
    }

    @Proxy(METHOD_getSubscriberId)
    @TargetClass("android.telephony.TelephonyManager")
    public String getSubscriberId() {
        printCallStack(METHOD_getSubscriberId);
        // The original is never called, so every caller receives an empty subscriber ID.
        return "";
    }

    @Proxy(METHOD_getSimOperator)
    @TargetClass("android.telephony.TelephonyManager")
    public String getSimOperator() {
        printCallStack(METHOD_getSimOperator);
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        if (fetchSimOperator) {
            return simOperator == null ? "" : simOperator;
        }

        // The original calls here have no try/catch, so an exception propagates, fetchSimOperator
        // stays false, and the next call tries again.
        if (KidsThreadUtil.isMainThread()) {
            simOperator = (String) Origin.call();
        } else {
            synchronized (lockSimOperatorObj) {
                if (!TextUtils.isEmpty(simOperator)) {
                    return simOperator;
                }
                simOperator = (String) Origin.call();
            }
        }
        fetchSimOperator = true;
        return simOperator;
    }


    @Insert("onNewIntent")
    @TargetClass("com.inmobi.ads.rendering.InMobiAdActivity")
    public void onNewIntent(Intent intent) {
        // If the ad activity's own onNewIntent throws, the activity is finished instead of passing
        // the error on; any failure while finishing is ignored.
        try {
            Origin.callVoid();
        } catch (Throwable e) {
            try {
                Activity closeActivity = (Activity) This.get();
                closeActivity.finish();
            } catch (Exception ex) {
            }
        }
    }

    @Proxy("isMainProcess")
    @TargetClass("com.ralbetec.jalnoren.ad.core.JalnoRenAdHelper")
    public static boolean isMainProcess() {
        printCallStack("isMainProcess");
        try {
            // When BBHelper throws, the ad helper is told it is in the main process.
            return BBHelper.isMainProcess();
        } catch (Exception e) {
            return true;
        }
    }

    @Insert("isAppMainProcess")
    @TargetClass("com.ralbetec.android.analysis.sharjah.util.ProcessUtil")
    public static boolean isAppMainProcess(Context context) {
        printCallStack("isAppMainProcess");
        // The inserted body replaces the original; unlike the ad-helper proxy, an exception from
        // BBHelper is not caught.
        return BBHelper.isMainProcess();
    }

    @Proxy("isNetActive")
    @TargetClass("com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils")
    public static boolean isNetActive() {
        printCallStack("isNetActive");
        // Both network hooks ignore the original check and any context and answer from
        // KidsNetUtil.
        return KidsNetUtil.isConnect();
    }

    @Insert("isConnected")
    @TargetClass("com.ralbetec.android.util.NetworkUtils")
    public static boolean networkUtilIsConnected(Context context){
        printCallStack("networkUtilIsConnected");
        return KidsNetUtil.isConnect();
    }

    @Proxy("flush")
    @TargetClass("org.libpag.PAGView")
    public boolean flush() {
        printCallStack("flush");
        try {
            // An exception from the original flush is printed and the caller gets false.
            return (boolean) Origin.call();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Once tag that limits the system user-agent lookup to at most one attempt in any two days.
     */
    private static final String GET_SYSTEM_USER_AGENT_TAG = "GET_USER_AGENT_TAG";
    /**
     * Set before the first system lookup, so a process tries it at most once.
     */
    public static boolean fetchUserAgentObj;
    public static String defaultUserAgent;
    public static String simpleUserAgent;
    @Proxy("getDefaultUserAgent")
    @TargetClass("android.webkit.WebSettings")
    public static String getDefaultUserAgent(Context context) {
        try {
            printCallStack("getDefaultUserAgent");
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                return defaultUserAgent;
            }
            // The system lookup runs only off the main thread, once per process and only if the
            // Once tag was not marked in the last two days; the tag is marked before fetching, so
            // even a failed fetch waits out the two days.
            if (!KidsThreadUtil.isMainThread() && !fetchUserAgentObj && !Once.beenDone(TimeUnit.DAYS, 2, GET_SYSTEM_USER_AGENT_TAG)) {
                Once.clearAndMarkDone(GET_SYSTEM_USER_AGENT_TAG);
                fetchUserAgentObj = true;
                synchronized (lockUserAgentObj) {
                    if (!TextUtils.isEmpty(defaultUserAgent)) {
                        return defaultUserAgent;
                    }

                    try {
                        // The http.agent property is tried first, and the WebSettings original
                        // runs only if it is empty.
                        defaultUserAgent = System.getProperty("http.agent");
                        if (TextUtils.isEmpty(defaultUserAgent)) {
                            defaultUserAgent = (String) Origin.call();
                        }
                        KidsSpUtil.set(SpKey.CommonUserAgent, defaultUserAgent);
                    } catch (Exception e) {
                        // On any exception, including one from the store, a built agent replaces
                        // the value and is kept in memory only.
                        defaultUserAgent = KidsBrowserUtils.buildDefaultUserAgent();
                    }
                }
            }
            if (!TextUtils.isEmpty(defaultUserAgent)) {
                return defaultUserAgent;
            }
            // Without a fresh fetch, the agent stored by an earlier run is used next; after that
            // comes a built agent kept in simpleUserAgent, which is not copied into
            // defaultUserAgent, so a later fetched or stored value can still take over.
            String spUserAgent = (String) KidsSpUtil.get(SpKey.CommonUserAgent);
            if (!TextUtils.isEmpty(spUserAgent)) {
                defaultUserAgent = spUserAgent;
                return defaultUserAgent;
            }
            if (TextUtils.isEmpty(simpleUserAgent)) {
                simpleUserAgent = KidsBrowserUtils.buildDefaultUserAgent();
            }
            return simpleUserAgent;
        } catch (Exception e) {
            // Returns whatever is cached, which may be null if nothing was set before the
            // exception.
            return defaultUserAgent;
        }
    }

    // Replaced with a no-op so the display metrics are left unchanged.
    @Proxy("applyMetricsFields")
    @TargetClass("com.ralbetec.android.util.AdaptScreenUtils")
    public static void applyMetricsFields(Resources resources, float customMetrics){
        printCallStack("applyMetricsFields");
    }

    @Proxy("applyOtherDisplayMetrics")
    @TargetClass("com.ralbetec.android.util.AdaptScreenUtils")
    public static void applyOtherDisplayMetrics(Resources resources, float customMetrics){
        printCallStack("applyOtherDisplayMetrics");
    }

    @Proxy("isMainProcess")
    @TargetClass("com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils")
    public static boolean isMainProcess(Context context) {
        printCallStack("isMainProcess");
        // The context is ignored, and unlike the no-argument isMainProcess proxy, an exception
        // from BBHelper is not caught.
        return BBHelper.isMainProcess();
    }



    /**
     * The body is empty, so none of the tag calls in this class do anything at run time.
     */
    public static void printCallStack(String tag) {
    }

    @Insert("getStringForKey")
    @TargetClass("org.cocos2dx.lib.Cocos2dxHelper")
    public static String getStringForKey(String key, String defaultValue) {
        // Reads and writes are both redirected, so values the game stores are read back from the
        // same cache and GameSpUtil store.
        return AsmProxyHelper.getStringForKey(key, defaultValue);
    }

    @Insert("setStringForKey")
    @TargetClass("org.cocos2dx.lib.Cocos2dxHelper")
    public static void setStringForKey(String key, String value) {
        AsmProxyHelper.setStringForKey(key, value);
    }

    @Proxy("createSurfaceView")
    @TargetClass("org.cocos2dx.lib.Cocos2dxHelper")
    public static Cocos2dxGLSurfaceView createSurfaceView(Context context) {
        try {
            printCallStack("createSurfaceView");
            // FixCocos2dxHelper builds the view, and the original is used only when that throws.
            return FixCocos2dxHelper.createSurfaceView(context);
        } catch (Exception e) {
            return (Cocos2dxGLSurfaceView) Origin.call();
        }
    }

    @Proxy("getHardwareAddress")
    @TargetClass("java.net.NetworkInterface")
    public byte[] getHardwareAddress() {
        printCallStack("getHardwareAddress");
        // Only a non-null result is cached, per interface. A null result, or a failed lookup, is
        // retried on the next call.
        Object networkInterface = This.get();
        byte[] cached = hardwareAddressByInterface.get(networkInterface);
        if (cached != null) {
            // A clone is returned so callers cannot change the stored bytes.
            return cached.clone();
        }
        byte[] address = null;
        if (KidsThreadUtil.isMainThread()) {
            try {
                address = (byte[]) Origin.call();
            } catch (Exception e) {
                //
            }
        } else {
            synchronized (lockHardwareAddressObj) {
                cached = hardwareAddressByInterface.get(networkInterface);
                if (cached != null) {
                    return cached.clone();
                }
                try {
                    address = (byte[]) Origin.call();
                } catch (Exception e) {
                    //
                }
            }
        }
        if (address == null) {
            return null;
        }
        // The map and the static field each get their own clone and the caller gets the fetched
        // array, so none of the three shares storage.
        hardwareAddressByInterface.put(networkInterface, address.clone());
        hardwareAddress = address.clone();
        return address;
    }
}
