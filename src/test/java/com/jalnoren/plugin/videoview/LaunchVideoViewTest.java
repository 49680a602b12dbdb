package com.jalnoren.plugin.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import com.jalnoren.plugin.videoview.activity.LaunchVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchVideoViewTest {

    @Test
    public void launchVideoThatCannotBeOpenedEndsAsErrorSoSplashMovesOn() {
        LaunchVideoView view = new LaunchVideoView(RuntimeEnvironment.getApplication());
        List<Boolean> ends = new ArrayList<>();
        view.setVideoListener(ends::add);

        view.play();

        assertEquals(1, ends.size());
        assertEquals(Boolean.TRUE, ends.get(0));
        assertFalse(view.isPlaying());
    }
}
