package com.ralbetec.jalnoren.account.core.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters of the password fields: at most 16 characters, letters and digits only.
 */
public class EditTextInputFilterUtil {
    /**
     * LengthFilter counts chars and cuts off anything past this.
     */
    public static final int PASSWORD_MAX_LENGTH = 16;

    public static InputFilter getLengthFilter() {
        return new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH);
    }

    /**
     * Drops every typed or pasted character that is not an ASCII letter or digit.
     */
    public static InputFilter getTextTypeFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // This stays null while every char is allowed. Returning null keeps the input
                // unchanged.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean allowed = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
                    if (!allowed && kept == null) {
                        // At the first rejected char, copy the allowed chars before it, then
                        // append only allowed ones, e.g. "ab-c" gives "abc".
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (allowed && kept != null) {
                        kept.append(c);
                    }
                }
                // A rebuilt result drops any spans on source.
                return kept;
            }
        };
    }
}
