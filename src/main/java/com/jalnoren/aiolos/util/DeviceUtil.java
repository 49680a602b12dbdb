/*
 * Gathers device identifiers and screen facts for the SDK. The Android id, serial and MAC lookups
 * first check a config switch that can turn collection off, then a static value, and only then ask
 * the system. An empty system result sets the static to the marker "IS_ALREADY", which those
 * getters turn into an empty string and which stops further reads in this process. init must run
 * first to store the application context that getDeviceId uses. getDeviceKey joins the stored IMEI
 * value, the MAC, and the brand and model, writing "-1" and "null" placeholders that
 * isInvalidDeviceKey recognises.
 */
package com.jalnoren.aiolos.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.aiolos.core.AiolosGlobals;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * Device queries of the SDK.
 */
public class DeviceUtil {
    /**
     * Set by init; while null, getDeviceId falls back to AiolosGlobals.deviceId.
     */
    private static Context appContext;
    /**
     * Process-wide caches: "" means not read yet, and "IS_ALREADY" means read once with no usable
     * value.
     */
    private static String androidIdCache = "";
    private static String serialCache = "";
    private static String macCache = "";

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Errors while reading metrics are caught, so the context stored above stays set.
        try {
            fillScreenMetrics(context);
            AiolosGlobals.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            AiolosGlobals.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * "pad" for large and xlarge screens, else "phone".
     */
    public static String getDeviceType(Context context) {
        // Masked size values run small 1, normal 2, large 3, xlarge 4, so only 3 and 4 give "pad".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getOaid(Context context) {
        return getOaidCached(context);
    }

    public static String getVaid(Context context) {
        return getVaidCached(context);
    }

    public static String getAaid(Context context) {
        return getAaidCached(context);
    }

    /**
     * The stored device key, or an empty string before the SDK has a context.
     */
    public static String getDeviceId() {
        if (appContext == null) {
            return AiolosGlobals.deviceId;
        }
        // The key is rebuilt on every call from the stored values and the build fields.
        String key = getDeviceKey(appContext);
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public static void setAaid(Context context,String aaid){
        // Writing straight to preferences means getAaidCached returns this value from now on,
        // ahead of the config value.
        Preferences.putString("aaid", aaid);
    }

    public static void setOaid(Context context,String oaid){
        Preferences.putString("oaid", oaid);
    }

    public static String getAppSetId(){
        // Read only from preferences, so it is "" until setAppSetId has stored a value.
        return Preferences.getString("app_set_id","");
    }

    public static String getAndroidId(Context context) {
        //如果黑名单内的
        if (!AiolosGlobals.getConfig().isAllowToCollectAndroidId()) {
            // With collection off, the method returns "" before touching any cache.
            return "";
        }
        //单例的静态变量,如果有值, 直接返回
        if (!TextUtils.isEmpty(androidIdCache)) {
            if (TextUtils.equals("IS_ALREADY", androidIdCache)) {
                return "";
            } else {
                return androidIdCache;
            }
        }
        //赋值持久化的值
        androidIdCache = Preferences.getString("android_id", "");
        //缓存没值需要设置值，IS_ALREADY值除外
        try {
            if (TextUtils.isEmpty(androidIdCache)) {
                // The settings provider is read only when preferences hold nothing. A non-empty
                // value is persisted, so later processes skip the read. An empty value sets the
                // marker in memory only, so the next process tries again.
                androidIdCache = readAndroidIdFromSettings(context);
                if (!TextUtils.isEmpty(androidIdCache)){
                    //存在非空的值存储
                    Preferences.putString("android_id", androidIdCache);
                }else {
                    //标记为已获取过,不再重复读取
                    androidIdCache = "IS_ALREADY";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //拿到值后判断一下特殊值处理逻辑
        if (TextUtils.equals("IS_ALREADY",androidIdCache)){
            return "";
        }else {
            return androidIdCache;
        }

    }

    public static String getNetworkType(Context context) {
        return isLargeScreen(context)? "2" : "1";
    }

    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取deviceKey,每次调用都重新拼接
     */
    public static String getDeviceKey(Context context) {
        String deviceModel = getModelInfo();

        // getMacCached may read the wlan0 address, storing it only when one is found.
        String mac = getMacCached(context);

        String imei = getImei(context);

        //i,m 在缓存中存在null或者-1,表示之前的已经获取过了,但是还是失败了
        if (TextUtils.isEmpty(mac)) {
            mac = "null";
            // The placeholders are persisted, so on later calls getMacCached finds "null" in
            // preferences and does not read the hardware again.
            Preferences.putString("m", mac);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "-1";
            Preferences.putString("i", imei);
        }

        // Example: no IMEI, no MAC, brand "B" and model "M 2" give "-1_null_B_M2"; spaces are
        // removed from the brand-model part.
        return imei + "_" + mac + "_" + deviceModel.replace(" ", "");
    }

    /**
     * 读取缓存的i值,-1视为空
     */
    public static String getImei(Context context) {
        String res = "";
        // Only the stored value is read; the "-1" placeholder written by getDeviceKey comes back
        // as "".
        String i = Preferences.getString("i", "");
        if ("-1".equals(i)){
            res = "";
        }else {
            res = i;
        }
        return res;
    }

    public static String getMacCached(Context context){
        String mac = Preferences.getString("m", "");
        // Hardware is read only when nothing is stored, and an empty result is not stored, so a
        // later call reads again.
        if (TextUtils.isEmpty(mac)) {
            try {
                mac = readMacAddress();
                if (!TextUtils.isEmpty(mac)){
                    Preferences.putString("m", mac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    public static String getAiolosMHeader(Context context) {
        String aiolosMHeader = Preferences.getString("aiolos_m_header", "");
        if (TextUtils.isEmpty(aiolosMHeader)) {
            aiolosMHeader = getMacCached(context);
        }
        // The "null" placeholder from getDeviceKey counts as missing here, so the hardware address
        // is read once more.
        if (TextUtils.isEmpty(aiolosMHeader) || TextUtils.equals("null", aiolosMHeader)) {
            try {
                aiolosMHeader = readMacAddress();
                if (!TextUtils.isEmpty(aiolosMHeader)){
                    Preferences.putString("aiolos_m_header", aiolosMHeader);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A usable value, including one taken from getMacCached, is written back under the
            // header key so later calls find it directly.
            Preferences.putString("aiolos_m_header", aiolosMHeader);
        }
        return aiolosMHeader;
    }

    public static String getOaidCached(Context context){
        String oaid = Preferences.getString("oaid", "");
        // Preferences win over the config value, and a non-empty config value is persisted the
        // first time it is seen.
        if (!TextUtils.isEmpty(oaid)){
            return oaid;
        }
        oaid = AiolosGlobals.getConfig().getOaid();
        if (!TextUtils.isEmpty(oaid)){
            Preferences.putString("oaid", oaid);
        }
        return oaid;
    }

    /**
     * 读取序列号
     */
    @SuppressLint("MissingPermission")
    public static String getSerial(Context context) {
        //如果黑名单内的
        if (!AiolosGlobals.getConfig().isAllowToCollectSerial()) {
            return "";
        }
        //Q及以上直接返回空
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, the method returns "" without consulting or setting the serial
            // cache.
            return "";
        }
        //单例的静态变量,如果有值, 直接返回
        if (!TextUtils.isEmpty(serialCache)) {
            if (TextUtils.equals("IS_ALREADY", serialCache)) {
                return "";
            } else {
                return serialCache;
            }
        }
        AiolosLog.infoDefaultTag("===getSerial===");
        try {
            //赋值静态变量
            //8.0 需要开启读权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                serialCache = Build.getSerial();
            } else {
                serialCache = Build.SERIAL;
            }
            //如果是unknow 或者是空值
            if (TextUtils.equals("unknown", serialCache) || TextUtils.isEmpty(serialCache)) {
                //特殊处理,表示已经获取过了,不能再拿了
                serialCache = "IS_ALREADY";
                return "";
            } else {
                return serialCache;
            }
        } catch (Exception e) {
            //发生了异常,不能读了
            e.printStackTrace();
            // The marker lasts for the process, so a failing read is not repeated.
            serialCache = "IS_ALREADY";
            return "";
        }
    }

    public static String getSerialId(Context context) {
        String s = Preferences.getString("serial_id", "");
        // The persisted serial is used first; getSerial runs only when none is stored, and only a
        // non-empty result is saved.
        if (TextUtils.isEmpty(s)) {
            try {
                s = getSerial(context);
                //获取且非空值时才记录
                if (!TextUtils.isEmpty(s)) {
                    Preferences.putString("serial_id", s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    public static String getVaidCached(Context context){
        String vaid = Preferences.getString("vaid", "");
        if (!TextUtils.isEmpty(vaid)){
            return vaid;
        }
        vaid = AiolosGlobals.getConfig().getVaid();
        if (!TextUtils.isEmpty(vaid)){
            Preferences.putString("vaid", vaid);
        }
        return vaid;
    }

    public static void fillScreenMetrics(Context context) {
        // 使用getRealMetrics获取包含虚拟按键区域的真实分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include the areas taken by system bars.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        AiolosGlobals.deviceModel = "" + Math.max(widthPixels, heightPixels);
        AiolosGlobals.osName = "" + Math.min(widthPixels, heightPixels);
    }

    /**
     * 语言-国家
     */
    public static String getLocaleTag() {
        // Example: "en-US"; a locale without a country gives "en-".
        return Locale.getDefault().getLanguage()+ "-" + Locale.getDefault().getCountry();
    }

    public static void setAppSetId(String appSetId){
        Preferences.putString("app_set_id",appSetId);
    }

    public static void setVaid(Context context,String vaid){
        // Overrides the config value in getVaidCached, as with setAaid.
        Preferences.putString("vaid",vaid);
    }

    public static String getAaidCached(Context context){
        String aaid = Preferences.getString("aaid", "");
        if (!TextUtils.isEmpty(aaid)){
            return aaid;
        }
        aaid = AiolosGlobals.getConfig().getAaid();
        if (!TextUtils.isEmpty(aaid)){
            Preferences.putString("aaid", aaid);
        }
        return aaid;
    }

    public static String readAndroidIdFromSettings(Context context) {
        AiolosLog.infoDefaultTag("===getAndroidId===");
        String androidId = "";
        try {
            //这个取值返回值是string,而不是object
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            // A null or empty setting and any exception both give "".
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String generateUuid() {
        // A random UUID as 32 hex characters without dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 判断DeviceKey是否无效
     *
     * @param deviceKey 设备key
     * @return 返回是否为无效DeviceKey
     */
    public static boolean isInvalidDeviceKey(String deviceKey) {
        if (TextUtils.isEmpty(deviceKey)) {
            return true;
        }
        // The "-1_null" prefix is what getDeviceKey produces when both the IMEI and the MAC are
        // unknown.
        if (deviceKey.startsWith("-1_null")) {
            return true;
        }
        return false;
    }

    public static String getModelInfo() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    public static String readMacAddress() throws SocketException {
        //如果黑名单内的
        if (!AiolosGlobals.getConfig().isAllowToCollectMac()) {
            return "";
        }
        //单例的静态变量,如果有值, 直接返回
        if (!TextUtils.isEmpty(macCache)) {
            if (TextUtils.equals("IS_ALREADY", macCache)) {
                return "";
            } else {
                return macCache;
            }
        }
        AiolosLog.infoDefaultTag("===getMacAddress===");
        Enumeration<NetworkInterface> interfaces
                = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface iF = interfaces.nextElement();
            // Only the interface named wlan0 is used; all others are skipped.
            if (!"wlan0".equals(iF.getName()))
                continue;

            // Routed through the proxy, which caches the first non-null address per interface.
            byte[] addr = DeviceUtil$_lancet.com_ralbetec_jalnoren_AsmProxy_getHardwareAddress(iF);
            if (addr == null || addr.length == 0) {
                continue;
            }
            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                // %02X prints each byte as two uppercase hex digits, treating negative bytes as
                // unsigned. Example: bytes 0x0A and -1 become "0A:FF:" before the trailing colon
                // is removed.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            // An interface without an address is skipped above, so it leaves the cache unchanged.
            macCache = buf.toString();
        }
        if (!TextUtils.isEmpty(macCache)) {
            if (TextUtils.equals("IS_ALREADY", macCache)) {
                return "";
            } else {
                return macCache;
            }
        }
        // No wlan0 address was found, so the marker stops this scan from running again in this
        // process.
        macCache = "IS_ALREADY";
        return "";
    }

    public static void clearHeaderFlag() {
        String flag = Preferences.getString("aiolos_m_header", "");
        // Only the marker value is reset; a real stored header is left as it is.
        if (TextUtils.equals("IS_ALREADY", flag)) {
            Preferences.putString("aiolos_m_header", "");
        }
    }

    /**
     * 获得内存大小
     */
    public static float getAvailableMemory() {
        float maxMemory = (float) (Runtime.getRuntime().maxMemory());
        float totalMemory = (float) (Runtime.getRuntime().totalMemory());
        float freeMemory = (float) (Runtime.getRuntime().freeMemory());
        // Max heap minus the heap already claimed, plus the free part of it. Example: max 256 MB,
        // total 100 MB and free 20 MB give 176 MB.
        float totalFreeMemory = maxMemory - totalMemory + freeMemory;
        if (AiolosGlobals.trackLogEnabled) {
            AiolosLog.infoDefaultTag("【内存信息】:" + "maxMemory " + (maxMemory / (1024 * 1024)) + " totalMemory "
                    + (totalMemory / (1024 * 1024)) + " freeMemory " + (freeMemory / (1024 * 1024)) + " FreeMemory " + (totalFreeMemory / (1024 * 1024)));
        }
        // The result is in bytes; only the log line divides by 1024 * 1024 to show MB.
        return totalFreeMemory;
    }
}
