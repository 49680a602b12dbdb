/*
 * Turns Base64 text into plaintext bytes with AES, for callers that supply the key, the cipher
 * transformation and an optional IV.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /** Base64-decodes the data, then AES-decrypts it with the given key and transformation. */
    public static byte[] decryptBase64AES(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            byte[] raw = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            // A null IV inits the cipher without parameters, as modes such as ECB need.
            if (iv == null) cipher.init(Cipher.DECRYPT_MODE, spec);
            else cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
            return cipher.doFinal(raw);
        } catch (Exception e) {
            LogUtil.e(() -> "decryptBase64AES " + e);
            return new byte[0];
        }
    }
}
