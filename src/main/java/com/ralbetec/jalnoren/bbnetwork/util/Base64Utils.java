package com.ralbetec.jalnoren.bbnetwork.util;

import android.util.Base64;

public class Base64Utils {
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return data == null ? new byte[0] : Base64.decode(data, Base64.NO_WRAP);
    }
}
