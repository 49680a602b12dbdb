package com.ralbetec.jalnoren;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Start path: the application starts, and the splash screen, told to skip its video, hands on
 * to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SplashStartTest {

    @Test
    public void splashLeadsToNextScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAct.class)
                .putExtra("url", "kids://open?direct=1");
        Robolectric.buildActivity(SplashAct.class, intent).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("splash started no screen", next);
    }
}
