/*
 * Starts RewardedVideoReActivity through its toActivity helper with a null game, creates the
 * activity from the intent that helper fired, and checks it finishes with a cancelled result.
 */
package com.ralbetec.jalnoren.world.activity;

import static org.junit.Assert.assertEquals;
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
 * The rewarded video prompt opened without a game closes itself, reporting no reward, instead of
 * crashing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class RewardedVideoReWithoutGameTest {

    @Test
    public void promptWithoutGameClosesWithoutReward() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedVideoReActivity.toActivity(caller, null);
        Intent started = shadowOf(caller).getNextStartedActivity();

        // Only create runs, so both the finish and the result must be decided in onCreate.
        RewardedVideoReActivity prompt = Robolectric.buildActivity(RewardedVideoReActivity.class, started).create().get();

        assertTrue(prompt.isFinishing());
        // RESULT_CANCELED is also the result an activity carries when setResult is never called,
        // so this check holds whether or not the result is set explicitly.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prompt).getResultCode());
    }
}
