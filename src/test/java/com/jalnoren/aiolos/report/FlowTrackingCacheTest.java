/*
 * Uses the FlowTrackingLogic singleton with the Robolectric application: init, clearTrackCache,
 * two rounds of addTrack followed by flushTracks, then readTrackCache. The asserts expect one
 * entry per flushed track, in flush order, with tr1 holding the first argument passed to addTrack.
 */
package com.jalnoren.aiolos.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Tracks flushed in separate batches all come back from the track cache for the next upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowTrackingCacheTest {

    @Test
    public void tracksOfEveryFlushAreReadBack() throws Exception {
        FlowTrackingLogic logic = FlowTrackingLogic.getInstance();
        logic.init(RuntimeEnvironment.getApplication(), "test-app", "test");
        // Clearing after init makes the count checked below start from zero, whatever the
        // singleton held before.
        logic.clearTrackCache();

        logic.addTrack("home", "tab", "game");
        logic.flushTracks();
        logic.addTrack("game", "back", "home");
        logic.flushTracks();

        JSONArray tracks = logic.readTrackCache();
        assertEquals(2, tracks.length());
        assertEquals("home", tracks.getJSONObject(0).getString("tr1"));
        assertEquals("game", tracks.getJSONObject(1).getString("tr1"));
    }
}
