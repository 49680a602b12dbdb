/*
 * Reads the reporting settings from the app's manifest meta-data and keeps them in static fields.
 * Each getter reads a string resource for the meta-data key name, looks it up through
 * loadMetaData, and stores the parsed result. loadMetaData keeps a shared map of raw meta-data
 * values, so each key goes to PackageManager only until a non-null value is cached. The setters
 * write the same static fields, so a value set before the first getter call is returned instead of
 * the manifest value.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.analysis.sharjah.R;
import com.ralbetec.android.base.BBModuleManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharjahProjectHelper {
    /**
     * 日志上报的版本
     */
    private static int pageReportVersion = 0;
    /**
     * 打标对应的业务线ID
     */
    private static int sBusinessProductID = 0;
    /**
     * 打标对应的workId
     */
    private static int sProjectID = 0;
    /**
     * 请求key，和后端沟通使用
     */
    private static String sSecretKey = "";
    /**
     * 日志加密key，和后端沟通使用,用于XXTEA加密
     */
    private static String sXxteaKey = "";

    /**
     * Raw meta-data values by key name, shared by all getters; null results are never stored, so a
     * missing key is looked up again on each call.
     */
    private final static Map<String, Object> META_DATA_CACHE = new ConcurrentHashMap<>();

    /**
     * Returns the raw meta-data value, which is null when the bundle exists but lacks the key, and
     * "" when the app has no meta-data bundle or the lookup throws.
     */
    public static Object getMeta(Context ctx, String key) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                return bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getPageReportVersion() {
        // Zero marks "not loaded yet", so a manifest value of 0 or an unparsable one is read again
        // on every call, though loadMetaData serves it from its cache.
        if (pageReportVersion == 0) {
            String keyValue = BBModuleManager.getContext().getString(R.string.sharjah_page_report_version);
            Object meteValue = loadMetaData(BBModuleManager.getContext(), keyValue);
            try {
                // A meta-data Integer 3 becomes "3" and parses to 3, while "" from a failed lookup
                // or "null" from a missing key throws and leaves 0.
                pageReportVersion = Integer.parseInt(String.valueOf(meteValue));
                return pageReportVersion;
            } catch (NumberFormatException e) {
                return pageReportVersion = 0;
            }
        } else {
            return pageReportVersion;
        }
    }

    /**
     * Same lazy parse as getPageReportVersion; the int field is widened to long on return.
     */
    public static long getProductID() {
        if (sBusinessProductID == 0) {
            String keyValue = BBModuleManager.getContext().getString(R.string.sharjah_business_product_id);
            Object meteValue = loadMetaData(BBModuleManager.getContext(), keyValue);
            try {
                sBusinessProductID = Integer.parseInt(String.valueOf(meteValue));
                return sBusinessProductID;
            } catch (NumberFormatException e) {
                return sBusinessProductID = 0;
            }
        } else {
            return sBusinessProductID;
        }
    }

    /**
     * Same lazy parse and zero handling as getProductID, driven by the project id resource key.
     */
    public static long getProjectID() {
        if (sProjectID == 0) {
            String keyValue = BBModuleManager.getContext().getString(R.string.sharjah_project_id);
            Object meteValue = loadMetaData(BBModuleManager.getContext(), keyValue);
            try {
                sProjectID = Integer.parseInt(String.valueOf(meteValue));
                return sProjectID;
            } catch (NumberFormatException e) {
                return sProjectID = 0;
            }
        } else {
            return sProjectID;
        }
    }

    public static String getSecretKey() {
        // Only an empty field triggers a lookup; a missing key stores the text "null", which is
        // not empty, so the lookup is not repeated after that.
        if (TextUtils.isEmpty(sSecretKey)) {
            String keyValue = BBModuleManager.getContext().getString(R.string.sharjah_secret_key);
            Object meteValue = loadMetaData(BBModuleManager.getContext(), keyValue);
            // String.valueOf turns a null meta-data value into the four-letter text "null", which
            // the return line then treats like an empty key.
            sSecretKey = String.valueOf(meteValue);
        }
        // An empty or "null" key falls back to "Official" without storing it, so a later
        // setSecretKey still takes effect.
        return !"null".equals(sSecretKey) && !TextUtils.isEmpty(sSecretKey) ? sSecretKey : "Official";
    }

    public static String getXxteaKey() {
        if (TextUtils.isEmpty(sXxteaKey)) {
            String keyValue = BBModuleManager.getContext().getString(R.string.sharjah_xxtea_key);
            Object meteValue = loadMetaData(BBModuleManager.getContext(), keyValue);
            sXxteaKey = String.valueOf(meteValue);
        }
        // Same "null" and empty fallback to "Official" as getSecretKey.
        return !"null".equals(sXxteaKey) && !TextUtils.isEmpty(sXxteaKey) ? sXxteaKey : "Official";
    }

    public static Object loadMetaData(Context context, String key) {
        // Lock-free fast path for keys already cached; the ConcurrentHashMap makes this read safe
        // without the lock.
        if (META_DATA_CACHE.get(key) != null) {
            return META_DATA_CACHE.get(key);
        }
        synchronized (META_DATA_CACHE) {
            // Checked again under the lock so that two threads missing at once make only one
            // PackageManager lookup per key.
            Object value = META_DATA_CACHE.get(key);
            if (value == null) {
                value = getMeta(context, key);
                if (value != null) {
                    // A non-null value is cached for good, including the "" that getMeta returns
                    // on failure, so a failed lookup is not retried.
                    META_DATA_CACHE.put(key, value);
                } else {
                    Log.e("SharjahProjectHelper", "************** can not find value for " + key);
                }
            }
            return value;
        }
    }

    public static void setProductID(int productID) {
        // Setting 0 makes getProductID read the manifest again on its next call, since 0 means
        // "not loaded".
        SharjahProjectHelper.sBusinessProductID = productID;
    }

    public static void setProjectID(int projectID) {
        SharjahProjectHelper.sProjectID = projectID;
    }

    public static void setSecretKey(String secretKey) {
        SharjahProjectHelper.sSecretKey = secretKey;
    }

    public static void setXxteaKey(String xxteaKey) {
        SharjahProjectHelper.sXxteaKey = xxteaKey;
    }
}
