package com.jalnoren.aiolos.crypto;

import android.util.Base64;

/**
 * base64工具类
 */
public class Base64Util {
    /**
     * 提供base64解密的方法
     *
     * @param text 待解析的文本
     * @return 解密后的字节数组
     */
    public static byte[] decodeBase64(byte[] text) {
        // NO_WRAP matches input without line breaks.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
