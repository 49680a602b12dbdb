/*
 * Checks the CheckUtils companion rules used by the login dialogs, testing each limit on both
 * sides. Phones pass with 11 digits and fail with 10 or none. Passwords pass with 8 or 16
 * characters and fail with 7 or 17. Codes pass with 6 characters and fail with 5.
 * setInputTypePassword installs a filter on an EditText that changes the text as it is set.
 */
package com.ralbetec.jalnoren.account.jalnoren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Input rules of the login dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilsTest {

    @Test
    public void phoneMustHaveElevenDigits() {
        // Eleven digits pass; ten digits and the empty string fail.
        assertTrue(CheckUtils.Companion.checkPhone("13800138000"));
        assertFalse(CheckUtils.Companion.checkPhone("1380013800"));
        assertFalse(CheckUtils.Companion.checkPhone(""));
    }

    @Test
    public void passwordMustHaveEightToSixteenCharacters() {
        assertTrue(CheckUtils.Companion.checkPassword("abcd1234"));
        assertTrue(CheckUtils.Companion.checkPassword("abcd1234abcd1234"));
        // Seven and seventeen characters fail, so both 8 and 16 are inclusive limits.
        assertFalse(CheckUtils.Companion.checkPassword("abc1234"));
        assertFalse(CheckUtils.Companion.checkPassword("abcd1234abcd12345"));
    }

    @Test
    public void verifyCodeMustHaveSixCharacters() {
        assertTrue(CheckUtils.Companion.checkVerifyCode("123456"));
        assertFalse(CheckUtils.Companion.checkVerifyCode("12345"));
    }

    @Test
    public void passwordFieldKeepsOnlyLettersAndDigitsUpToSixteen() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        CheckUtils.Companion.setInputTypePassword(et);

        // The space, '-', '_' and '!' are dropped: "ab c-1_2!3" becomes "abc123".
        et.setText("ab c-1_2!3");
        assertEquals("abc123", et.getText().toString());

        // Twenty letters and digits are cut to 16; only the length is checked, not which
        // characters remain.
        et.setText("abcdefghij1234567890");
        assertEquals(16, et.getText().length());
    }
}
