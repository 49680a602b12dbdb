/*
 * Encrypts UTF-8 text with DES (ECB, PKCS5 padding) under a UTF-8 key and returns the cipher bytes
 * as one line of Base64.
 */
package com.jalnoren.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 编码工具
 */
public class CodeC {

    /**
     * DES 加密（ECB/PKCS5Padding，密钥取前 8 字节），结果为 Base64 字符串
     */
    public static String encodeDES(String data, String key) throws Exception {
        // DESKeySpec throws InvalidKeyException when the key has fewer than 8 bytes; any bytes
        // past the eighth are ignored.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
