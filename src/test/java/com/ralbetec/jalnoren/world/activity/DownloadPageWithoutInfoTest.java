/*
 * Starts DownloadPageActivity through its toActivity helper with a null game, captures the intent
 * that helper fired and creates the activity from it, then checks the activity is finishing.
 */
package com.ralbetec.jalnoren.world.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The download page opened without a game (the start helper given no bean) closes itself
 * instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class DownloadPageWithoutInfoTest {

    @Test
    public void pageWithoutGameCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadPageActivity.toActivity(caller, null, "1", true);
        Intent started = shadowOf(caller).getNextStartedActivity();

        // Only create runs, so the finish has to happen in onCreate itself, because later
        // lifecycle steps are never reached.
        DownloadPageActivity page = Robolectric.buildActivity(DownloadPageActivity.class, started).create().get();

        assertTrue(page.isFinishing());
    }
}
