/*
 * Hashing text is delegated to MD5.md5. File hashing streams the file through MessageDigest in 8
 * KB chunks, so a large file is never held in memory whole.
 */
package com.ralbetec.jalnoren.utils;

import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of text and of files, as 32-char lowercase hex.
 */
public class MD5Util {

    public static String MD5Encode(String text) {
        return MD5.md5(text);
    }

    /**
     * "" when the file cannot be read.
     */
    public static String getFileMD5(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest.digest()) {
                // Each byte is split into its high and low nibble, so leading zeros are kept.
                // Example: 0x0a gives "0a", and 16 bytes give 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
