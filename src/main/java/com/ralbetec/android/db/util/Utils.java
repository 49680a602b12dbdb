/*
 * Holds a process-wide letter-case setting for table and column names. It also builds exception
 * messages from string resources, checks query condition arguments and looks up a config XML among
 * the assets.
 */
package com.ralbetec.android.db.util;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.exception.DataSupportException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

public final class Utils {

    /**
     * Volatile, so a value set by setCases is seen by other threads. Any value other than keep or
     * upper acts like lower.
     */
    private static volatile String sCases = "lower";

    private Utils() {
    }

    public static void setCases(String cases) {
        // Null or empty resets the setting to lower.
        sCases = TextUtils.isEmpty(cases) ? "lower" : cases;
    }

    /**
     * 按配置的 cases 转换表名/列名: lower(默认)、upper 或 keep。
     */
    public static String changeCase(String name) {
        if (name == null) {
            return null;
        }
        if ("keep".equals(sCases)) {
            return name;
        }
        if ("upper".equals(sCases)) {
            return name.toUpperCase(Locale.US);
        }
        return name.toLowerCase(Locale.US);
    }

    public static String buildExceptionInfo(int resId, String arg) {
        // resId must name a string resource. A non-empty arg is appended after a colon.
        String msg = BBModuleManager.getContext().getString(resId);
        return TextUtils.isEmpty(arg) ? msg : msg + ": " + arg;
    }

    /**
     * conditions[0] 为带 ? 的条件, 其后为参数, 个数须一致。
     */
    public static void checkConditionsCorrect(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return;
        }
        // Example: {"name = ? and age > ?", "a", "1"} has 2 placeholders for 2 arguments and
        // passes. Every ? is counted, even one inside a quoted literal.
        String where = conditions[0] == null ? "" : conditions[0];
        int count = 0;
        for (int i = 0; i < where.length(); i++) {
            if (where.charAt(i) == '?') {
                count++;
            }
        }
        if (count != conditions.length - 1) {
            throw new DataSupportException("The parameters in conditions are incorrect: " + Arrays.toString(conditions));
        }
    }

    public static boolean isDBConfigXMLExists(String xmlName) {
        if (TextUtils.isEmpty(xmlName)) {
            return false;
        }
        try {
            // Only the top level of the assets folder is listed, and the name is matched with
            // ".xml" appended.
            String[] names = BBModuleManager.getContext().getAssets().list("");
            return names != null && Arrays.asList(names).contains(xmlName + ".xml");
        } catch (IOException e) {
            return false;
        }
    }
}
