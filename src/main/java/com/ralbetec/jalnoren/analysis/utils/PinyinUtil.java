/*
 * Turns text into pinyin one char at a time, using pinyin4j for chars of Han script and copying
 * every other char unchanged. Null input gives null, and an empty string gives an empty string.
 */
package com.ralbetec.jalnoren.analysis.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Spells Chinese characters in pinyin (lower case, no tones), e.g. "开始a" gives "kaishia"; other
 * characters stay as they are.
 */
public class PinyinUtil {
    /**
     * One shared format, set up once in the static block: lower case, no tone marks, and ü written
     * as v, so 女 gives "nv".
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getFullSpell(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Iterates UTF-16 chars. A character outside the basic plane arrives as two surrogate
        // chars, neither of which is Han script, so both are copied as they are.
        for (char c : text.toCharArray()) {
            String[] spells = null;
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                try {
                    // A character with several readings yields several spellings, and only the
                    // first is kept. If the library throws, or returns null or nothing, the char
                    // itself is appended instead.
                    spells = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (Exception e) {
                    spells = null;
                }
            }
            if (spells != null && spells.length > 0) {
                sb.append(spells[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
