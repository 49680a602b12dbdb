/*
 * Routes encryption and decryption of text by EncryptTypeEnum. NONE passes text through, XXTEA
 * uses the given key over UTF-8 bytes with Base64 NO_WRAP, and AES delegates to the BaseBB
 * signature object with its own key. The XXTEA paths throw IOException only for an empty key; any
 * other failure returns the input unchanged instead of raising. The MD5 helpers forward to the MD5
 * class.
 */
package com.ralbetec.jalnoren.network.util;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.io.IOException;

public class EncryptHelper {
    @TargetApi(8)
    public static String decryptByXXTEAWithBase64(String str, String key) throws IOException {
        if (TextUtils.isEmpty(key)) {
            throw new IOException("decrypt XXTEA key is null");
        }
        String srcText = null;
        try {
            // Input that does not look like Base64, such as plain text, is returned as is. So is
            // any input whose decoding or decryption throws.
            if (isBase64(str)) {
                srcText = new String(XXTEA.decrypt(Base64.decode(str, Base64.NO_WRAP), key.getBytes("UTF-8")), "UTF-8");
            }
        } catch (Exception e) {
        }
        return srcText != null ? srcText : str;
    }

    public static String decryptWith(EncryptTypeEnum type, String key, String text) throws IOException {
        switch (type) {
            case NONE:
                return text;
            case AES:
                // AES does not use the key argument; it fetches its key from the signature object
                // with an empty second argument.
                return decryptByAes(text, BaseBB.getSignature().getAesKey(BBModuleManager.getContext(), ""));
            case XXTEA:
                return decryptByXXTEAWithBase64(text, key);
            default:
                // Any enum value without a case here yields "".
                return "";
        }
    }

    @TargetApi(8)
    public static String encryptByXXTEAWithBase64(String str, String key) throws IOException {
        String retText = str;
        if (TextUtils.isEmpty(key)) {
            throw new IOException("encrypt XXTEA key is null");
        }
        try {
            // NO_WRAP keeps the output on one line. If encryption throws, the plain input is
            // returned.
            retText = Base64.encodeToString(XXTEA.encrypt(str.getBytes("UTF-8"), key.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return retText;
    }

    public static String encryptWith(EncryptTypeEnum type, String key, String text) throws IOException {
        switch (type) {
            case NONE:
                return text;
            case AES:
                return encryptByAes(text, BaseBB.getSignature().getAesKey(BBModuleManager.getContext(), ""));
            case XXTEA:
                return encryptByXXTEAWithBase64(text, key);
            default:
                return "";
        }
    }

    private static boolean isBase64(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        // Only length and character set are checked: "QUJD" passes, "QUJ" fails on length, and "QU
        // J" fails on the space.
        if (str.length() % 4 != 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if ((c < 'a' || c > 'z') && ((c < 'A' || c > 'Z') && ((c < '0' || c > '9') && c != '+' && c != '/' && c != '='))) {
                return false;
            }
        }
        return true;
    }

    public static String md5(String value) {
        return MD5.md5(value);
    }

    public static String md5(byte[] bytes) {
        return MD5.md5(bytes);
    }

    public static String decryptByAes(String input, String aesKey) {
        return BaseBB.getSignature().decryptByAes(input, aesKey);
    }

    public static String encryptByAes(String text,String aesKey) {
        return BaseBB.getSignature().encryptByAes(text, aesKey);
    }
}
