/*
 * URL-decodes strings, as UTF-8 by default, and returns the input unchanged when decoding throws,
 * as for a malformed % sequence or an unknown charset name.
 */
package com.jalnoren.color.utils;

import java.net.URLDecoder;

/**
 * 解码编码操作（防止字符编码错误后出错）
 */

public class CharsetCodeUtil {
    /**
     * 转码（避免转码问题导致程序退出）
     */
    public static String urlDecodeSafety(String str) {
        return urlDecodeSafety(str, "UTF-8");
    }

    /**
     * 转码（避免转码问题导致程序退出）
     */
    public static String urlDecodeSafety(String str, String charsetCode) {
        try {
            str = URLDecoder.decode(str, charsetCode);
        } catch (Exception ignored) {

        }
        return str;
    }
}
