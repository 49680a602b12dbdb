/*
 * Hashes a string with MD5 and returns the digest as lowercase hex: 32 characters normally, or the
 * middle 16 when bit is 16. Empty or null input gives "", and so does a runtime without an MD5
 * algorithm.
 */
package com.jalnoren.aiolos.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 提供Md5加密的方法
     *
     * @param string 加密的文本
     * @param bit    加密后生成的md5的位数
     * @return 加密后的md5
     */
    public static String md5(String string, int bit) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(string.getBytes());
            StringBuilder sb = new StringBuilder(40);
            for (byte x : bs) {
                // A byte whose high nibble is zero would print as a single hex digit, so a "0" is
                // put in front to keep two digits per byte, e.g. 0x0a becomes "0a".
                if ((x & 0xff) >> 4 == 0) {
                    sb.append("0").append(Integer.toHexString(x & 0xff));
                } else {
                    sb.append(Integer.toHexString(x & 0xff));
                }
            }
            string = sb.toString();
            //16位加密，从第9位到第24位
            if (bit == 16) {
                // Any bit value other than 16 leaves the full 32-character hex string.
                string = string.substring(8, 24);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }
}
