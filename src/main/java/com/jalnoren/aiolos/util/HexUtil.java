/*
 * Decodes a string of hex digit pairs into a byte array, two characters per byte.
 */
package com.jalnoren.aiolos.util;

public class HexUtil {
    public static byte[] hexToBytes(String hex) {
        // An odd trailing character is dropped, so a 5-character string gives 2 bytes.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // Radix 16 accepts either letter case, and "ff" parses to 255, which the byte cast
            // turns into -1. A non-hex pair throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
