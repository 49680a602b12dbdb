/*
 * Drives UserAgePopup on a bare Activity with performClick calls rather than touch events, then
 * reads the stored age back through UserManager.
 */
package com.ralbetec.jalnoren.world.view.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalnoren.managers.UserManager;
import com.ralbetec.jalnoren.plugin.world.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Set age: choosing the preschool group in the age popup and confirming stores the 0-5 age.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAgeTest {

    @Test
    public void preschoolChoiceSetsAgeZeroToFive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserAgePopup.forceShow(activity);
        // Runs whatever forceShow queued so the popup's views are in the decor view before the
        // lookups below.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();

        root.findViewById(R.id.preschool_layout).performClick();
        root.findViewById(R.id.btn_tv).performClick();
        // Moves the looper clock one second on, so delayed work queued by the confirm click runs
        // before the age is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(UserManager.AGE_0_5, UserManager.getAge());
    }
}
