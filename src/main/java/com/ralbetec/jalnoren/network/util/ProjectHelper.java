/*
 * Resolves this app's configuration values (project, product and channel IDs, token type, signing
 * keys, channel code) from the application's manifest meta-data and holds them in static fields.
 * Each getter reads the meta-data name from a string resource, then calls loadMetaData, which
 * reads through a shared ConcurrentHashMap filled by getMeta from PackageManager. Integer getters
 * parse the value and remember it, while string getters map "null" or empty to a default. The
 * nestedAppId overloads defer to NestedProductInfo.Helper when it reports an entry for that id and
 * otherwise fall back to these values. Setters overwrite the fields, so a value set before the
 * first get skips the meta-data lookup.
 */
package com.ralbetec.jalnoren.network.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.network.R;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectHelper {

    /**
     * Keyed by meta-data name; every non-null value from getMeta is kept, including the "" it
     * returns on failure, so such a key is never looked up again.
     */
    private static final Map<String, Object> META_DATA_CACHE = new ConcurrentHashMap<>();
    /****产品相关信息****/
    private static String sBusinessSecretKey = "";
    private static String sBusinessXxteaKey = "";
    private static String sChCode = "";
    /****项目相关信息****/
    private static int sProjectID;
    private static int sProductID;
    private static int sBusinessProductID;
    private static int sChID;
    /**
     * -1 marks "not loaded" because 0 is a real outcome here: a parse failure stores 0 and is then
     * remembered, unlike the other integer fields.
     */
    private static int sTokenType = -1;

    private static final String BASE64_REGEX = "^[A-Za-z0-9+/]*={0,2}$";

    /**
     * 获取当前项目的在平台上的ID, 没有则返回 0
     */
    public static long getBusinessProductID() {
        // 0 doubles as "not loaded", so a missing or bad value is looked up again on every call.
        // Example: the key is absent, so loadMetaData returns null, String.valueOf gives "null",
        // parseInt throws, and 0 is returned.
        if (sBusinessProductID == 0) {
            // 配置的是字符串，运行时解的是整型数
            String key = BBModuleManager.getContext().getString(R.string.business_product_id);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            try {
                String valueStr = String.valueOf(value);
                sBusinessProductID = Integer.parseInt(valueStr);
                return sBusinessProductID;
            } catch (NumberFormatException e) {
                sBusinessProductID = 0;
            }
        } else {
            return sBusinessProductID;
        }
        return sBusinessProductID;
    }

    /**
     * 获取当前项目的 签名credit，没有则返回 ""
     */
    public static String getBusinessSecretKey() {
        // A signature provider takes priority. A non-empty key from it replaces the field on every
        // call, while an empty one keeps whatever was cached or set before. Meta-data is read only
        // when there is no provider and the field is still empty.
        ISignature signature = BaseBB.getSignature();
        if (signature != null) {
            String secretKey = signature.getSecretKey(BBModuleManager.getContext());
            if (!TextUtils.isEmpty(secretKey)) {
                sBusinessSecretKey = secretKey;
            }
        } else if (TextUtils.isEmpty(sBusinessSecretKey)) {
            String key = BBModuleManager.getContext().getString(R.string.business_secret_key);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            sBusinessSecretKey = String.valueOf(value);
        }
        // "null" is what String.valueOf produces when the meta-data key is missing, so it is
        // treated as no key.
        return ("null".equals(sBusinessSecretKey) || TextUtils.isEmpty(sBusinessSecretKey)) ? "" : sBusinessSecretKey;
    }

    /**
     * 获取当前项目的 签名xxteakey，没有则返回 ""
     */
    public static String getBusinessXxteaKey() {
        // Same precedence and fallback as getBusinessSecretKey, for the xxtea key.
        ISignature signature = BaseBB.getSignature();
        if (signature != null) {
            String xxTeaKey = signature.getXXTeaKey(BBModuleManager.getContext());
            if (!TextUtils.isEmpty(xxTeaKey)) {
                sBusinessXxteaKey = xxTeaKey;
            }
        } else if (TextUtils.isEmpty(sBusinessXxteaKey)) {
            String key = BBModuleManager.getContext().getString(R.string.business_xxtea_key);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            sBusinessXxteaKey = String.valueOf(value);
        }
        return ("null".equals(sBusinessXxteaKey) || TextUtils.isEmpty(sBusinessXxteaKey)) ? "" : sBusinessXxteaKey;
    }

    /**
     * 获取当前项目的ChCode，没有则返回 Official
     */
    public static String getChCode() {
        // A missing key caches "null", which is non-empty, so meta-data is not read again and
        // "Official" is returned until setChCode replaces it.
        if (TextUtils.isEmpty(sChCode)) {
            String key = BBModuleManager.getContext().getString(R.string.ch_code);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            sChCode = String.valueOf(value);
        }
        return ("null".equals(sChCode) || TextUtils.isEmpty(sChCode)) ? "Official" : sChCode;
    }

    /**
     * 获取当前项目的ChID，没有则默认返回 0
     */
    public static int getChID() {
        if (sChID == 0) {
            String key = BBModuleManager.getContext().getString(R.string.ch_id);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            try {
                String valueStr = String.valueOf(value);
                sChID = Integer.parseInt(valueStr);
                return sChID;
            } catch (NumberFormatException e) {
                sChID = 0;
            }
        } else {
            return sChID;
        }
        return sChID;
    }

    /**
     * 获取当前版本号
     */
    public static int getCurrentVersion() {
        // Stays 0 when the package lookup fails or returns no info.
        int pid = 0;

        try {
            PackageInfo packageInfo;
            PackageManager manager = BBModuleManager.getContext().getPackageManager();
            packageInfo = manager.getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            if (packageInfo != null) {
                pid = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pid;
    }

    /**
     * 获取当前包名的版本号versionName
     */
    public static String getCurrentVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo;
            PackageManager manager = BBModuleManager.getContext().getPackageManager();
            packageInfo = manager.getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            // versionName stays "" only when the lookup throws; a null PackageInfo or a null
            // versionName yields null.
            versionName = packageInfo == null ? null : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns null when the bundle exists but lacks the key, and "" when there is no bundle or any
     * exception occurs. loadMetaData caches the "" but not the null.
     */
    private static Object getMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static long getProjectID() {
        // Same load-on-zero scheme as getBusinessProductID.
        if (sProjectID == 0) {
            String key = BBModuleManager.getContext().getString(R.string.base_project_id);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            try {
                String valueStr = String.valueOf(value);
                sProjectID = Integer.parseInt(valueStr);
                return sProjectID;
            } catch (NumberFormatException e) {
                sProjectID = 0;
            }
        } else {
            return sProjectID;
        }
        return sProjectID;
    }

    public static int getTokenType() {
        // Example: meta-data "2" gives 2 from then on, while "abc" stores 0, which is also kept
        // because only negatives trigger a reload.
        if (sTokenType < 0) {
            String key = BBModuleManager.getContext().getString(R.string.token_type);
            Object value = ProjectHelper.loadMetaData(BBModuleManager.getContext(), key);
            try {
                String valueStr = String.valueOf(value);
                sTokenType = Integer.parseInt(valueStr);
                return sTokenType;
            } catch (NumberFormatException e) {
                sTokenType = 0;
            }
        } else {
            return sTokenType;
        }
        return sTokenType;
    }

    public static boolean isBase64(String str) {
        // Checking the length first rejects strings the regex alone would accept, such as "abc".
        if (TextUtils.isEmpty(str) || str.length() % 4 != 0) {
            return false;
        }

        // The regex allows at most two '=' and only at the end, so "ab=c" fails while "abc="
        // passes.
        return str.matches(BASE64_REGEX);
    }

    public static Object loadMetaData(Context context, String key) {
        // Fast path without the lock; ConcurrentHashMap reads are safe alongside the locked writes
        // below.
        Object object  = META_DATA_CACHE.get(key);
        if (object != null) {
            return object;
        }
        synchronized (META_DATA_CACHE) {
            // Re-checking under the lock means concurrent first callers for the same key run
            // getMeta only once.
            object = META_DATA_CACHE.get(key);
            if (object == null) {
                object = getMeta(context, key);
                // ConcurrentHashMap rejects null values, so an absent key is only logged and is
                // looked up again on the next call.
                if (object != null) {
                    META_DATA_CACHE.put(key, object);
                } else {
                    L.e("bbnetwork", "ProjectHelper ************** can not find value for " + key);
                }
            }
            return object;
        }
    }

    public static String getChCode(String nestedAppId) {
        // Every nestedAppId overload follows this pattern: the nested entry wins when present,
        // otherwise the host app's value is used. The ID overloads convert the host's int to a
        // String.
        if (isNestedProduct(nestedAppId)) {
            return NestedProductInfo.Helper.obtain(nestedAppId).getChCode();
        }
        return getChCode();
    }

    /**
     * A host ID of 0, meaning missing, becomes "0".
     */
    public static String getChID(String nestedAppId) {
        if (isNestedProduct(nestedAppId)) {
            return NestedProductInfo.Helper.obtain(nestedAppId).getChID();
        }
        return String.valueOf(getChID());
    }

    public static String getProjectID(String nestedAppId) {
        if (isNestedProduct(nestedAppId)) {
            return NestedProductInfo.Helper.obtain(nestedAppId).getProjectID();
        }
        return String.valueOf(getProjectID());
    }

    public static String getBusinessSecretKey(String nestedAppId) {
        if (isNestedProduct(nestedAppId)) {
            return NestedProductInfo.Helper.obtain(nestedAppId).getSecretKey();
        }
        return getBusinessSecretKey();
    }

    public static String getBusinessXxteaKey(String nestedAppId) {
        if (isNestedProduct(nestedAppId)) {
            return NestedProductInfo.Helper.obtain(nestedAppId).getxXteaKey();
        }
        return getBusinessXxteaKey();
    }

    public static boolean isNestedProduct(String nestedAppId) {
        // Asks the helper for the entry stored under this id and checks its isNotNull.
        return NestedProductInfo.Helper.obtain(nestedAppId).isNotNull();
    }

    public static boolean isNestedProductV2() {
        // Checks the single entry stored by setNestedProductV2, separate from the per-id entries
        // used by isNestedProduct.
        return NestedProductInfo.StaticHelper.isNotNull();
    }

    /**
     * Setting 0 makes getBusinessProductID read meta-data again; the same holds for setChID and
     * setProjectID.
     */
    public static void setBusinessProductID(int sBusinessProductID) {
        ProjectHelper.sBusinessProductID = sBusinessProductID;
    }

    public static void setBusinessSecretKey(String sBusinessSecretKey) {
        // This value is replaced whenever a signature provider returns a non-empty key, and an
        // empty value set here lets meta-data be read again when there is no provider.
        ProjectHelper.sBusinessSecretKey = sBusinessSecretKey;
    }

    public static void setBusinessXxteaKey(String sBusinessXxteaKey) {
        ProjectHelper.sBusinessXxteaKey = sBusinessXxteaKey;
    }

    public static void setChCode(String sChCode) {
        // Setting "" or null lets the next getChCode read meta-data again.
        ProjectHelper.sChCode = sChCode;
    }

    public static void setChID(int sChID) {
        ProjectHelper.sChID = sChID;
    }

    public static void setNestedProduct(NestedProductInfo nestedProductInfo) {
        // The stored entry is what the nestedAppId overloads and isNestedProduct later look up.
        NestedProductInfo.Helper.save(nestedProductInfo);
    }

    public static void setNestedProductV2(String appId, String secret,
                                          String xxtea, String chCode) {
        // Feeds isNestedProductV2; the per-id overloads in this class do not read it.
        NestedProductInfo.StaticHelper.save(appId, secret, xxtea, chCode);
    }

    public static void setProjectID(int sProjectID) {
        ProjectHelper.sProjectID = sProjectID;
    }

    public static void setTokenType(int sTokenType) {
        // A negative value makes getTokenType read meta-data again.
        ProjectHelper.sTokenType = sTokenType;
    }
}
