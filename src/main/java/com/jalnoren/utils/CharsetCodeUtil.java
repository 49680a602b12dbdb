/*
 * URL-decodes text and returns the input unchanged if decoding throws, such as for null text, a
 * bad escape or an unknown charset.
 */
package com.jalnoren.utils;

import java.net.URLDecoder;

/**
 * URL解码 工具类
 */

public class CharsetCodeUtil {
    public static String urlDecodeSafety(String text) {
        return urlDecodeSafety(text, "UTF-8");
    }

    public static String urlDecodeSafety(String text, String charset) {
        try {
            text = URLDecoder.decode(text, charset);
        } catch (Exception e) {

        }
        return text;
    }

}
