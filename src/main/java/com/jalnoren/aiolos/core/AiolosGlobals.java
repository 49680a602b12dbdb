/*
 * Holds process-wide static state for the SDK: build and device identifiers, configuration values,
 * environment checks and permission results, which other code reads directly. initConfig fills
 * most fields from the AiolosConfigBuild in config and from DeviceUtil, preferring any non-empty
 * value set in config over a detected one. initDeviceExtra and initPermissionInfo fill the
 * environment and permission fields later. initPermissionInfo relies on the context that
 * initConfig stores, so it does nothing until initConfig has run. Fields start at defaults, and -1
 * marks a value that has not been read yet.
 */
package com.jalnoren.aiolos.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosConfigBuild;
import com.jalnoren.aiolos.storage.CacheManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.PreferenceUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.safe.BBSafe;
import com.ralbetec.jalnoren.safe.SafeBean;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AiolosGlobals {
    public static String vaid = "";
    public static String aaid = "";
    public static String unionId = "";
    public static String deviceModel;
    public static String osName;
    public static String sdkVersion;
    public static String macAddress;
    public static String osVersion;
    public static String deviceType;
    public static AiolosConfigBuild config;
    public static long accountId;
    public static boolean isRooted;
    public static boolean isXposed;
    public static boolean isEmulator;
    public static boolean isVirtualApp;
    public static boolean isCharging;
    /**
     * -1 stays until initDeviceExtra reads the level, which lets readers tell "unknown" from a
     * real 0.
     */
    public static int batteryLevel = -1;
    public static int screenWidth;
    public static int screenHeight;
    public static int brightness = -1;
    public static boolean hasStoragePermission;
    /**
     * These three last-modified times stay -1 unless initPermissionInfo runs while the storage
     * permission is held.
     */
    public static long wxLastModified = -1;
    public static long aliLastModified = -1;
    public static long qqLastModified = -1;
    public static boolean hasLocationPermission;
    public static int maxEventArgLength = 512;
    public static int trackIntervalSeconds = 30;
    /**
     * 30 * 60 = 1800, the same default as backgroundTimeout.
     */
    public static int sessionTimeout = 30 * 60;
    public static int backgroundTimeout = 30 * 60;
    public static String appVersion = "";
    public static String productName = "";
    public static String uniqueId = "";
    public static String platform;
    public static String platform2;
    public static String deviceId = "";
    public static long firstStartupId;
    public static boolean handleException;
    public static Map<String, String> outsideHeaders;
    public static String extraInfo = "";
    public static boolean enabled = true;
    public static boolean trackLogEnabled = false;
    public static boolean debugRequest = false;
    public static String projectId;
    public static String productId;
    public static String appKey = "";
    public static String packageName = "";
    public static String channel = "";
    public static String versionName = "";
    public static String versionCode;
    public static String openId;
    public static String oaid = "";
    /**
     * Created eagerly, so it is never null.
     */
    public static SafeBean.Cell safeCell = new SafeBean.Cell();
    public static boolean hasSimCard = false;
    public static boolean permissionChecked = false;
    /**
     * Held weakly so these statics do not keep the context alive; initPermissionInfo skips its
     * work once the context has been collected.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Reads config directly rather than through getConfig(), so config must already be non-null or
     * this throws NullPointerException. A missing package info surfaces as NameNotFoundException
     * to the caller.
     */
    public static void initConfig(Context context) throws PackageManager.NameNotFoundException {
        AiolosGlobals.contextRef = new WeakReference<Context>(context);
        handleException = config.isHandleException();
        debugRequest = config.isDebugForRequest();
        productId = config.getProductID();
        projectId = config.getProjectID();
        appKey = config.getAppKey();
        channel = config.getChannel();
        packageName = context.getPackageName();
        platform = config.getPlatform();
        platform2 = config.getPlatform2();

        // The int versionCode is turned into its decimal string, e.g. 42 becomes "42".
        versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode + "";
        appVersion = versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        // Must run before the DeviceUtil getters below that read device data.
        DeviceUtil.init(context);

        sdkVersion = DeviceUtil.getSdkVersion();
        osVersion = Build.VERSION.RELEASE;
        // Holds the API level rather than a name, e.g. SDK_INT 33 gives "33", while osVersion
        // holds the release string.
        osName = Build.VERSION.SDK_INT + "";
        // A non-empty deviceType from config wins; otherwise it is detected from the context.
        deviceType = TextUtils.isEmpty(config.getDeviceType()) ? DeviceUtil.getDeviceType(context) : config.getDeviceType();
        openId = CacheManager.getInstance().getOpenId();

        AiolosLog.error("【请求】:", "openid:" + openId);
        // With no cached openId, a fresh UUID is used and persisted under the preference key
        // "open_id", so a value is always set after this step.
        if (TextUtils.isEmpty(openId)) {
            openId = DeviceUtil.generateUuid();
            AiolosLog.error("【请求】:", "openid为空，重新获取:" + openId);
            PreferenceUtil.putString("open_id", openId);
        }
        accountId = config.getAccountId();
        // Each of these three IDs follows the same rule as deviceType: config value if non-empty,
        // else the DeviceUtil lookup.
        oaid = TextUtils.isEmpty(config.getOaid()) ? DeviceUtil.getOaid(context) : config.getOaid();
        vaid = TextUtils.isEmpty(config.getVaid()) ? DeviceUtil.getVaid(context) : config.getVaid();
        aaid = TextUtils.isEmpty(config.getAaid()) ? DeviceUtil.getAaid(context) : config.getAaid();
        deviceId = DeviceUtil.getDeviceId();
        unionId = config.getUnionID();
        // Replaces the 512 default with the configured limit.
        maxEventArgLength = config.getEventArgLength();
        outsideHeaders = config.getOutsideHeader();
        AiolosLog.infoDefaultTag("config = " + new Gson().toJson(config));
    }

    /**
     * Exceptions from any check are caught and printed, and every field after the failing call
     * keeps its previous value.
     */
    public static void initDeviceExtra(final Context context) {
        try {
            AiolosLog.infoDefaultTag("【Safe】:initDeviceExtra");
            isRooted = BBSafe.checkIsRoot();
            isXposed = BBSafe.checkIsXposedExist();
            // Only the emulator check runs on its own thread, so isEmulator keeps its old value
            // until that thread finishes, while the other checks complete before this method
            // returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isEmulator = BBSafe.checkIsRunningInEmulator(context, null);
                }
            }).start();
            isVirtualApp = BBSafe.checkIsRunningInVirtualApk(context.getPackageName(), null);
            isCharging = BBSafe.checkIsCharging(context);
            batteryLevel = BBSafe.getBatteryLevel(context);
            brightness = BBSafe.getBrightness(context);
            hasSimCard = BBSafe.hasSimCard(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body at most once per process. permissionChecked is set only after a successful
     * pass, so a call made while the context is missing or after an exception can be retried
     * later.
     */
    public static void initPermissionInfo() {
        try {
            if (!permissionChecked && (contextRef != null && contextRef.get() != null)) {
                Context context = contextRef.get();
                // The three last-modified reads happen only with the storage permission; without
                // it they stay at -1.
                if (BBSafe.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    wxLastModified = BBSafe.getWxLastModified(context);
                    aliLastModified = BBSafe.getAliLastModified(context);
                    qqLastModified = BBSafe.getQQLastModified(context);
                }
                hasStoragePermission = BBSafe.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                hasLocationPermission = BBSafe.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
                permissionChecked = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates a default config on first use, so callers of this method never get null.
     */
    public static AiolosConfigBuild getConfig() {
        if (AiolosGlobals.config == null) {
            AiolosGlobals.config = new AiolosConfigBuild();
        }
        return AiolosGlobals.config;
    }
}
