package com.jalnoren.plugin.ump;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.plugin.ump.manager.UmpManager;
import com.ralbetec.android.base.BBModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The consent step: ads may be requested only once the consent information is known; here
 * consent is not required, so after the update ads may be requested and no consent form shows.
 */
@RunWith(RobolectricTestRunner.class)
public class UmpConsentTest {

    @Test
    public void adsWaitForTheConsentUpdate() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // ARouter as the app starts it (AppInit.initARouter): the update hands over to the ad provider
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UmpManager ump = UmpManager.get();
        // reset clears the consent state left by earlier tests, so ads start out not allowed.
        ump.initUmp();
        ump.reset();
        assertFalse(ump.canRequestAd());

        ump.requestConsentInfoUpdate(activity);
        // The update's result arrives through posted callbacks. Without idling the main looper,
        // canRequestAd would still be false.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ump.canRequestAd());
        // With consent not required there are no privacy settings to offer, so the button stays
        // disabled.
        assertFalse(ump.isPrivacySettingsButtonEnabled());
    }
}
