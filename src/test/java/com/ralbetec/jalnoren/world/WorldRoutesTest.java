/*
 * Navigates ARouter to two route paths and checks, through the Robolectric application shadow,
 * which activity class each started intent names. setUp initialises ARouter once per process:
 * getInstance throws InitException until init has run, so only that first call takes the catch
 * branch that registers routes and calls init. navigate adds an areaID extra to every request
 * before navigating.
 */
package com.ralbetec.jalnoren.world;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.ralbetec.jalnoren.world.activity.area.WorldAreaDataActivity;
import com.ralbetec.jalnoren.world.activity.page.WorldPageDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The area and page screens are reached through their routes.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldRoutesTest {

    @Before
    public void setUp() {
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            // Registration runs before init, inside the same first-time branch, so later tests in
            // the process skip both.
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    private Intent navigate(String path) {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(path).withString("areaID", "101").navigation(app);
        // Navigating with the application context records the start on the application's shadow,
        // which getNextStartedActivity reads. It returns null if nothing was started, and the
        // caller's getComponent would then throw.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void areaRouteOpensAreaScreen() {
        assertEquals(WorldAreaDataActivity.class.getName(),
                navigate("/kids/activity/world_area_data").getComponent().getClassName());
    }

    @Test
    public void pageRouteOpensPageScreen() {
        assertEquals(WorldPageDataActivity.class.getName(),
                navigate("/kids/activity/world_page_data").getComponent().getClassName());
    }
}
