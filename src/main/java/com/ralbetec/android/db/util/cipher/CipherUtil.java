/*
 * Holds the AES key for field encryption in a static field, which stays null until setAesKey is
 * called.
 */
package com.ralbetec.android.db.util.cipher;

/**
 * 保存数据库字段加密所用的 AES 密钥。
 */
public final class CipherUtil {

    private static String sAesKey;

    private CipherUtil() {
    }

    public static void setAesKey(String key) {
        sAesKey = key;
    }

    public static String getAesKey() {
        return sAesKey;
    }
}
