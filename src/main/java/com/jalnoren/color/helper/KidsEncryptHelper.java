/*
 * Wraps AES and XXTEA string encryption and MD5 helpers for the network encryption types.
 * encryptWith and decryptWith pick a cipher by EncryptTypeEnum. The AES calls and XXTEA decryption
 * fall back to returning the input text on failure, while XXTEA encryption passes its exception to
 * the caller. XXTEA output is Base64 without line breaks, and decryption only runs on input that
 * passes isBase64.
 */
package com.jalnoren.color.helper;

import android.annotation.TargetApi;
import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.util.CodeAES;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.io.UnsupportedEncodingException;

public class KidsEncryptHelper {
    public static String encryptByAes(String strContent, String key) {
        String str = strContent;
        try {
            // If CodeAES throws, the plaintext is returned unchanged.
            str = CodeAES.encode(strContent, key);
        } catch (Exception e) {
        }
        return str;
    }

    public static String decryptByAes(String strContent, String key) {
        try {
            String ret = CodeAES.decode(strContent, key);
            // An empty decode result also falls back to the original input, just as an exception
            // does.
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        } catch (Exception e) {
        }
        return strContent;
    }

    @TargetApi(8)
    public static String encryptByXXTEAWithBase64(String strContent, String key) throws UnsupportedEncodingException {
        String str = strContent;
        try {
            // Both text and key are encoded as UTF-8. Errors are rethrown, so unlike the AES path
            // there is no fallback here.
            byte[] bytes = XXTEA.encrypt(strContent.getBytes("UTF-8"), key.getBytes("UTF-8"));
            str = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw e;
        }
        return str;
    }

    public static boolean isBase64(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        int length = str.length();
        // A shape test only: the length must be a multiple of 4 and each character must come from
        // the standard alphabet, so "QUJD" passes and "QUJ" fails.
        if (length % 4 != 0) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '+' && c != '/' && c != '=') {
                return false;
            }
        }
        return true;
    }

    @TargetApi(8)
    public static String decryptByXXTEAWithBase64(String strContent, String key) {
        String str = strContent;
        try {
            // Input that fails the Base64 check is returned as is, without any decryption attempt.
            if (isBase64(strContent)) {
                byte[] src = Base64.decode(strContent, Base64.NO_WRAP);
                byte[] bytes = XXTEA.decrypt(src, key.getBytes("UTF-8"));
                str = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
        }
        return str;
    }

    public static String encryptWith(EncryptTypeEnum encryptType, String key, String data) throws UnsupportedEncodingException {
        switch (encryptType) {
            case XXTEA:
                return encryptByXXTEAWithBase64(data, key);
            case AES:
                return encryptByAes(data, key);
            case NONE:
                return data;
            // Any enum value not listed above yields an empty string instead of the data.
            default:
                return "";
        }
    }

    public static String decryptWith(EncryptTypeEnum encryptType, String key, String data) {
        switch (encryptType) {
            case XXTEA:
                return decryptByXXTEAWithBase64(data, key);
            case AES:
                return decryptByAes(data, key);
            case NONE:
                return data;
            default:
                return "";
        }
    }

    public static String md5(byte[] ab) {
        return MD5.md5(ab);
    }

    public static String md5(String str) {
        return MD5.md5(str);
    }
}
