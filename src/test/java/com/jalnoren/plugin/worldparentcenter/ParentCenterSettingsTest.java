/*
 * Robolectric tests of the parent center's settings page, opened through WorldParentCenterActivity
 * at index 2. One test taps the sound row and checks that the stored sound flag and the icon's
 * selected state both flip. The other taps the privacy row and checks that a web page activity
 * starts on a bundled asset that exists. setUp prepares the module manager, persistent config and
 * shared preferences before any activity is built. It registers routes and initialises ARouter
 * only when getInstance throws InitException, so a process where ARouter is already initialised
 * skips both steps.
 */
package com.jalnoren.plugin.worldparentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.jalnoren.managers.UserManager;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.plugin.webview.activity.BaseWebViewActivity;
import com.jalnoren.plugin.webview.activity.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ParentCenterSettingsTest {

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        KidsSpUtil.init();
        // getInstance throws InitException while ARouter is not yet initialised; only then does
        // the catch register the generated routes and call init, so repeated setUp calls in one
        // test process never initialise it twice.
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void soundSwitchInSettingsTogglesStoredSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        // Index 2 opens the activity on the page that holds both the sound row and the privacy row
        // used below.
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, 2);

        WorldParentCenterActivity activity = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        // Runs the work the activity posted during setup, so the page's views can be found before
        // the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        View soundSwitch = activity.findViewById(R.id.llSound);
        View soundIcon = activity.findViewById(R.id.ivSound);
        assertNotNull(soundSwitch);

        // Reading the flag before the click lets the test pass whichever way the stored setting
        // starts.
        boolean before = UserManager.isSound();
        soundSwitch.performClick();
        assertEquals(!before, UserManager.isSound());
        // The icon must follow the stored flag, so a click that changes only one of the two fails
        // here.
        assertEquals(!before, soundIcon.isSelected());
    }

    @Test
    public void privacyLinkOpensTheShippedPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, 2);
        WorldParentCenterActivity activity = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the world's activity list is process-wide: make this screen the current one, as the app's callbacks do
        ActivityManager.getDefault().setCurActivity(activity);

        activity.findViewById(R.id.rl_user_privacy_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity hands back the intent the privacy click started, which must name
        // CommonWebViewActivity.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(BaseWebViewActivity.URL_KEY);
        // Dropping the asset URL prefix leaves a path relative to the assets folder, such as
        // world_main/agreement/privacy_policy/ followed by the file name, which AssetManager.open
        // accepts.
        String asset = url.substring("file:///android_asset/".length());
        assertTrue(url.startsWith("file:///android_asset/world_main/agreement/privacy_policy/"));
        // open throws if no such asset is bundled, and reading a first byte shows the page is not
        // empty.
        try (InputStream in = activity.getAssets().open(asset)) {
            assertTrue(in.read() > 0);
        }
    }
}
