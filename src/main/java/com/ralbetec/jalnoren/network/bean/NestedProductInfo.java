/*
 * Holds one product's identity, keys, channel and version data, created only through a validating
 * factory. Helper keeps such records by product ID in a process-wide map, backed by
 * SharedPreferences as JSON. Helper.obtain checks memory, then storage, and otherwise returns a
 * blank record that callers detect with isNotNull. StaticHelper separately holds the current
 * product's ID, version fields and secret key in static fields.
 */
package com.ralbetec.jalnoren.network.bean;

import android.text.TextUtils;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.GsonUtils;

import java.util.concurrent.ConcurrentHashMap;

public class NestedProductInfo {
    private String productID;
    private String secretKey;
    private String xXteaKey;
    private String projectID;
    private String chID;
    private String chCode;
    private String verCode;
    private String verID;
    private String packageName;

    /**
     * Every argument except verCode must be non-empty, or an IllegalArgumentException is thrown.
     * verCode alone may be null or empty, and is then stored as an empty string.
     */
    public static NestedProductInfo build(String productID, String secretKey, String xXteaKey, String projectID, String chID, String chCode, String verID, String verCode, String packageName) {
        if (TextUtils.isEmpty(productID) ||
                TextUtils.isEmpty(secretKey) ||
                TextUtils.isEmpty(xXteaKey) ||
                TextUtils.isEmpty(projectID) ||
                TextUtils.isEmpty(chID) ||
                TextUtils.isEmpty(chCode) ||
                TextUtils.isEmpty(verID) ||
                TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("productID/secretKey/xXteaKey/projectID/chID/chCode/verID/packageName  can't be null or empty ");
        }
        NestedProductInfo info = new NestedProductInfo();
        info.productID = productID;
        info.secretKey = secretKey;
        info.xXteaKey = xXteaKey;
        info.projectID = projectID;
        info.chID = chID;
        info.chCode = chCode;
        info.verCode = TextUtils.isEmpty(verCode) ? "" : verCode;
        info.verID = verID;
        info.packageName = packageName;
        return info;
    }

    /**
     * Private, so records come from build or from Gson when Helper parses stored JSON; the blank
     * instances Helper returns have every field null.
     */
    private NestedProductInfo() {

    }

    public static class Helper {
        private static final String SP_KEY_NESTED_PRODUCT_PRE = "nestedProduct";

        /**
         * In-memory cache keyed by product ID, filled by obtain after a storage hit and by save.
         * ConcurrentHashMap rejects null keys, so saving a record whose productID is null throws
         * NullPointerException.
         */
        private static ConcurrentHashMap<String, NestedProductInfo> map = new ConcurrentHashMap<>();

        public static NestedProductInfo obtain(String productId) {
            // A null or empty ID returns a blank record without touching the map or storage.
            if (TextUtils.isEmpty(productId)) {
                return new NestedProductInfo();
            }
            NestedProductInfo info = map.get(productId);
            if (info != null) {
                return info;
            }
            // On a memory miss the stored JSON is read. A missing entry yields an empty string and
            // a blank record that is not cached, so the next call reads storage again.
            String infoStr = SpUtil.getInstance().get(assembleKeyName(productId), "");
            if (TextUtils.isEmpty(infoStr)) {
                return new NestedProductInfo();
            }
            info = GsonUtils.fromJson(infoStr, NestedProductInfo.class);
            map.put(productId, info);
            return info;
        }

        /**
         * Writes to both the map and storage, so a later obtain, in this process or after a
         * restart, returns the same data. A null record is ignored.
         */
        public static void save(NestedProductInfo info) {
            if (info == null) {
                return;
            }
            map.put(info.productID, info);
            SpUtil.getInstance().set(assembleKeyName(info.productID), GsonUtils.toJson(info));
        }

        /**
         * For product ID p1 the key is nestedProduct_p1.
         */
        private static String assembleKeyName(String productId) {
            return SP_KEY_NESTED_PRODUCT_PRE + "_" + productId;
        }
    }

    public String getProductID() {
        return productID;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getxXteaKey() {
        return xXteaKey;
    }

    public String getProjectID() {
        return projectID;
    }

    public String getChID() {
        return chID;
    }

    public String getChCode() {
        return chCode;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerID() {
        return verID;
    }
    public String getPackageName() {
        return packageName;
    }

    /**
     * True only when productID is non-empty, so blank records from obtain report false.
     */
    public boolean isNotNull() {
        return !TextUtils.isEmpty(productID);
    }

    /**
     * 静态保存当前产品的ID、版本信息和secretKey
     */
    public static class StaticHelper {
        /**
         * Fields start empty, so isNotNull stays false until save or the setters fill in the
         * product ID and secret key.
         */
        private static String sProductID = "";

        private static String sVerCode = "";

        private static String sVerID = "";

        private static String secretKey = "";

        /**
         * Stores the values exactly as given, with none of the checks that build applies.
         */
        public static void save(String productID, String verID, String verCode, String secretKey) {
            NestedProductInfo.StaticHelper.sProductID = productID;
            NestedProductInfo.StaticHelper.sVerID = verID;
            NestedProductInfo.StaticHelper.sVerCode = verCode;
            NestedProductInfo.StaticHelper.secretKey = secretKey;
        }

        public static String getSecretKey() {
            return secretKey;
        }

        public static void setSecretKey(String secretKey) {
            NestedProductInfo.StaticHelper.secretKey = secretKey;
        }

        public static String getsProductID() {
            return sProductID;
        }

        public static void setsProductID(String sProductID) {
            NestedProductInfo.StaticHelper.sProductID = sProductID;
        }

        public static String getsVerCode() {
            return sVerCode;
        }

        public static void setsVerCode(String sVerCode) {
            NestedProductInfo.StaticHelper.sVerCode = sVerCode;
        }

        public static String getsVerID() {
            return sVerID;
        }

        public static void setsVerID(String sVerID) {
            NestedProductInfo.StaticHelper.sVerID = sVerID;
        }

        /**
         * Requires both the product ID and the secret key; the version fields are not checked.
         */
        public static boolean isNotNull() {
            return !TextUtils.isEmpty(sProductID) && !TextUtils.isEmpty(secretKey);
        }
    }
}
