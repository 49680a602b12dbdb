package com.jalnoren.utils.drawable;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Drawables with start/end corners built without a view (as the installed games' items on the
 * world main screen build theirs) follow the app's layout direction: in this left-to-right app,
 * start is on the left.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsDrawableUtilTest {

    @Test
    public void startCornerWithoutViewIsLeftInLeftToRightApp() {
        GradientDrawable drawable = (GradientDrawable) KidsDrawableUtil.newBuilder().cornerTopStart(5).build();
        // Radii come as x,y pairs clockwise from top-left. A top-start corner of 5 in a
        // left-to-right app therefore fills only the first pair.
        assertArrayEquals(new float[]{5, 5, 0, 0, 0, 0, 0, 0}, drawable.getCornerRadii(), 0f);
    }
}
