/*
 * Static, non-instantiable email format check.
 */
package com.ralbetec.android.account.base.util;

import java.util.regex.Pattern;

public final class VerifyUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private VerifyUtil() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
