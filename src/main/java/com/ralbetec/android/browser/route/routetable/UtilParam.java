package com.ralbetec.android.browser.route.routetable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 网页传入参数的解码。
 */
final class UtilParam {

    private UtilParam() {
    }

    /**
     * URL 解码(UTF-8); 空值为 "", 无法解码时原样返回。
     */
    static String decode(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
