/*
 * Opens MultiVerifyActivity with a request code and a verify type, reads the current question pair
 * from its MultiVerifyViewModel, and locates choice views by comparing each view's Integer tag
 * with the product. One test clicks a right choice and expects result code 1 and finishing.
 * Another clicks wrong choices up to a lowered error limit and expects a cancelled result and a
 * lock. A third counts how often the product appears among the choices. tearDown puts the limit
 * back to 3 so the lowered value does not carry into other tests.
 */
package com.ralbetec.jalnoren.verify.activity.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.ralbetec.jalnoren.verify.R;
import com.ralbetec.jalnoren.verify.config.Config;
import com.ralbetec.jalnoren.verify.config.VerifyConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The parent verify screen: the product of the two numbers passes, too many wrong answers lock.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiVerifyActivityTest {
    /**
     * The six choice views, each holding its offered number as an Integer tag.
     */
    private static final int[] CHOICES = {R.id.result1_layout, R.id.result2_layout, R.id.result3_layout,
            R.id.result4_layout, R.id.result5_layout, R.id.result6_layout};

    @After
    public void tearDown() {
        VerifyConfig.get().setMaxErrorTime(3);
    }

    private MultiVerifyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiVerifyActivity.class);
        // Request code 273 and verify type 1 are passed as they stand.
        intent.putExtra(Config.REQUEST_CODE, 273);
        intent.putExtra(Config.VERIFY_TYPE, 1);
        MultiVerifyActivity activity = Robolectric.buildActivity(MultiVerifyActivity.class, intent).setup().get();
        // Runs 600 ms of main looper time before any choice is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return activity;
    }

    private View choice(MultiVerifyActivity activity, boolean right) {
        // q holds the two factors, and the right answer is q[0] * q[1]; for example, 3 and 4 give
        // 12.
        int[] q = new ViewModelProvider(activity).get(MultiVerifyViewModel.class).getQuestionData().getValue();
        for (int id : CHOICES) {
            View v = activity.findViewById(id);
            // Returns the first view whose "tag equals product" result matches right, so
            // right=false picks the first choice that is not the product.
            if (((Integer) v.getTag() == q[0] * q[1]) == right) {
                return v;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " choice offered");
    }

    @Test
    public void productOfTheQuestionPasses() {
        MultiVerifyActivity activity = open();

        choice(activity, true).performClick();
        // Gives the click's handling time to finish before the result is checked.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongAnswerAsksANewQuestionThenLocksAtTheLimit() {
        // With a limit of 2, the first wrong answer counts 1 and keeps the screen open, and the
        // second reaches the limit.
        VerifyConfig.get().setMaxErrorTime(2);
        MultiVerifyActivity activity = open();

        choice(activity, false).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        // errorCount is read directly from the activity, which this same-package test can access.
        assertEquals(1, activity.errorCount);

        // choice reads the question again, so this wrong pick is made against the new question.
        choice(activity, false).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(VerifyConfig.get().isLock());
    }

    @Test
    public void offeredChoicesHoldTheProductOnce() {
        MultiVerifyActivity activity = open();
        int[] q = new ViewModelProvider(activity).get(MultiVerifyViewModel.class).getQuestionData().getValue();
        int found = 0;
        for (int id : CHOICES) {
            // Unboxes each tag and counts the choices equal to the product.
            if ((Integer) activity.findViewById(id).getTag() == q[0] * q[1]) {
                found++;
            }
        }
        // 2 x 2: the sum's slot holds the product too
        assertEquals(q[0] + q[1] == q[0] * q[1] ? 2 : 1, found);
    }
}
