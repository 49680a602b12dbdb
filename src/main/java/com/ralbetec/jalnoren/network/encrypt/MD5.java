/*
 * Hashes strings (as UTF-8) or bytes to 32-character lowercase hex and returns empty for null
 * input or a digest failure; the two named variants only delegate.
 */
package com.ralbetec.jalnoren.network.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32-char lowercase hex.
 */
public class MD5 {

    public static String md5(String value) {
        if (value == null) {
            return "";
        }
        return md5(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first; masking with 0xf drops the
                // sign extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String MD5Encode(String value) {
        return md5(value);
    }

    public static String md5For32BitLowercase(String value) {
        return md5(value);
    }
}
