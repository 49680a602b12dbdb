/*
 * Collects device and app facts (identifiers, model, screen, network type and version) for use as
 * request header values, and caches each in a static field. The four hardware identifiers (Android
 * ID, IMEI, MAC and serial) share one pattern. Each loads its last value from SpUtil and queries
 * the system again only when canFetchNewHead finds the stored timestamp expired, then saves both
 * the value and a new timestamp. The Android ID, Bluetooth name and MAC lookups go through
 * DeviceHelperLancet, which keeps its own in-memory cache, so a new query may still get a cached
 * answer. Other values are computed once per process and kept while non-empty.
 */
package com.ralbetec.jalnoren.network.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.network.Constant;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceHelper {

    /**
     * The four synchronized identifier getters overwrite these fields from SpUtil on every call,
     * so they mirror the stored values rather than acting as a separate cache.
     */
    private static String sImei = "";
    private static String sMac = "";
    private static String sSerial = "";
    private static String sAndroidId = "";
    /**
     * These fields are filled lazily, and their getters recompute while a field is null or empty,
     * so a source that returns empty is asked again on the next call.
     */
    private static String sVerID;
    private static String sVerName;
    private static String sOsVer;
    private static String sDeviceModel;
    private static String sDeviceName;
    private static String sMnc;
    private static String sPackageName;
    private static String sDeviceType;
    /**
     * Holds width and height in pixels, filled once by getScreenSize and never refreshed.
     */
    private static int[] sScreenSize;

    /**
     * SpUtil keys for the stored identifier values. DeviceHelperLancet reads and writes the
     * Android ID key string directly, so the two strings must stay equal.
     */
    private static final String SP_KEY_HEAD_ANDROID_ID = "sp_key_head_android_id";
    private static final String SP_KEY_HEAD_IMEI = "sp_key_head_imei";
    private static final String SP_KEY_HEAD_MAC = "sp_key_head_mac";
    private static final String SP_KEY_HEAD_SERIAL = "sp_key_head_serial";
    /**
     * SpUtil keys for the millisecond timestamp of each identifier's last system query, read by
     * canFetchNewHead.
     */
    private static final String SP_KEY_LAST_FETCH_ANDROID_ID_NEW_HEAD_TIME = "sp_key_last_fetch_androidid_head_time";
    private static final String SP_KEY_LAST_FETCH_IMEI_NEW_HEAD_TIME = "sp_key_last_fetch_iemi_head_time";
    private static final String SP_KEY_LAST_FETCH_MAC_NEW_HEAD_TIME = "sp_key_last_fetch_mac_head_time";
    private static final String SP_KEY_LAST_FETCH_SERIAL_NEW_HEAD_TIME = "sp_key_last_fetch_serial_head_time";

    /**
     * A missing timestamp reads as -1, so the first call always counts as expired. The window is
     * FETCH_HEAD_INTERVAL_TIME, which is ten minutes.
     */
    private static boolean canFetchNewHead(String key) {
        // Only the difference is compared. A stored time later than the current clock, for example
        // after the clock was moved back, gives a negative difference and blocks fetching until
        // the clock catches up.
        long lastFetchTime = SpUtil.getInstance().get(key, -1L);
        return System.currentTimeMillis() - lastFetchTime > Constant.FETCH_HEAD_INTERVAL_TIME;
    }

    /**
     * Android Id
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getAndroidID(Context context) {
        // 每10分钟重新获取一次，保存到SP
        sAndroidId = SpUtil.getInstance().get(SP_KEY_HEAD_ANDROID_ID, "");
        // Order matters. The stored value is loaded first so that an unexpired window returns it.
        // When the window has expired, the fresh value replaces it even if empty, and the
        // timestamp is reset so the next query waits a full window.
        if (canFetchNewHead(SP_KEY_LAST_FETCH_ANDROID_ID_NEW_HEAD_TIME)) {
            sAndroidId = getAndroidIDInner(context);
            updateFetchNewHeadTime(SP_KEY_LAST_FETCH_ANDROID_ID_NEW_HEAD_TIME);
            SpUtil.getInstance().set(SP_KEY_HEAD_ANDROID_ID, sAndroidId);
        }
        return sAndroidId;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidIDInner(Context context) {
        String androidId = "";
        try {
            // The resolver comes from the BBModuleManager context, not from the context argument.
            // The proxy may answer from its own memory or SpUtil cache without asking the system,
            // and any exception leaves the result empty.
            String ssaid = DeviceHelperLancet.getSettingsSecureString(BBModuleManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = TextUtils.isEmpty(ssaid) ? "" : ssaid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * 设备型号
     */
    public static String getDeviceMode() {
        if (TextUtils.isEmpty(sDeviceModel)) {
            // Example: manufacturer "Maker" and model "X1" give "Maker X1".
            sDeviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return sDeviceModel;
    }

    /**
     * 蓝牙设备名称
     */
    public static String getDeviceName() {
        //  Android 12 及以上不获取
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 (API S) and above the name is never read, so nothing is cached either.
            return "";
        }
        if (TextUtils.isEmpty(sDeviceName)) {
            // Goes through the proxy, which keeps a non-empty name in memory. A null or empty
            // result leaves sDeviceName empty, so the next call queries again.
            sDeviceName = DeviceHelperLancet.getSettingsSecureString(BBModuleManager.getContext().getContentResolver(), "bluetooth_name");
        }
        return sDeviceName;
    }

    /**
     * 设备类型
     * 1:mobile
     * 2:pad
     *
     * @return sDeviceType
     */
    public static String getDeviceType() {
        if (TextUtils.isEmpty(sDeviceType)) {
            Configuration config = BBModuleManager.getContext().getResources().getConfiguration();
            // Masking keeps only the size bucket. Only LARGE and XLARGE are at or above
            // SCREENLAYOUT_SIZE_LARGE, so smaller buckets always give phone ("1").
            int screenLayout = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            //小于支持目标的默认都为手机
            if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // A large layout alone is not enough; the physical diagonal must also reach 7.5
                // inches.
                if (DeviceHelper.isPadScreenSize()) {
                    sDeviceType = "2";
                } else {
                    sDeviceType = "1";
                }
            } else {
                sDeviceType = "1";
            }
            // 华为多窗口状态下将device设置为 2
            if (isInMagicWindow()) {
                sDeviceType = "2";
            }
        }
        return sDeviceType;
    }

    /**
     * 获取IMEI，缓存到SP，防止多次获取
     * Android10及以上无法获取
     */
    public static synchronized String getIMEI() {
        // The stored value is loaded before isCanRetryFetchIMEI runs, because that check reads
        // sImei. An empty stored IMEI therefore triggers a query on every call while the version
        // and permission allow it.
        sImei = SpUtil.getInstance().get(SP_KEY_HEAD_IMEI, "");
        if (canFetchNewHead(SP_KEY_LAST_FETCH_IMEI_NEW_HEAD_TIME) || isCanRetryFetchIMEI()) {
            sImei = getIMEIInner();
            updateFetchNewHeadTime(SP_KEY_LAST_FETCH_IMEI_NEW_HEAD_TIME);
            SpUtil.getInstance().set(SP_KEY_HEAD_IMEI, sImei);
        }
        return sImei;
    }

    private static String getIMEIInner() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From Android 6 (M) this is a runtime grant. A missing grant yields an empty IMEI,
            // which is still stored with a fresh timestamp.
            if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
        }
        return getImeiOrMeid(true);
    }

    /**
     * 获取imei或者meid
     * 仅支持Android10以下的版本
     *
     * @param isImei true：获取imei false：获取meid
     */
    @SuppressLint("HardwareIds")
    private static String getImeiOrMeid(boolean isImei) {
        String deviceId = "";
        // From Android 10 (Q) these identifiers are never read; the empty string is returned
        // before TelephonyManager is touched.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return deviceId;
        }
        // 检测权限
        if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return deviceId;
        }
        TelephonyManager tm = getTelephonyManager();
        // On Android 8 and 9, slots 0 and 1 are read directly and the lexicographically smaller
        // non-empty value is returned, so the result does not depend on slot order.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //use getImei() or getMeid()
            String id1 = isImei ? tm.getImei(0) : tm.getMeid(0);
            String id2 = isImei ? tm.getImei(1) : tm.getMeid(1);
            return getMinOne(id1, id2);
        }
        //先通过SystemProperties获取
        String deviceIds = getSystemPropertyByReflect(isImei ? "ril.gsm.imei" : "ril.cdma.meid");
        if (!TextUtils.isEmpty(deviceIds)) {
            String[] deviceIdArr = deviceIds.split(",");
            return deviceIdArr.length == 2 ? getMinOne(deviceIdArr[0], deviceIdArr[1]) : deviceIdArr[0];
        }
        // 先用getDeviceId获取，再通过反射获取另一个值
        //如果是获取imei，则判断长度是否大于等于15，不符合的置空，再取较小的值
        String tmpId1 = tm.getDeviceId();
        String id2 = "";
        try {
            //通过反射获取 slot1 或 slot2 的信息
            //获取失败时为""
            Method method = tm.getClass().getMethod("getDeviceId", int.class);
            id2 = (String) method.invoke(tm, isImei ? 1 : 2);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // For IMEI, ids shorter than 15 characters are blanked before comparing. For example
        // "12345" becomes empty and the other id wins. A null id is kept and treated as empty by
        // getMinOne.
        if (isImei) {
            tmpId1 = (null == tmpId1 || tmpId1.length() >= 15) ? tmpId1 : "";
            id2 = (null == id2 || id2.length() >= 15) ? id2 : "";
        } else {
            tmpId1 = (null == tmpId1 || tmpId1.length() != 14) ? tmpId1 : "";
            id2 = (null == id2 || id2.length() != 14) ? id2 : "";
        }
        return getMinOne(tmpId1, id2);
    }

    /**
     * MNC
     */
    public static String getMNC() {
        // Cached once non-empty; the value itself comes from LanguageUtil.
        if (TextUtils.isEmpty(sMnc)) {
            sMnc = LanguageUtil.getMNC();
        }
        return sMnc;
    }

    /**
     * 获取mac地址，6.0以下可以不配置权限，返回的是当前连接wifi的mac地址，
     * 6.0以后，申请权限ACCESS_WIFI_STATE后获取，返回的同样是当前连接的wifi的mac地址
     * 7.0以后，废弃该接口，获取的mac为02:00:00:00:00:00,最稳妥的方式是使用NetworkInterface
     */
    public synchronized static String getMacAddress() {
        // Same load-then-maybe-refresh order as getAndroidID, using the MAC keys.
        sMac = SpUtil.getInstance().get(SP_KEY_HEAD_MAC, "");
        if (canFetchNewHead(SP_KEY_LAST_FETCH_MAC_NEW_HEAD_TIME)) {
            sMac = getMacAddressInner();
            updateFetchNewHeadTime(SP_KEY_LAST_FETCH_MAC_NEW_HEAD_TIME);
            SpUtil.getInstance().set(SP_KEY_HEAD_MAC, sMac);
        }
        return sMac;
    }

    /**
     * 从NetworkInterface获取wlan0的物理地址
     */
    private static String getMacAddressByNetworkInterface() {
        try {
            // Only the interface named wlan0, compared ignoring case, is considered; all others
            // are skipped.
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                if ("wlan0".equalsIgnoreCase(ni.getName())) {
                    // Read through the proxy, which caches non-null addresses per interface name.
                    byte[] macBytes = DeviceHelperLancet.getHardwareAddressCached(ni);
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02x on a byte prints its unsigned two-digit hex form, so -1 gives
                            // "ff". Each byte is followed by a colon and the trailing colon is
                            // removed after the loop, so {0x0a, 0xff} gives "0a:ff".
                            builder.append(String.format("%02x:", b));
                        }
                        builder.deleteCharAt(builder.length() - 1);
                        return builder.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fixed placeholder string is returned when no wlan0 address is found or enumeration
        // throws; callers compare against it to detect failure.
        return "02:00:00:00:00:00";
    }

    /**
     * 通过WifiInfo获取MAC地址
     */
    @SuppressLint("HardwareIds")
    private static String getMacAddressByWifiInfo(Context context) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wifiMgr) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (null != wifiInfo) {
                    // Answered by the proxy. After its first attempt, the proxy returns its cached
                    // value or an empty string without asking WifiInfo again.
                    return DeviceHelperLancet.getWifiMacAddressCached(wifiInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacAddressInner() {
        String mac = "02:00:00:00:00:00";
        // Without ACCESS_WIFI_STATE, neither source is tried and the placeholder is returned.
        int hasPermission = BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            String tmpMac = getMacAddressByWifiInfo(BBModuleManager.getContext());
            // WifiInfo is tried first. Only a null or placeholder result falls back to
            // NetworkInterface, and a placeholder from that source too leaves mac at the
            // placeholder.
            if (null == tmpMac || "02:00:00:00:00:00".equals(tmpMac)) {
                tmpMac = getMacAddressByNetworkInterface();
                if (null != tmpMac && !"02:00:00:00:00:00".equals(tmpMac)) {
                    mac = tmpMac;
                }
            } else {
                mac = tmpMac;
            }
        }
        return mac;
    }

    /**
     * 获取较小的字符（按字典顺序）
     */
    private static String getMinOne(String str1, String str2) {
        // Empty and null both count as absent. Examples: ("b","a") gives "a"; ("","x") gives "x";
        // (null,null) gives "".
        boolean noStr1 = TextUtils.isEmpty(str1);
        boolean noStr2 = TextUtils.isEmpty(str2);
        if (noStr1 && noStr2) {
            return "";
        }
        if (!noStr1 && !noStr2) {
            return str1.compareTo(str2) <= 0 ? str1 : str2;
        } else {
            return !noStr1 ? str1 : str2;
        }
    }

    /**
     * 获取网路类型
     */
    public static String getNetworkType() {
        // Codes are 0 for none, 1 for Wi-Fi, 2 to 5 by generation and 6 for Ethernet. Any type not
        // matched below keeps the starting "6".
        String mNetWorkType = "6";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(BBModuleManager.getContext());
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            mNetWorkType = "0";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            mNetWorkType = "1";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G) {
            mNetWorkType = "2";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            mNetWorkType = "3";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            mNetWorkType = "4";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_5G) {
            mNetWorkType = "5";
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_ETHER) {
            mNetWorkType = "6";
        }
        return mNetWorkType;
    }

    /**
     * 系统版本号
     */
    public static String getOSVer() {
        if (TextUtils.isEmpty(sOsVer)) {
            // Cached for the process. RELEASE is the user-visible version string, not the API
            // level.
            sOsVer = android.os.Build.VERSION.RELEASE;
        }
        return sOsVer;
    }

    /**
     * 包名
     */
    public static String getPackageName() {
        if (TextUtils.isEmpty(sPackageName)) {
            sPackageName = BBModuleManager.getContext().getPackageName();
        }
        return sPackageName;
    }

    /**
     * 无操作或无恢复出厂设置下，保证唯一性ID
     */
    public static String getPseudoUniqueID() {
        // Kept in the SpUtil store named "uid", separate from the default store used for header
        // values.
        SpUtil sp = SpUtil.getInstance("uid");
        String uid = sp.get("uuid", "");
        if (TextUtils.isEmpty(uid)) {
            // A random UUID is 36 characters; removing its four hyphens leaves 32 hex characters.
            // It is generated only when nothing is stored, then reused.
            uid = UUID.randomUUID().toString();
            uid = uid.replaceAll("-", "");
            sp.set("uuid", uid);
        }
        return uid;
    }

    /**
     * 屏幕宽度和高度像素
     */
    public static int[] getScreenSize() {
        if (DeviceHelper.sScreenSize == null) {
            // Filled once from the resource display metrics and never updated, so later rotation
            // or resizing is not reflected. The same array is returned to every caller, so writes
            // to it change the cached size.
            DeviceHelper.sScreenSize = new int[2];
            DisplayMetrics dm = BBModuleManager.getContext().getResources().getDisplayMetrics();
            DeviceHelper.sScreenSize[0] = dm.widthPixels;
            DeviceHelper.sScreenSize[1] = dm.heightPixels;
        }

        return DeviceHelper.sScreenSize;
    }

    /**
     * 获取设备硬件序列号
     */
    public synchronized static String getSerial() {
        // Same load-then-maybe-refresh order as the other identifiers, using the serial keys.
        sSerial = SpUtil.getInstance().get(SP_KEY_HEAD_SERIAL, "");
        if (canFetchNewHead(SP_KEY_LAST_FETCH_SERIAL_NEW_HEAD_TIME)) {
            sSerial = getSerialInner();
            updateFetchNewHeadTime(SP_KEY_LAST_FETCH_SERIAL_NEW_HEAD_TIME);
            SpUtil.getInstance().set(SP_KEY_HEAD_SERIAL, sSerial);
        }
        return sSerial;
    }

    private static String getSerialInner() {
        // Outcomes by version: below Android 6, Build.SERIAL with no check. From 6 without
        // READ_PHONE_STATE, empty. From 10, empty. On 8 and 9, Build.getSerial(), or empty if it
        // throws. On 6 and 7, Build.SERIAL.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return "";
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        return Build.getSerial();
                    } catch (Exception e) {
                        return "";
                    }
                } else {
                    return android.os.Build.SERIAL;
                }
            }
        } else {
            return android.os.Build.SERIAL;
        }
        return "";
    }

    /**
     * 通过SystemProperties获取IMEI
     *
     * @param key ril.gsm.imei：获取imei
     *            ril.cdma.meid：获取meid
     */
    private static String getSystemPropertyByReflect(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Its get(key, "")
            // is static, so the Class object passed as receiver is ignored, and any failure yields
            // "".
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", new Class<?>[]{String.class, String.class});
            return (String) getMethod.invoke(clazz, new Object[]{key, ""});
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 版本号
     */
    public static String getVerID() {
        if (TextUtils.isEmpty(sVerID)) {
            sVerID = String.valueOf(ProjectHelper.getCurrentVersion());
        }
        return sVerID;
    }

    /**
     * 版本名
     */
    public static String getVerName() {
        if (TextUtils.isEmpty(sVerName)) {
            sVerName = ProjectHelper.getCurrentVersionName();
        }
        return sVerName;
    }


    /**
     * 判断当前窗口是否为华为的悬浮窗口，横屏和竖屏不做区分
     *
     * @return true:悬浮窗口模式 false:其它
     */
    public static boolean isInMagicWindow() {
        Configuration config = BBModuleManager.getContext().getResources().getConfiguration();
        // Detection relies only on marker substrings anywhere in Configuration.toString(), not on
        // a public field.
        String configString = config.toString();

        // 根据配置字符串中的窗口模式标记判断
        if (configString.contains("hwMultiwindow-magic")
                || configString.contains("-magic-windows")
                || configString.contains("multi-landscape")) {
            return true;
        }
        return false;
    }

    /**
     * 根据屏幕尺寸判断是否是pad
     */
    public static boolean isPadScreenSize() {
        double screenInches;
        DisplayMetrics dm;
        WindowManager wm = (WindowManager) BBModuleManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Above Android 10 the current window bounds are used, so in split or freeform mode the
        // window size decides, not the full screen. Pixels are divided by densityDpi to get
        // inches. Example: 1600 by 2560 at 320 dpi gives 5 and 8 inches, a diagonal of about 9.43,
        // so the device counts as a pad.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            if (wm.getCurrentWindowMetrics() == null) {
                return false;
            }
            Rect windowBounds = wm.getCurrentWindowMetrics().getBounds();
            if (windowBounds == null) {
                return false;
            }
            int screenWidth = windowBounds.width();
            int screenHeight = windowBounds.height();
            Configuration configuration = BBModuleManager.getContext().getResources().getConfiguration();
            screenInches = Math.sqrt(Math.pow((double) screenWidth / configuration.densityDpi, 2) + Math.pow((double) screenHeight / configuration.densityDpi, 2));
        } else {
            // Up to Android 10 the default display's metrics are used, with a separate dpi for
            // each axis.
            Display display = wm.getDefaultDisplay();
            dm = new DisplayMetrics();
            display.getMetrics(dm);
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            screenInches = Math.sqrt(x + y);// 屏幕尺寸

        }
        // Exactly 7.5 inches already counts as a pad.
        return screenInches >= 7.5;
    }

    /**
     * 获取包名
     * 嵌套产品从固定接口中获取
     */
    public static String getPackageName(String productId) {
        // Nested products report the package from their own NestedProductInfo; any other id falls
        // back to this app's package.
        if (ProjectHelper.isNestedProduct(productId)) {
            return NestedProductInfo.Helper.obtain(productId).getPackageName();
        }
        return getPackageName();
    }

    public static String getVerID(String productId) {
        if (ProjectHelper.isNestedProduct(productId)) {
            return NestedProductInfo.Helper.obtain(productId).getVerID();
        }
        return getVerID();
    }

    public static String getVerName(String productId) {
        if (ProjectHelper.isNestedProduct(productId)) {
            // For nested products the version name is taken from getVerCode of the product info.
            return NestedProductInfo.Helper.obtain(productId).getVerCode();
        }
        return getVerName();
    }

    /**
     * 获取屏幕高度
     *
     * @return 高度
     */
    public static int getScreenHeight() {
        // Reads from the cached size array, so the value is the one captured on the first
        // getScreenSize call.
        return getScreenSize()[1];
    }

    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) BBModuleManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 是否可以重新获取IMEI：
     * 1.SP中无值需要重新获取
     * 2.版本需要是10以下的版本
     * 3.获取权限
     */
    private static boolean isCanRetryFetchIMEI() {
        // A retry is allowed only where an IMEI can be read: below Android 10, with
        // READ_PHONE_STATE granted, and with nothing stored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return false;
        }
        if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return TextUtils.isEmpty(sImei);
    }

    /**
     * 更新最近请求头信息的时间
     */
    public static void updateFetchNewHeadTime(String key) {
        // Public, so other code can call it to restart a window. Writing the current time makes
        // canFetchNewHead refuse for the next interval.
        SpUtil.getInstance().set(key, System.currentTimeMillis());
    }

}
