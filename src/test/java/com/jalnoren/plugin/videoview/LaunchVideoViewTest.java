/*
 * Checks how LaunchVideoView reports the end of playback through its listener: the Boolean is true
 * when the video cannot be opened and false when it plays to its end. Each test counts the
 * listener calls to make sure there is exactly one end report.
 */
package com.jalnoren.plugin.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import com.jalnoren.plugin.videoview.activity.LaunchVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchVideoViewTest {

    @Test
    public void launchVideoThatCannotBeOpenedEndsAsErrorSoSplashMovesOn() {
        LaunchVideoView view = new LaunchVideoView(RuntimeEnvironment.getApplication());
        // Collects every value the listener receives, so both the count of ends and their kind can
        // be checked.
        List<Boolean> ends = new ArrayList<>();
        view.setVideoListener(ends::add);

        // No media info is registered in this test, so the shadow player has nothing to play; the
        // single end is reported during play itself, without any looper idling.
        view.play();

        assertEquals(1, ends.size());
        assertEquals(Boolean.TRUE, ends.get(0));
        assertFalse(view.isPlaying());
    }

    @Test
    public void shippedLaunchVideoPlaysToItsEnd() {
        // Robolectric's player plays what it is told of: here any media lasts one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LaunchVideoView view = new LaunchVideoView(RuntimeEnvironment.getApplication());
        List<Boolean> ends = new ArrayList<>();
        view.setVideoListener(ends::add);

        view.play();
        // 500 ms is short of the 1000 ms duration, so no end yet; the next 600 ms brings the clock
        // to 1100 ms, past the end, and exactly one false arrives.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, ends.size());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals(1, ends.size());
        assertEquals(Boolean.FALSE, ends.get(0));
    }
}
