/*
 * Drives a VerificationCodeTextView through one whole countdown on Robolectric's main looper,
 * moving simulated time forward instead of waiting, and checks the label, the enabled state and
 * the mIsFinish flag at each stage.
 */
package com.ralbetec.jalnoren.account.jalnoren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The "get code" button of the SMS login: 60 s countdown, no second start meanwhile, then ready
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeTextViewTest {

    @Test
    public void countsDownSixtySecondsThenIsReadyAgain() {
        VerificationCodeTextView button = new VerificationCodeTextView(RuntimeEnvironment.getApplication());

        button.start();
        // Runs the due main-looper tasks so the first tick has set its label before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("60 s", button.getText().toString());
        assertFalse(button.isEnabled());
        assertFalse(button.mIsFinish);

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("30 s", button.getText().toString());

        // A second start in the middle of the countdown must not restart it: after idling, the
        // label still reads 30 s.
        button.start();
        ShadowLooper.idleMainLooper();
        assertEquals("30 s", button.getText().toString());

        // The 31 seconds cover the 30 that are left with one to spare. After that the button is
        // enabled again and shows its idle label.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertTrue(button.mIsFinish);
        assertEquals("获取验证码", button.getText().toString());
    }
}
