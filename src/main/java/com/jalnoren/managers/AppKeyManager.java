/*
 * Holds one shared instance and resolves a third-party key, preferring a value got at runtime over
 * the manifest metadata.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.utils.KidsMetaDataManager;

/**
 * 应用的第三方 key：运行时拿到的值优先，否则取 AndroidManifest.xml 中的元数据（值的首字符去掉）
 */
public class AppKeyManager {

    private static final AppKeyManager INSTANCE = new AppKeyManager();

    /** 微信 appid，运行时拿到后记在这里 */
    public String mWxAppid;

    public static AppKeyManager get() {
        return INSTANCE;
    }

    /**
     * A null or empty value falls through to the metadata looked up under metaKey.
     */
    public static String getValueWithMetadate(String value, String metaKey) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return KidsMetaDataManager.getDefault().getValueWithSubString(metaKey);
    }
}
