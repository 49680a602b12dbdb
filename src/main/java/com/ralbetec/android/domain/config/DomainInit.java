/*
 * Reads and writes the domain suffix through PreferenceHelper. setDomain stores null as an empty
 * string, so getDomain gives "" both when nothing was stored and after a null was set.
 */
package com.ralbetec.android.domain.config;

import com.ralbetec.android.base.util.PreferenceHelper;

/**
 * 当前使用的域名后缀 (如 CN), 存于偏好文件 DomainSp 的 KeyDomainSuffix; 未取得时为 ""。
 */
public final class DomainInit {

    private static final String SP_NAME = "DomainSp";
    private static final String KEY_SUFFIX = "KeyDomainSuffix";

    private DomainInit() {
    }

    public static String getDomain() {
        return PreferenceHelper.getInstance(SP_NAME).getString(KEY_SUFFIX, "");
    }

    public static void setDomain(String suffix) {
        PreferenceHelper.getInstance(SP_NAME).putString(KEY_SUFFIX, suffix == null ? "" : suffix);
    }
}
