/*
 * Checks how RestTimeHelper chooses use and rest times by its time-setting mode, and that the
 * use-time limit follows a stored parent switch. setUp initialises the module manager, app context
 * and KidsSpUtil before any helper call, since the settings are stored through them. State is not
 * cleared between tests, so each test sets every value it reads.
 */
package com.jalnoren.managers;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.ralbetec.android.base.BBModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestTimeHelperTest {

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        BBHelper.setAppContext(RuntimeEnvironment.getApplication());
        KidsSpUtil.init();
    }

    @Test
    public void everyDayTheSameUsesTheDailyTimes() {
        // Weekday and weekend values are set too, so the assertions show that daily mode ignores
        // them.
        RestTimeHelper.setTimeSetting(RestTimeHelper.TS_EVERY_DAY_THE_SAME);
        RestTimeHelper.setDailyUseTime("20");
        RestTimeHelper.setDailyRestTime("10");
        RestTimeHelper.setWeekdayUseTime("45");
        RestTimeHelper.setWeekendUseTime("60");

        assertTrue(RestTimeHelper.isTSDaily());
        assertEquals("20", RestTimeHelper.INSTANCE.getDailyUseTime());
        assertEquals("10", RestTimeHelper.getDailyRestTime());
    }

    @Test
    public void weekdayAndWeekendApartUsesTodaysTimes() {
        // In this mode the daily use time "20" is set but must not be returned.
        RestTimeHelper.setTimeSetting(RestTimeHelper.TS_WEEKEND_ORDINARY_TIMES);
        RestTimeHelper.setDailyUseTime("20");
        RestTimeHelper.setWeekdayUseTime("45");
        RestTimeHelper.setWeekdayRestTime("3");
        RestTimeHelper.setWeekendUseTime("60");
        RestTimeHelper.setWeekendRestTime("15");

        // The expected values depend on the day the test runs: Saturday or Sunday expects the
        // weekend pair (60, 15), any other day the weekday pair (45, 3).
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        assertFalse(RestTimeHelper.isTSDaily());
        assertEquals(weekend ? "60" : "45", RestTimeHelper.getDailyUseTime());
        assertEquals(weekend ? "15" : "3", RestTimeHelper.getDailyRestTime());
    }

    @Test
    public void useTimeLimitFollowsTheParentsSwitch() {
        // "1" turns the limit on and "0" turns it off; the assertions after each write show the
        // getters see the change at once.
        PCKeyChainUtils.setKeyData("PC_SittingTip", "1");
        assertTrue(RestTimeHelper.getUserTimerEnable());
        PCKeyChainUtils.setKeyData("PC_SittingTip", "0");
        // Both the real read and the plain getter must report false after the switch is set to
        // "0".
        assertFalse(RestTimeHelper.realGetUserTimerEnable());
        assertFalse(RestTimeHelper.getUserTimerEnable());
    }
}
