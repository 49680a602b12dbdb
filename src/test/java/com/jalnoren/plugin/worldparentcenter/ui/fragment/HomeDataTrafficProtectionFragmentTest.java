/*
 * Robolectric tests that open the parent center activity, load the traffic-protection page into it
 * and click its rows, then check the values read back through UserManager and the label colours.
 * setUp runs before each test, so every test starts with a freshly initialised app context and a
 * newly loaded page. The textColor helper compares rows by the colour of each row's first child,
 * which is how the tests tell the chosen row from the others.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The traffic page (HomeDataTrafficProtectionFragment) shown in the running parent center: its rows change the
 * stored settings and show the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTrafficProtectionFragmentTest {

    private HomeDataTrafficProtectionFragment page;

    @Before
    public void setUp() {
        // The module manager, persistence layer and KidsSpUtil are initialised before the activity
        // is built, so they are in place when it starts.
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        KidsSpUtil.init();
        // ARouter.getInstance throws InitException until the router has been initialised. Only
        // then are the routes registered and the router initialised, so a setUp that runs again in
        // the same process does not initialise it twice.
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, 2);
        WorldParentCenterActivity parentCenter = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        page = HomeDataTrafficProtectionFragment.Companion.newInstance();
        // The page's class name is its tag. Idling the main looper afterwards lets the fragment
        // transaction finish, so requireView returns a view in the tests.
        parentCenter.loadFragment(page, HomeDataTrafficProtectionFragment.class.getName(), true);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The cast assumes each row is a ViewGroup whose first child is the TextView label. A layout
     * that moves the label breaks this helper.
     */
    private int textColor(int rowId) {
        return ((TextView) ((ViewGroup) page.requireView().findViewById(rowId)).getChildAt(0)).getCurrentTextColor();
    }

    @Test
    public void downloadOverMobileDataRowsStoreTheChoice() {
        View noVerify = page.requireView().findViewById(R.id.rl_download_no_verify);
        // After the no-verify row is chosen, the stored switch reads false, and the two rows'
        // label colours must differ to show which one is marked.
        noVerify.performClick();
        assertFalse(UserManager.getSwitchTrafficVerify());
        assertTrue(textColor(R.id.rl_download_no_verify) != textColor(R.id.rl_download_verify));

        // Clicking the other row must turn the stored switch back on, so both directions of the
        // setting are covered.
        page.requireView().findViewById(R.id.rl_download_verify).performClick();
        assertTrue(UserManager.getSwitchTrafficVerify());
    }

    @Test
    public void chosenAgeRowStoresTheAgeGroup() {
        // setAge is called directly with the row view instead of a click. Choosing rlAgeThree
        // should store AGE_0_5, set the modified flag and recolour that row apart from rlAgeAll.
        page.setAge(page.requireView().findViewById(R.id.rlAgeThree));
        assertEquals(UserManager.AGE_0_5, UserManager.getAge());
        assertTrue(UserManager.sHasModifyProductAge);
        assertTrue(textColor(R.id.rlAgeThree) != textColor(R.id.rlAgeAll));
    }
}
