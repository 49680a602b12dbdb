/*
 * Encrypts and decrypts strings with XXTEA plus Base64 or with AES, chosen through
 * EncryptTypeEnum, and offers MD5 hashing. Both decrypt paths and AES encryption swallow failures
 * and return the input unchanged. XXTEA encryption instead reports its failure to analytics and
 * rethrows it.
 */
package com.ralbetec.jalnoren.android.helper;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.ralbetec.android.util.CodeAES;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.encrypt.XXTEA;

import java.io.UnsupportedEncodingException;

/**
 * 加密相关
 */
public class KidsEncryptHelper {

    /**
     * XXTEA output is Base64 without line breaks, and AES output is whatever CodeAES.encode
     * yields. NONE returns the content untouched, and any other type yields an empty string.
     */
    public static String encryptWith(EncryptTypeEnum encryptType, String secretKey, String content) throws UnsupportedEncodingException {
        switch (encryptType) {
            case XXTEA:
                return encryptByXXTEAWithBase64(content, secretKey);
            case AES:
                return encryptByAes(content, secretKey);
            case NONE:
                return content;
            default:
        }
        return "";
    }

    /**
     * Same dispatch as encryptWith; an unhandled type returns an empty string, not the input.
     */
    public static String decryptWith(EncryptTypeEnum encryptType, String secretKey, String content) {

        switch (encryptType) {
            case XXTEA:
                return decryptByXXTEAWithBase64(content, secretKey);
            case AES:
                return decryptByAes(content, secretKey);
            case NONE:
                return content;
            default:
        }
        return "";
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encryptByXXTEAWithBase64(String data, String key) throws UnsupportedEncodingException {
        try {
            byte[] bytes = XXTEA.encrypt(data.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            AioDevelopAppPoint.exceptionXXTEA(key, e.getMessage(), data);
            throw e;
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String decryptByXXTEAWithBase64(String data, String key) {
        try {
            // Input that fails the Base64 shape check, or that fails to decode or decrypt, comes
            // back as is, so callers cannot tell plaintext from a failed decryption.
            if (isBase64(data)) {
                byte[] b = XXTEA.decrypt(Base64.decode(data, Base64.NO_WRAP), key.getBytes("UTF-8"));
                return new String(b, "UTF-8");
            }
        } catch (Exception e) {
        }
        return data;
    }

    public static String encryptByAes(String data, String key) {
        try {
            return CodeAES.encode(data, key);
        } catch (Exception e) {
        }
        return data;
    }

    public static String decryptByAes(String data, String key) {
        try {
            // A null or empty AES result, like an exception, falls back to returning the input.
            String result = CodeAES.decode(data, key);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 判断字符串是否是 Base64 编码
     */
    private static boolean isBase64(String arg) {
        // Checks shape only: the string must be non-blank, its length a multiple of 4, and every
        // character a letter, digit, '+', '/' or '='. For example, "abc=" passes and "abc" fails
        // on length; '=' is accepted at any position.
        if (arg == null || arg.trim().isEmpty()) {
            return false;
        }

        if (arg.length() % 4 != 0) {
            return false;
        }

        for (char c : arg.toCharArray()) {
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '+' || c == '/' || c == '=')) {
                return false;
            }
        }
        return true;
    }

    public static String md5(String s) {
        return MD5.md5(s);
    }

    public static String md5(byte[] rawBytes) {
        return MD5.md5(rawBytes);
    }

}
