/*
 * Static string helpers for checking and measuring text: emoji detection over UTF-16 chars, number
 * parsing that falls back to 0, a width count where chars 0–255 weigh 1 and all others 2, and
 * simple character-class checks. The methods share no state and each works only on its argument.
 * Several of them throw NullPointerException when given a null string.
 */
package com.jalnoren.learnenglish.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:字符串工具类
 */

public class KidsStringUtil {

    /**
     * 描述:检测字符串中是否包含emoji
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        // A null source throws NullPointerException here; an empty one returns false.
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            // A high surrogate is joined with the next char by the UTF-16 formula. For example,
            // 0xd83d then 0xde00 gives 0x3d*0x400 + 0x200 + 0x10000 = 0x1f600, which is inside the
            // range below, so the method returns true. The loop does not skip the low surrogate;
            // on the next pass it falls into the else branch, where only the keycap test can match
            // it.
            if (0xd800 <= codePoint && codePoint <= 0xdbff) {
                // 高代理项，与后一个低代理项组合成完整码点
                if (i + 1 < source.length()) {
                    int uc = (codePoint - 0xd800) * 0x400 + (source.charAt(i + 1) - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                // Chars outside the surrogate range are tested against fixed ranges and single
                // values, and the first match returns true.
                if (0x2100 <= codePoint && codePoint <= 0x27ff && codePoint != 0x263b) {
                    return true;
                }
                if (0x2b05 <= codePoint && codePoint <= 0x2b07) {
                    return true;
                }
                if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return true;
                }
                if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return true;
                }
                if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b || codePoint == 0x2b50
                        || codePoint == 0x231a) {
                    return true;
                }
                // 后接组合用键帽符号
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20e3) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * 描述:字符串转类型
     * 类型转字符串拼接就行了
     *
     * @param value
     * @return
     */
    public static int coverToInt(String value) {
        try {
            // Null, empty, non-numeric or out-of-range input such as "2147483648" throws
            // NumberFormatException, which is printed and turned into 0. A result of 0 therefore
            // can't be told apart from a real "0".
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 描述:字符串转long
     *
     * @param value
     * @return
     */
    public static long coverToLong(String value) {
        try {
            // Uses the same print-and-return-0 fallback as coverToInt, applied to the long range.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }


        /*
            返回累计长度(0-255范围内的字符计1，其余计2)达到指定值时的下标，未达到时返回累计长度
        * */
    public static int getCodePointAt(String charSourceStr, int dscCityCount) {
        // Example: "ab中" with dscCityCount 3 counts 1, 2, then 4 at index 2, so it returns 2. With
        // 10 the loop ends and returns the total 4, so the result is an index only when the
        // threshold is met. An empty string, or a dscCityCount of 0 or less, returns 0.
        int cityLengths = 0, i;
        for (i = 0; i < charSourceStr.length(); i++) {
            // A supplementary character is read as one code point (2) and its low surrogate is
            // skipped.
            int cp = Character.codePointAt(charSourceStr, i);
            if (cp >= 0 && cp <= 255) {
                // 0-255范围内的字符计为1
                cityLengths += 1;
            } else {
                cityLengths += 2;
            }
            if (cityLengths >= dscCityCount) {
                // For a supplementary character this is the index of its high surrogate, because
                // the low surrogate is skipped only after this check.
                return i;
            }
            if (Character.isSupplementaryCodePoint(cp)) {
                i++;
            }
        }
        return cityLengths;
    }

    /*
     * 计算含有中文的字符串的长度
     */
    public static int getStringCount(String str) {
        // A null string throws NullPointerException; an empty one returns 0.
        int valueLength = 0;
        for (int i = 0; i < str.length(); i++) {
            // Example: "a中" gives 1 + 2 = 3. A supplementary character adds 2; its low surrogate is
            // skipped.
            int cp = Character.codePointAt(str, i);

            if (cp >= 0 && cp <= 255) {
                // 0-255范围内的字符计为1
                valueLength += 1;
            } else {
                valueLength += 2;
            }
            if (Character.isSupplementaryCodePoint(cp)) {
                i++;
            }
        }

        return valueLength;
    }


    /**
     * 描述:这个是判断是否包含中文的
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }

        // Null or empty input has already returned false above. find() succeeds if any single char
        // anywhere in the string lies in this range.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;

    }

    /**
     * 判断是否数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // Scans from the last char toward the first. An empty string returns true,
        // Character.isDigit also accepts non-ASCII Unicode digits, and a sign or decimal point
        // returns false.
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 描述:检查首字符必须是字母
     *
     * @param str 首字符必须是字母
     * @return boolean
     */
    public static boolean checkFirstChar(String str) {

        // An empty string throws StringIndexOutOfBoundsException, and only ASCII letters pass the
        // test.
        char firstChar = str.charAt(0);

        if ((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z')) {
            return true;
        }
        return false;
    }

    /**
     * 描述:如果字符串==null 返回 ""
     *
     * @param next
     * @return
     */
    public static String emptyIfNull(@Nullable String next) {
        return next == null ? "" : next;
    }

}
