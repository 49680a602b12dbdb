/*
 * Decrypts XXTEA data in four steps. Bytes are packed little-endian into ints, and the key is cut
 * or zero-padded to 16 bytes. decipher then runs the rounds in reverse, and the last int of the
 * result holds the plaintext length, which toByteArray checks and trims to. decryptHex wraps this
 * for hex input and UTF-8 output, and each failure path there ends in null.
 */
package com.jalnoren.aiolos.crypto;

import com.jalnoren.aiolos.util.HexUtil;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA 解密工具
 */
public final class XxteaUtil {


    /**
     * 带秘钥的解密方法
     */
    public static final byte[] decrypt(byte[] data, byte[] key) {
        // Empty input is returned unchanged. For other input the length word is read from the
        // deciphered data, and a value outside the allowed range makes the result null.
        if (data.length == 0) {
            return data;
        }
        return toByteArray(decipher(toIntArray(data, false), toIntArray(padKey(key), false)), true);
    }

    /**
     * The key string is taken as its UTF-8 bytes before padKey sizes it.
     */
    public static final byte[] decrypt(byte[] data, String string) {
        try {
            return decrypt(data, string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
        }
        return null;
    }

    /**
     * XXTEA 解密方法，入参为十六进制字符串，解密结果按 UTF-8 转为字符串
     *
     * @param data 入参
     * @param key  密钥
     * @return 解密数据
     */
    public static final String decryptHex(String data, String key) {
        try {
            byte[] bd = decrypt(HexUtil.hexToBytes(data), key);
            if (bd == null) {
                return null;
            }
            return new String(bd, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return null;
    }

    /**
     * 解密处理函数
     *
     * @param v      数据数组
     * @param key    密钥
     * @return 明文
     */
    private static int[] decipher(int[] v, int[] key) {
        int n = v.length - 1;
        // An array of fewer than two ints is returned as is, with no rounds run.
        if (n < 1) {
            return v;
        }
        int z, y = v[0], delta = 0x9E3779B9, sum, e;
        // The number of rounds q depends on the word count: 4 ints give 6 + 52/4 = 19 rounds. sum
        // starts at q*delta, with int wraparound, and drops by delta each round, so it reaches
        // exactly 0 after q rounds.
        int p, q = 6 + 52 / (n + 1);
        sum = q * delta;
        while (sum != 0) {
            // e, together with p&3, picks which of the four key ints mix uses.
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mix(sum, y, z, p, e, key);
            }
            z = v[n];
            y = v[0] -= mix(sum, y, z, p, e, key);
            sum -= delta;
        }
        return v;
    }

    /**
     * Always returns 16 bytes, so toIntArray yields exactly four key ints. Shorter keys are
     * zero-filled and longer ones are truncated.
     */
    private static byte[] padKey(byte[] orig) {
        if (orig.length == 16) {
            return orig;
        } else {
            byte[] rt = new byte[16];
            if (orig.length < 16) {
                System.arraycopy(orig, 0, rt, 0, orig.length);
            } else {
                System.arraycopy(orig, 0, rt, 0, 16);
            }
            return rt;
        }
    }

    private static int mix(int sum, int y, int z, int p, int e, int[] key) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (key[p & 3 ^ e] ^ z);
    }

    private static int[] toIntArray(byte[] data, boolean include_length) {
        // Rounds up to whole ints, e.g. 5 bytes need 2 ints. Byte i goes into int i/4 at bit
        // offset 8*(i%4).
        int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
        int[] result;
        if (include_length) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        n = data.length;
        for (int i = 0; i < n; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean included_length) {
        int n = data.length << 2;
        if (included_length) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must lie within the last four payload bytes. With 3 ints, n is 8,
            // so m must be 5 to 8; anything else returns null.
            if ((m < n - 3) || (m > n)) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
