package com.jalnoren.plugin.newgamepop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * New game pop: once a popup was shown today no game is offered again, and each shown game is
 * remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGamePopRuleTest {

    @Test
    public void popupIsOfferedAtMostOncePerDay() throws Exception {
        // the app sets itself up when its first activity is created
        Robolectric.buildActivity(Activity.class).setup();
        NewGamePopManager manager = NewGamePopManager.getInstance();
        assertFalse(manager.hasShowToday());

        // The record from setShow is polled for rather than read at once. The loop runs the main
        // looper for up to 60 s.
        manager.setShow("shapes");
        long end = System.currentTimeMillis() + 60_000;
        while (!manager.hasShow("shapes") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(manager.hasShowToday());
        assertTrue(manager.hasShow("shapes"));
        assertFalse(manager.hasShow("animals"));
        // With a popup already shown today, no game list is given: null, not an empty list.
        assertNull(manager.getAvailableGameList(1));
    }
}
