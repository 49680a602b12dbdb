/*
 * Registers a HomePageShowInterceptor with HomePageShowManager and signals a home page show. It
 * checks that shouldIntercept is asked once with firstTime true and that isIntercept is then true.
 * After dispatch, isIntercept must be false and the interceptor must not have been asked again. A
 * calls list records each question so the order can be compared as text.
 */
package com.ralbetec.jalnoren.baseservice.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A registered interceptor is asked when the home page shows, holds the show, and lets it go on
 * when it dispatches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageShowInterceptTest {

    @Test
    public void interceptorHoldsHomePageShowUntilItDispatches() {
        List<String> calls = new ArrayList<>();
        HomePageShowInterceptor interceptor = new HomePageShowInterceptor() {
            @Override
            protected boolean shouldIntercept(boolean firstTime) {
                calls.add("asked first=" + firstTime);
                return true;
            }

            @Override
            protected String getDescription() {
                return "p4-guide";
            }

            @Override
            protected int getPriority() {
                // Priority 0 and the description "p4-guide"; this is the only interceptor the test
                // registers.
                return 0;
            }
        };
        HomePageShowManager.addInterceptor(interceptor);

        HomePageShowManager.onHomePageShow();
        // Comparing the list's text checks both that shouldIntercept was asked exactly once and
        // that firstTime was true.
        assertEquals("[asked first=true]", calls.toString());
        assertTrue(interceptor.isIntercept());

        interceptor.dispatch();
        assertFalse(interceptor.isIntercept());
        // The list is unchanged, so dispatch did not lead to a second question.
        assertEquals("[asked first=true]", calls.toString());
    }
}
