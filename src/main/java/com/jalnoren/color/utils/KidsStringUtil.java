/*
 * Static string checks and conversions: an ASCII letter test, a digit test, an emoji scan over
 * UTF-16 units, and a width count where code points up to 255 weigh 1 and all others weigh 2. The
 * class also parses numbers with a fallback of 0 and masks phone numbers and e-mail addresses. The
 * methods share no state.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验辅助类
 */
public class KidsStringUtil {

    /*
     * 首字符是否为英文字母
     */
    public static boolean checkFirstChar(String str) {
        // Needs a non-empty string; only ASCII letters pass, so accented letters give false.
        char taste = str.charAt(0);
        return (taste >= 'a' && taste <= 'z') || (taste >= 'A' && taste <= 'Z');
    }

    /**
     * Scans from the end. An empty string has nothing to fail and returns true, and
     * Character.isDigit also accepts non-ASCII digits.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is combined with the next unit into one code point. For example,
            // 0xD83D followed by 0xDE00 gives 0x3D * 0x400 + 0x200 + 0x10000 = 0x1F600, which lies
            // inside the checked range. A high surrogate in the last position is skipped.
            if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
                if (source.length() > 1 && i < source.length() - 1) {
                    char codePoint2 = source.charAt(i + 1);
                    int uc = ((((int) codePoint) - 0xD800) * 0x400) + (((int) codePoint2) - 0xDC00) + 0x10000;
                    if (uc >= 0x1D000 && uc <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // 如下范围是其它emoji 表情
                if (codePoint >= 0x2100 && codePoint <= 0x27FF && codePoint != 0x263b) {
                    return true;
                } else if (codePoint >= 0x2B05 && codePoint <= 0x2b07) {
                    return true;
                } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    return true;
                } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b
                        || codePoint == 0x2b50 || codePoint == 0x231a) {
                    return true;
                }

                // Any character followed by U+20E3 also counts.
                if (source.length() > 1 && i < source.length() - 1) {
                    char codePoint2 = source.charAt(i + 1);
                    if (codePoint2 == 0x20e3) {
                        return true;
                    }
                }


            }
        }
        return false;
    }

    /**
     * 单字节字符计 1、其他字符计 2 累计长度，达到 i 时返回当前下标，否则返回累计长度
     */
    public static int getCodePointAt(String str, int i) {
        // Uses the same weights as getStringCount. For "ab中" and i = 3 the running counts are 1, 2
        // and 4, so index 2 is returned; if the total never reaches i, the total weight is
        // returned instead.
        int count = 0;
        String index = str;
        for (int j = 0; j < index.length(); j++) {
            // A surrogate pair is read as one code point (2) and its low surrogate is skipped.
            int codePoint = Character.codePointAt(index, j);
            if (codePoint >= 0 && codePoint <= 255) {
                count += 1;
            } else {
                count += 2;
            }
            if (count >= i) {
                return j;
            }
            if (Character.isSupplementaryCodePoint(codePoint)) {
                j++;
            }
        }
        return count;
    }

    /**
     * Example: "ab中" weighs 1 + 1 + 2 = 4. A supplementary character weighs 2, and its low
     * surrogate is skipped.
     */
    public static int getStringCount(String str) {
        int count = 0;
        String index = str;
        for (int j = 0; j < index.length(); j++) {
            int codePoint = Character.codePointAt(index, j);
            if (codePoint >= 0 && codePoint <= 255) {
                count += 1;
            } else {
                count += 2;
            }
            if (Character.isSupplementaryCodePoint(codePoint)) {
                j++;
            }
        }
        return count;
    }

    /**
     * 判断是否包含中文
     *
     * @param code 待校验的字符串
     */
    public static boolean isContainChinese(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Finds any single character in U+4E00..U+9FA5; the pattern is compiled again on each
        // call.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(code);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 字符串转 Int
     */
    public static int coverToInt(String str) {
        // Returns 0 for null or unparsable input, the same as for "0".
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 字符串转 Long
     */

    public static long coverToLong(String str) {
        long value = 0;
        try {
            value = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 手机号脱敏处理
     */
    public static String getPhoneHide(String phone) {
        // Keeps the first three characters and everything from index 7 on, so "12345678901"
        // becomes "123****8901"; strings of seven characters or fewer come back unchanged.
        if (TextUtils.isEmpty(phone)) {
            return phone;
        } else if (phone.length() > 7) {
            String start = phone.substring(0, 3);
            String end = phone.substring(7);
            return start + "****" + end;
        } else {
            return phone;
        }
    }


    /**
     * 邮箱脱敏处理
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
        String accountId = split[0];
        String domain = split[1];
        if (accountId.length() <= 1) {
            accountId = "****";
        } else if (accountId.length() == 2) {
            accountId = accountId.substring(0, 1) + "****";
        } else {
            accountId = accountId.substring(0, 1) + "****" + accountId.substring(accountId.length() - 1);
        }
        return String.format(Locale.US, "%s@%s", accountId, domain);

    }


    public static String emptyIfNull(@Nullable String str) {
        return str == null ? "" : str;
    }
}
