/*
 * Tests HomeEyeRestFragment inside a running WorldParentCenterActivity. setUp prepares the same
 * modules and ARouter as the app, opens the activity at index 2, loads a fresh fragment through
 * loadFragment and idles the looper so the fragment's view exists. The first test moves the daily
 * use and rest seek bars, checks the values RestTimeHelper and TimerSystem read, and checks that
 * switching tabs writes them to the account's time data. The second test works the eye-care tab:
 * the eye-care toggle, the sleep-time popup and the night-rest switch, each checked against the
 * store it writes to.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.google.android.material.tabs.TabLayout;
import com.jalnoren.managers.RestTimeHelper;
import com.jalnoren.plugin.account.extend.AccountUserExtendInfoUtil;
import com.jalnoren.plugin.timer.manager.TimerSystem;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.constant.EyecareModelType;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The time and eye-care pages (HomeEyeRestFragment with its two tabs), shown in the running parent center: the
 * stored settings change as the parent sets them, and the rest timer reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeRestPagesTest {

    private WorldParentCenterActivity parentCenter;
    /**
     * A new fragment for each test; find reads from its view.
     */
    private HomeEyeRestFragment page;

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        KidsSpUtil.init();
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorldParentCenterActivity.class);
        intent.putExtra(WorldParentCenterActivity.INTENT_INDEX, 2);
        parentCenter = Robolectric.buildActivity(WorldParentCenterActivity.class, intent).setup().get();
        // Tab 0 is the one that holds the use and rest seek bars; the eye-care test selects tab 1
        // itself.
        page = HomeEyeRestFragment.Companion.newInstance(0);
        parentCenter.loadFragment(page, HomeEyeRestFragment.class.getName(), true);
        // Runs the pending fragment transaction, so requireView succeeds when the tests begin.
        ShadowLooper.idleMainLooper();
    }

    private <T extends View> T find(int id) {
        // requireView throws if the fragment has no view, so find works only after setUp has idled
        // the looper.
        return page.requireView().findViewById(id);
    }

    @Test
    public void playAndRestTimeReachTheRestTimer() {
        ((SeekBar) find(R.id.sb_everyday_usetime)).setProgress(3);
        ((SeekBar) find(R.id.sb_everyday_resttime)).setProgress(0);
        // Progress is a step index, not minutes: use step 3 reads back as 45 and rest step 0 as 3,
        // so each bar maps its steps to its own list of values.
        assertEquals("45", RestTimeHelper.getDailyUseTime());
        assertEquals("3", RestTimeHelper.getDailyRestTime());

        // REST_START is stored in seconds. Marking the rest as starting now should leave about the
        // full three-minute rest of 180 seconds; the lower bound of 170 allows for time passing
        // during the test.
        KidsSpUtil.getProcessDefaultSp().putString("REST_START", "" + System.currentTimeMillis() / 1000);
        int left = TimerSystem.get().getResidualRestTime();
        assertTrue("rest left " + left, left > 170 && left <= 180);

        // leaving the tab keeps the changed times in the account's time data
        ((TabLayout) find(R.id.rg_titleTop)).getTabAt(1).select();
        // Idling runs the work triggered by the tab change before the account's time data is read.
        ShadowLooper.idleMainLooper();
        assertEquals(45, AccountUserExtendInfoUtil.get().getUserTimeInfo().useTimeData.everyDay.useTime);
        assertEquals(3, AccountUserExtendInfoUtil.get().getUserTimeInfo().useTimeData.everyDay.restTime);
    }

    @Test
    public void eyeCareAndNightRestOnTheEyeCareTab() {
        ((TabLayout) find(R.id.rg_titleTop)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        // The toggle writes to the Cocos2dxPrefsFile preferences, and turning it on also sets the
        // model to RECOMMENDED.
        find(R.id.cb_eyecare).performClick();
        assertTrue(PreferenceHelper.getPrefs("Cocos2dxPrefsFile").getBoolean("PC_Eyecarerest", false));
        assertEquals(EyecareModelType.RECOMMENDED, PreferenceHelper.getPrefs("Cocos2dxPrefsFile").getInt("PC_EyecareModel", 0));
        find(R.id.cb_eyecare).performClick();
        // The default of true in this read means the check passes only when false was actually
        // written, not when the key is absent.
        assertFalse(PreferenceHelper.getPrefs("Cocos2dxPrefsFile").getBoolean("PC_Eyecarerest", true));

        find(R.id.tv_sleeptime).performClick();
        // The sleep-time row opens a PopupWindow whose first child holds one TextView per time,
        // and the loop searches those by text.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup times = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
        for (int i = 0; i < times.getChildCount(); i++) {
            // contentEquals compares with the CharSequence directly; any row showing 22:00 is
            // clicked, and the click closes the popup.
            if ("22:00".contentEquals(((TextView) times.getChildAt(i)).getText())) {
                times.getChildAt(i).performClick();
            }
        }
        assertEquals("22:00", RestTimeHelper.getSleepTime());
        assertEquals("22:00", ((TextView) find(R.id.tv_sleeptime)).getText().toString());
        assertFalse(pop.isShowing());

        // night rest off: stored, and its time rows can no longer be changed
        find(R.id.cb_nightRest).performClick();
        // Night rest is stored as a string; the default of 1 passed in makes the check fail unless
        // 0 was written.
        assertEquals("0", PCKeyChainUtils.getValues("PC_NightRest", "1"));
        // The disabled sleep-time row is how the page blocks changes to its times while night rest
        // is off.
        assertFalse(find(R.id.tv_sleeptime).isEnabled());
    }
}
