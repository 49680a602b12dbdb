/*
 * Validation and conversion helpers for strings: loose email and password checks, file-name and
 * URL-suffix extraction, digit-only tests, app-key extraction from a URL, and conversion between a
 * list and a comma-joined string. The methods hold no state. listToString and stringToList share
 * the comma delimiter, so a list of non-empty items without commas survives a round trip.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final String DELIMITER = ",";

    //检测邮箱地址是否合法
    public static boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // Only the presence of an at sign is checked, so "a@" passes.
        return email.contains("@");
    }

    public static boolean checkPassword(String pwd, boolean needCheckFormat) {
        //判断密码是否为空
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        // Without format checking, any non-empty password is accepted. With it, the length must be
        // 8 to 16 and each pattern below must match the whole string.
        if (!needCheckFormat) {
            return true;
        }

        //判断密码格式是否合法
        if (pwd.length() < 8 || pwd.length() > 16) {
            return false;
        }

        boolean right = true;
        List<String> reg = new ArrayList<>();
        // The first pattern limits the password to ASCII letters, digits and the listed
        // punctuation, so spaces or non-ASCII characters fail. The next two demand at least one
        // letter and one digit: "abc12345" passes, while "12345678" fails the letter check.
        reg.add("[a-zA-Z0-9!\"#$%&'()*+,-./:;<=>?@\\[\\]^_`{\\\\|}~]+");
        reg.add(".*[a-zA-Z]{1,}.*");
        reg.add(".*[0-9]{1,}.*");
        reg.add(".*[!\"#$%&\'()*+,-./:;<=>?@\\[\\]^_`{\\\\|}~]{0,}.*");
        for (String r : reg) {
            Pattern p = Pattern.compile(r);
            if (!p.matcher(pwd).matches()) {
                right = false;
                break;
            }
        }

        return right;
    }

    public static String getFileNameWithOutExtension(String file) {
        try {
            // Example: "img/cat.png" yields "cat", and without a slash "cat.tar.gz" splits on dots
            // and yields "cat". A dot before the last slash makes substring throw, and null input
            // throws too; both end in the catch and return an empty string.
            int startSlash = file.lastIndexOf("/");
            int lastDot = file.lastIndexOf(".");
            if (startSlash == -1 || lastDot == -1) {
                String[] array = file.split("\\u002E");
                return array[0];
            }
            return file.substring(startSlash + 1, lastDot);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return "";
    }

    public static String getUrlType(String url) {
        // Takes everything from the last dot, so "a/b.png" gives ".png"; a URL with no dot makes
        // substring throw.
        String type = url.substring(url.lastIndexOf("."));
        // 部分资源存在无后缀名
        if (type.length() > 4) {
            type = ".temp";
        }
        return type;
    }

    /**
     * 是否是数字
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        int sz = str.length();
        // Character.isDigit also accepts non-ASCII digits, while a sign or decimal point makes
        // "-1" and "1.5" return false.
        for (int i = 0; i < sz; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String listToString(List<String> list) {
        StringBuilder MIDs = new StringBuilder();
        String delim = "";
        // The delimiter is empty before the first item, so ["a","b"] gives "a,b" and an empty list
        // gives "".
        for (String mid : list) {
            MIDs.append(delim).append(mid);
            delim = DELIMITER;
        }
        return MIDs.toString();
    }

    /**
     * 解析出appkey
     */
    public static String parsingAppKey(String appKey) {
        String result;
        if (TextUtils.isEmpty(appKey)) {
            // With no key, the app's own package name serves as the key.
            result = BBModuleManager.getContext().getPackageName();
        } else if (appKey.startsWith("http")) {
            // The key follows "app_key/" as dot-separated segments. Segments before a dot take
            // only letters and underscores, and the last may also take digits. Example:
            // ".../app_key/com.demo.app/x" gives "com.demo.app"; no match gives null.
            Pattern pattern = Pattern.compile("app_key/([a-zA-Z_][a-zA-Z_]*[.])*([a-zA-Z_][a-zA-Z0-9_]*)");
            Matcher matcher = pattern.matcher(appKey);
            if (matcher.find()) {
                appKey = matcher.group().replace("app_key/", "");
                result = appKey;
            } else {
                result = null;
            }
        } else {
            result = appKey;
        }
        return result;
    }

    public static List<String> stringToList(String str) {
        // Null or empty input returns null rather than an empty list.
        if (str == null || str.isEmpty()) {
            return null;
        }
        String[] array = str.split(DELIMITER);
        List<String> list = new ArrayList<>(array.length);
        for (String item : array) {
            // Empty items from doubled commas are dropped, so "a,,b" gives ["a","b"].
            if (!TextUtils.isEmpty(item)) {
                try {
                    list.add(item);
                } catch (NumberFormatException nfe) {
                    KidsLogUtil.printStackTrace(nfe);
                }
            }
        }
        return list;
    }

}
