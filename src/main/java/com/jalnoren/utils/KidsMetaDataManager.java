/*
 * Reads typed values from the application's manifest meta-data through one shared instance. The
 * meta-data Bundle is fetched from PackageManager on the first lookup and kept for every later
 * call, so it is read once per process. Each getter returns a fallback for a null or empty key
 * without touching the Bundle. Otherwise the one-argument forms return whatever Bundle gives for a
 * missing or mistyped key, and the two-argument forms pass defaultValue through to it.
 */
package com.jalnoren.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

/**
 * AndroidManifest.xml 文件中的元数据管理
 */
public class KidsMetaDataManager {

    private static KidsMetaDataManager instance;

    private KidsMetaDataManager() {
    }

    /**
     * The outer unsynchronized check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static KidsMetaDataManager getDefault() {
        if (instance == null) {
            synchronized (KidsMetaDataManager.class) {
                if (instance == null) {
                    instance = new KidsMetaDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取Bundle
     */
    private Bundle metaData;

    /**
     * Returns null when the package manager is unavailable, when getApplicationInfo throws (the
     * exception is logged), or when the manifest declares no meta-data.
     */
    private Bundle getAppMetaData() {
        ApplicationInfo applicationInfo = null;
        try {
            PackageManager packageManager = BBModuleManager.getContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }
            applicationInfo = packageManager.getApplicationInfo(BBModuleManager.getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        if (applicationInfo == null) {
            return null;
        }
        return applicationInfo.metaData;
    }

    /**
     * If the lookup yields null, an empty Bundle is cached instead, so later calls never retry and
     * every key reads as missing.
     */
    private Bundle getMetaData() {
        if (metaData == null) {
            metaData = getAppMetaData();
            if (metaData == null) {
                metaData = new Bundle();
            }
        }
        return metaData;
    }

    public boolean getBoolean(String key) {
        boolean retValue = false;
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        return getMetaData().getBoolean(key);
    }

    /**
     * 获取double
     */
    public double getDouble(String key) {
        double retValue = 0;
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        return getMetaData().getDouble(key);
    }

    /**
     * 获取float
     */
    public float getFloat(String key) {
        float retValue = 0f;
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        return getMetaData().getFloat(key);
    }

    /**
     * 获取int
     */
    public int getInt(String key) {
        int retValue = 0;
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        return getMetaData().getInt(key);
    }

    /**
     * 获取long
     */
    public long getLong(String key) {
        long retValue = 0l;
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        return getMetaData().getLong(key);
    }

    /**
     * 获取String
     */
    public String getString(String key) {
        String retValue = "";
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        // Bundle.getString returns null for an absent key, so callers can get null here despite
        // the empty-string fallback used for an empty key.
        return getMetaData().getString(key);
    }

    /**
     * 获取String，自动去首字符
     */
    public String getValueWithSubString(String key) {
        String retValue = "";
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        // The empty default keeps retValue non-null; the first character is then dropped, e.g. a
        // stored 'x42' yields '42' and a one-character value yields ''.
        retValue = getMetaData().getString(key, "");
        if (!TextUtils.isEmpty(retValue)) {
            retValue = retValue.substring(1, retValue.length());
        }
        return retValue;
    }

    /**
     * 获取boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean retValue = false;
        if (TextUtils.isEmpty(key)) {
            return retValue;
        }
        return getMetaData().getBoolean(key, defaultValue);
    }

    /**
     * 获取double
     */
    public double getDouble(String key, double defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getMetaData().getDouble(key, defaultValue);
    }

    /**
     * 获取float
     */
    public float getFloat(String key, float defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getMetaData().getFloat(key, defaultValue);
    }

    /**
     * 获取int
     */
    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getMetaData().getInt(key, defaultValue);
    }

    /**
     * 获取long
     */
    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getMetaData().getLong(key, defaultValue);
    }

    /**
     * 获取String
     */
    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getMetaData().getString(key, defaultValue);
    }

}
