/*
 * Gathers device facts: the vendor ROM and its version, a pipe-joined string of build fields, the
 * Wi-Fi MAC address, the app's version name, a Huawei or Honor brand test, a short vibration and
 * an analytics device id. ROM detection happens in check, which probes vendor properties through
 * getProp in a fixed order and keeps the outcome in the static sName and sVersion. getName,
 * getVersion and isMiui all read through that cache. getDeviceInfo combines getLocalMacAddress,
 * which reads through WifiMacAddressProxy, with getVersionName and Build fields.
 */
package com.jalnoren.color.utils.deviceutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 功能:设备工具类
 */
@SuppressWarnings("All")
public class DeviceUtil {
    
    /**
     * Property keys probed by check in the order MIUI, EMUI, OPPO, VIVO, SMARTISAN; the first
     * non-empty value decides, so the earlier key wins if two are set.
     */
    private final static String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    
    private final static String KEY_VERSION_EMUI = "ro.build.version.emui";
    
    private final static String KEY_VERSION_OPPO = "ro.build.version.opporom";
    
    private final static String KEY_VERSION_SMARTISAN = "ro.smartisan.version";
    
    private final static String KEY_VERSION_VIVO = "ro.vivo.os.version";
    
    /**
     * Both are null until check first runs; after that detection is not repeated and both keep
     * their values.
     */
    private static String sName, sVersion;
    
    /**
     * Names that check compares against; ROM_QIKU is never set by a branch, so it matches only if
     * the manufacturer upper-cases to QIKU.
     */
    public final static String ROM_MIUI = "MIUI";
    public final static String ROM_EMUI = "EMUI";
    public final static String ROM_OPPO = "OPPO";
    public final static String ROM_SMARTISAN = "SMARTISAN";
    public final static String ROM_VIVO = "VIVO";
    public final static String ROM_QIKU = "QIKU";
    public final static String ROM_FLYME = "FLYME";
    
    /**
     * 判断系统是属于哪个类型的
     */
    public static boolean check(String rom) {
        if (sName != null) {
            return sName.equals(rom);
        }
        
        // Each test assigns sVersion as it goes, so the property that ends the chain also becomes
        // the version; a null from getProp counts as empty and moves on.
        if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_MIUI))) {
            sName = ROM_MIUI;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_EMUI))) {
            sName = ROM_EMUI;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_OPPO))) {
            sName = ROM_OPPO;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_VIVO))) {
            sName = ROM_VIVO;
        } else if (!TextUtils.isEmpty(sVersion = getProp(KEY_VERSION_SMARTISAN))) {
            sName = ROM_SMARTISAN;
        } else {
            // Flyme is recognised from Build.DISPLAY instead, e.g. Flyme 8.1.0A upper-cases to
            // contain FLYME and the whole display string becomes the version.
            sVersion = Build.DISPLAY;
            if (sVersion.toUpperCase().contains(ROM_FLYME)) {
                sName = ROM_FLYME;
            } else {
                // Other ROMs get the upper-cased manufacturer as their name, e.g. acme becomes
                // ACME, and the literal version unknown.
                sVersion = "unknown";
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return sName.equals(rom);
    }
    
    /**
     * 获取设备信息
     */
    public static String getDeviceInfo() {
        // Every field ends with a pipe, including the last; when isInternationalApp is true the
        // MAC part is empty, so the string starts with a pipe.
        String deviceInfo = getLocalMacAddress() + "|" + getVersionName()
                + "|" + Build.MODEL + "|" + "android" + "|" + Build.VERSION.RELEASE + "|" + Build.BRAND + "|" + "PRODUCT " + Build.PRODUCT + "|"
                + "BOARD " + Build.BOARD + "|"
                + "BOOTLOADER " + Build.BOOTLOADER + "|" + "BRAND " + Build.BRAND + "|" + "CPU_ABI " + Build.CPU_ABI + "|" + "CPU_ABI2 " + Build.CPU_ABI2
                + "|" + "DEVICE " + Build.DEVICE + "|"
                + "DISPLAY " + Build.DISPLAY + "|" + "FINGERPRINT " + Build.FINGERPRINT + "|" + "HARDWARE " + Build.HARDWARE + "|" + "HOST " + Build.HOST
                + "|" + "ID " + Build.ID + "|"
                + "MANUFACTURER " + Build.MANUFACTURER + "|" + "MODEL " + Build.MODEL + "|" + "PRODUCT " + Build.PRODUCT + "|" + "RADIO " + Build.RADIO + "|"
                + "SERIAL " + Build.SERIAL + "|"
                + "TAGS " + Build.TAGS + "|" + "TIME " + Build.TIME + "|" + "TYPE " + Build.TYPE + "|" + "USER " + Build.USER + "|";
        return deviceInfo;
    }
    
    /**
     * 获得Wifi模块Mac地址
     *
     * @return Mac地址
     */
    public static String getLocalMacAddress() {
        String localMacAddress = "";
        //海外版不采集
        if (ColoringProjectUtil.isInternationalApp()) {
            return localMacAddress;
        }
        WifiManager wifiManager = (WifiManager) BBModuleManager.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return localMacAddress;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return localMacAddress;
        }
        // A null from the proxy keeps the empty default; when the first call returns a value, the
        // second call returns that same cached value.
        if (WifiMacAddressProxy.getCachedMacAddress(wifiInfo) != null) {
            localMacAddress = WifiMacAddressProxy.getCachedMacAddress(wifiInfo);
        }
        return localMacAddress;
    }
    
    /**
     * 获取系统类型名称
     */
    public static String getName() {
        // check is run with an empty name only to fill the cache; its boolean result is ignored.
        if (sName == null) {
            check("");
        }
        return sName;
    }
    
    /**
     * 获得系统属性
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            // Only the first output line is kept; readLine gives null when the command prints
            // nothing, and an IOException also yields null.
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        }
        return line;
    }
    
    /**
     * 获取系统版本号
     */
    public static String getVersion() {
        if (sVersion == null) {
            check("");
        }
        return sVersion;
    }
    
    /**
     * 获取 versionName
     */
    public static String getVersionName() {
        // Stays empty if the app's own package cannot be found.
        String versionName = "";
        try {
            versionName = BBModuleManager.getContext().getPackageManager().
                                         getPackageInfo(BBModuleManager.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            KidsLogUtil.printStackTrace(e);
        }
        return versionName;
    }
    
    /**
     * 是否是华为机型（包含旗下的荣耀）
     */
    public static boolean isHuaweiDevice() {
        // Locale.ENGLISH keeps upper-casing independent of the user's locale; contains also
        // matches brands that merely include either word.
        String brand = Build.BRAND.trim().toUpperCase(Locale.ENGLISH);
        return brand.contains("HUAWEI") || brand.contains("HONOR");
    }
    
    public static void vibrate() {
        try {
            // Vibrates for 40 ms; any exception, such as one from a missing vibrator service, is
            // only printed.
            Vibrator vibrator = (Vibrator) BBModuleManager.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(40);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获得设备唯一ID
     */
    public static String getDeviceId(Context context) {
        // The context argument is unused.
        return AiolosAnalysisManager.getInstance().getDeviceid();
    }
    
    public static boolean isMiui() {
        return check(DeviceUtil.ROM_MIUI);
    }
    
}
