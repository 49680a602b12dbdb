/*
 * Scrambles strings reversibly by XORing each char with 0x99 and tagging the result with a "::::"
 * prefix. decrypt strips the prefix and applies the same XOR, because XOR with one mask undoes
 * itself. Empty or null input, and any failure, returns the input unchanged.
 */
package com.ralbetec.jalnoren.persist.core.encrypt;

import android.text.TextUtils;

public final class XorCipher {
    public static String encrypt(String v) {
        try {
            if (TextUtils.isEmpty(v)) {
                return v;
            }
            // A value that already carries the marker is returned as is, so calling encrypt twice
            // still leaves only one layer.
            if (v.startsWith("::::")) {//防止重复加密
                return v;
            }
            char[] charArray = v.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                charArray[i] = (char) (charArray[i] ^ 0x99);
            }
            return "::::" + String.valueOf(charArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return v;
    }

    public static String decrypt(String v) {
        try {
            if (TextUtils.isEmpty(v)) {
                return v;
            }
            // Untagged input passes through unchanged, so plain stored values read back as they
            // are.
            if (!v.startsWith("::::")) {
                return v;
            }
            char[] charArray = v.replaceFirst("::::", "").toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                charArray[i] = (char) (charArray[i] ^ 0x99);
            }
            return String.valueOf(charArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return v;
    }
}
