/*
 * Builds an AutoNinePatchView from an attribute set that holds only auto_scale_all set to 1.5, and
 * checks that the view's scaleType field keeps that text.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.autolayout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The nine-patch view made from XML attributes.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoNinePatchViewTest {

    @Test
    public void takesTheScaleTypeFromItsAttribute() {
        AutoNinePatchView view = new AutoNinePatchView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.auto_scale_all, "1.5").build());
        // The value is compared as a string, so it must be kept exactly as given, not parsed into
        // a number.
        assertEquals("1.5", view.scaleType);
    }
}
