/*
 * Gives a slider the base colour red, feeds it five values and records each colour the listener
 * reports, checking that 0 gives black, 0.5 gives red, 1 gives white, and that values past 1 are
 * clamped.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.palette;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 调色板色条：0 为黑，中点为原色，1 为白，越界取值被夹住
 */
@RunWith(RobolectricTestRunner.class)
public class ColorSliderTest {

    @Test
    public void sliderValueShadesBaseColor() {
        ColorSlider slider = new ColorSlider(RuntimeEnvironment.getApplication());
        List<Integer> colors = new ArrayList<>();
        slider.setOnValueChangedListener(colors::add);
        slider.setColor(Color.RED);

        slider.updateValue(0f);
        slider.updateValue(0.5f);
        slider.updateValue(1f);
        // 1.7 is past the top and clamped to 1, so the colour is white again.
        slider.updateValue(1.7f);
        slider.updateValue(0.25f);

        assertEquals(Color.BLACK, (int) colors.get(0));
        assertEquals(Color.RED, (int) colors.get(1));
        assertEquals(Color.WHITE, (int) colors.get(2));
        assertEquals(Color.WHITE, (int) colors.get(3));
        // 0.25 lies halfway between black at 0 and the base colour at 0.5, so red is 255 × 0.5 =
        // 127.5, which the test expects as 128.
        assertEquals(Color.rgb(128, 0, 0), (int) colors.get(4));
    }
}
