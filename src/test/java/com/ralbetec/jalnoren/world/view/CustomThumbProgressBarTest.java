/*
 * Places a CustomThumbProgressBar in a 400 by 40 frame inside a real activity, sets progress 30
 * for the key "shapes" and then resets that key. After each step the test lays out and runs the
 * main looper for a second before checking the inner SeekBar and AppGlobal's stored progress for
 * the key.
 */
package com.ralbetec.jalnoren.world.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.jalnoren.base.AppGlobal;
import com.ralbetec.jalnoren.plugin.world.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Download page progress bar: a reset brings the bar and the stored download progress back to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomThumbProgressBarTest {

    /**
     * requestLayout gives the bar its size, and one second of looper time lets posted or animated
     * progress updates settle before the checks.
     */
    private static void layoutAndAnimate(FrameLayout root) {
        root.requestLayout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void resetAfterOneProgressStepGoesBackToZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CustomThumbProgressBar bar = new CustomThumbProgressBar(activity);
        // An explicit size keeps the bar from laying out with zero width.
        root.addView(bar, new FrameLayout.LayoutParams(400, 40));
        SeekBar seekBar = bar.findViewById(R.id.untouch_seekbar);

        bar.setProgress("shapes", 30);
        layoutAndAnimate(root);
        assertEquals(30, seekBar.getProgress());

        // the download starts over
        bar.reset("shapes");
        layoutAndAnimate(root);
        assertEquals(0, seekBar.getProgress());
        // The reset has to clear the stored progress for the key as well as the visible bar.
        assertEquals(0, AppGlobal.getDownloadProgress("shapes"));
    }
}
