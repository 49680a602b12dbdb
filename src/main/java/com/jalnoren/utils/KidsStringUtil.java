/*
 * Static string helpers that sit in front of input and display code. They detect CJK characters
 * and emoji by code-point ranges, check account strings for digits or a leading letter, mask phone
 * numbers and email addresses, and measure or cut text with a weight of 1 for code points 0–255
 * and 2 for all others. The parse helpers return 0 instead of throwing.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * @desc : 字符串工具类
 */
public class KidsStringUtil {
    /**
     * 是否包含中文
     *
     * @param checkStr
     * @return
     */
    public static boolean isContainChinese(String checkStr) {
        if (TextUtils.isEmpty(checkStr)) {
            return false;
        }
        boolean isChinese = false;
        // One character in the CJK Unified Ideographs range U+4E00–U+9FA5 is enough to return
        // true. The pattern is compiled again on each call.
        String chineseReg = "[\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(chineseReg);
        if (pattern.matcher(checkStr).find()) {
            isChinese = true;
        }
        return isChinese;
    }

    /**
     * 判断源帐号是否为纯数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the end and returns false at the first non-digit. An empty string returns
        // true. Character.isDigit also accepts non-ASCII digits.
        int len = str.length();
        while (--len >= 0) {
            if (!Character.isDigit(str.charAt(len))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断源帐号首字符是否为字母
     */
    public static boolean checkFirstChar(String str) {
        int flag = 0;
        // Only ASCII letters count as a letter here, and an empty string throws
        // StringIndexOutOfBoundsException.
        char trmp = str.charAt(0);
        if (trmp >= 'a' && trmp <= 'z') {
            flag = 1;
        } else if (trmp >= 'A' && trmp <= 'Z') {
            flag = 1;
        }
        return flag == 0 ? false : true;
    }

    /**
     * 如果对象为null，则返回空字符串；否则，返回该对象的字符串形式。
     *
     * @param obj
     * @return
     */
    public static String emptyIfNull(@Nullable String obj) {
        return obj == null ? "" : obj;
    }

    /**
     * 判断字符串String类是否含有表情符
     *
     * @param source String字符串
     * @return 是否含有表情符, true代表含有表情符以及emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if ('\ud800' <= codePoint && codePoint <= '\udbff') {
                // 高位代理，与下一个字符组合成完整码点
                if (source.length() > 1 && i < source.length() - 1) {
                    int fullCodePoint = (codePoint - 55296) * 1024 + (source.charAt(i + 1) - 56320) + 65536;
                    if (118784 <= fullCodePoint && fullCodePoint <= 128895) {
                        return true;
                    }
                }
            } else {
                // Checks whole BMP blocks (U+2100–U+27FF, minus U+263B) as well as single symbols
                // such as © and ®.
                if ('\u2100' <= codePoint && codePoint <= '\u27ff' && codePoint != '\u263b') {
                    return true;
                }
                if ('\u2b05' <= codePoint && codePoint <= '\u2b07') {
                    return true;
                }
                if ('\u2934' <= codePoint && codePoint <= '\u2935') {
                    return true;
                }
                if ('\u3297' <= codePoint && codePoint <= '\u3299') {
                    return true;
                }
                if (codePoint == '\u00a9' || codePoint == '\u00ae' || codePoint == '\u303d' || codePoint == '\u3030'
                        || codePoint == '\u2b55' || codePoint == '\u2b1c' || codePoint == '\u2b1b' || codePoint == '\u2b50'
                        || codePoint == '\u231a') {
                    return true;
                }
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == '\u20e3') {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 手机号码中间位数替换成*
     *
     * @param phone
     * @return
     */
    public static String getPhoneHide(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        if (phone.length() <= 7) {
            return phone;
        }
        // Keeps indices 0–2 and everything from index 7 on, and replaces indices 3–6 with four
        // stars: "13812345678" becomes "138****5678". Strings of 7 characters or fewer come back
        // unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);

    }

    /**
     * 获取字符串的实际长度，单字节字符占1个、双字节字符占2个
     *
     * @param value
     * @return
     */
    public static int getStringCount(String value) {
        // Example: "a中" gives 1 + 2 = 3.
        int strCount = 0;
        // Advances by one code point, so a surrogate pair counts as 2.
        for (int offset = 0; offset < value.length(); ) {
            int codepoint = Character.codePointAt(value, offset);
            if (codepoint >= 0 && codepoint <= 255) {
                strCount++;
            } else {
                strCount += 2;
            }
            offset += Character.charCount(codepoint);
        }
        return strCount;
    }

    /**
     * 获取字符索引位置，单字节字符占1个、双字节字符占2个
     *
     * @param value
     * @return 达到长度时的索引，未达到时返回累计长度
     */
    public static int getCodePointAt(String value, int maxLength) {
        // Returns the char offset of the code point at which the running weight first reaches
        // maxLength. Example: "ab中" with maxLength 3 goes a=1, b=2, 中=4≥3, so it returns offset 2.
        // If the limit is never reached, it returns the total weight, not an offset.
        int strCount = 0;
        for (int offset = 0; offset < value.length(); ) {
            int codepoint = Character.codePointAt(value, offset);
            if (codepoint >= 0 && codepoint <= 255) {
                strCount++;
            } else {
                strCount += 2;
            }
            if (strCount >= maxLength) {
                return offset;
            }
            offset += Character.charCount(codepoint);
        }
        return strCount;
    }

    /**
     * Returns 0 for null or unparsable input, so "0" and "abc" give the same result.
     */
    public static int coverToInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long coverToLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 脱敏邮箱 (保留邮箱用户名的前后各1位,中间用****表示)
     *
     * @param email 邮箱
     * @return
     */
    public static String desensitizeEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        if (!email.contains("@")) {
            return email;
        }
        String[] split = email.split("@");
        if (split.length != 2) {
            return email;
        }
        String emailPrefix = split[0];
        String emailSuffix = split[1];
        if (emailPrefix.length() <= 1) {
            return String.format(Locale.US, "%s@%s", "****", emailSuffix);
        }
        if (emailPrefix.length() == 2) {
            return String.format(Locale.US, "%s@%s", emailPrefix.substring(0, 1) + "****", emailSuffix);
        }
        return String.format(Locale.US, "%s@%s", emailPrefix.substring(0, 1) + "****" + emailPrefix.substring(emailPrefix.length() - 1), emailSuffix);
    }

}
