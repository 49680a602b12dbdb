/*
 * Tests the rest timer through TimerPao and TimerSystem. Reaching the usage limit opens the rest
 * page and starts a rest. The rest window is counted from the REST_START value in process
 * preferences, and isOutTime decides whether an absence keeps usage. setUp initialises the module
 * manager, persistence and the router, registering routes only when the router isn't set up yet,
 * and resets REST_START; tearDown stops the timer and resets REST_START again.
 */
package com.jalnoren.plugin.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.plugin.timer.manager.TimerSystem;
import com.jalnoren.service.api.timer.TimerPao;
import com.jalnoren.utils.sp.KidsSpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestTimerRuleTest {

    @Before
    public void setUp() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        PersistConfig.init();
        try {
            // getInstance throws InitException before init; that is the cue to register routes and
            // initialise, and a later test in the same process skips this.
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
        // REST_START holds seconds as a string; writing 0 keeps a rest from carrying over from
        // another test.
        KidsSpUtil.getProcessDefaultSp().putString("REST_START", "0");
    }

    @After
    public void tearDown() {
        TimerPao.resetUseTimeAndStopTimer();
        KidsSpUtil.getProcessDefaultSp().putString("REST_START", "0");
    }

    @Test
    public void usageLimitReachedOpensRestPageAndStartsRest() {
        // After this sequence, the rest page is read from the application's recorded starts.
        TimerPao.startTime();
        TimerPao.intoRest();
        TimerPao.startTime();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RestActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(TimerSystem.get().isRestting());
        assertTrue(TimerPao.getResidualRestTime() > 0);
    }

    @Test
    public void restWindowCountsFromStoredStart() {
        long now = System.currentTimeMillis() / 1000;
        // A start 30 seconds ago lies inside the rest window, so time remains. A start 86400
        // seconds back, a full day, lies outside it, and the residual time is -1.
        KidsSpUtil.getProcessDefaultSp().putString("REST_START", String.valueOf(now - 30));
        assertTrue(TimerPao.getResidualRestTime() > 0);
        assertTrue(TimerSystem.get().isRestting());

        KidsSpUtil.getProcessDefaultSp().putString("REST_START", String.valueOf(now - 24 * 3600));
        assertFalse(TimerSystem.get().isRestting());
        assertEquals(-1, TimerPao.getResidualRestTime());
    }

    @Test
    public void shortAbsenceKeepsUsageAndLongOrBadOneDropsIt() {
        TimerSystem timer = TimerSystem.get();
        // The arguments read as a stored value, a current value and a limit of 60. From 100, 150
        // is 50 later and keeps usage, and 161 is 61 later and drops it. 99 lies before the stored
        // value and drops usage, and x can't be read as a number, which drops it too.
        assertFalse(timer.isOutTime("100", 150, 60));
        assertTrue(timer.isOutTime("100", 161, 60));
        assertTrue(timer.isOutTime("100", 99, 60));
        assertTrue(timer.isOutTime("x", 150, 60));
    }
}
