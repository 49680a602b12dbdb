package com.ralbetec.jalnoren.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.ralbetec.jalnoren.world.activity.GameActivity;
import com.ralbetec.jalnoren.world.activity.GameSubActivity;
import com.ralbetec.jalnoren.world.service.GameStartUpService;
import com.ralbetec.jalnoren.world.service.GameStartUpSubServer;
import com.ralbetec.jalnoren.world.util.GameLaunchHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Game launch: opening a game starts the game start-up service, which then has the main process
 * open the game activity for that game; the game screen shows the game engine's view.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {

    @Test
    public void startGameGoesThroughServiceToGameActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Games are opened from a screen in the foreground; the start-up service starts only then.
        Robolectric.buildActivity(Activity.class).setup();
        GameLaunchHelper.getInstance().startGame(new GameOpenParam("shapes", "101", 0));
        Intent service = null;
        for (int i = 0; i < 100 && service == null; i++) {
            ShadowLooper.idleMainLooper();
            service = shadowOf(app).getNextStartedService();
            Thread.sleep(20);
        }
        assertNotNull("start-up service started", service);
        String serviceClass = service.getComponent().getClassName();
        boolean sub = serviceClass.equals(GameStartUpSubServer.class.getName());
        if (!sub) {
            assertEquals(GameStartUpService.class.getName(), serviceClass);
        }

        if (sub) {
            Robolectric.buildService(GameStartUpSubServer.class, service).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(GameStartUpService.class, service).create().startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper();

        Intent game = shadowOf(app).getNextStartedActivity();
        assertNotNull("game activity started", game);
        assertEquals((sub ? GameSubActivity.class : GameActivity.class).getName(), game.getComponent().getClassName());
        assertNotNull(game.getStringExtra("startGameConfig"));

        // The game screen hosts the engine's view (the route "/BBCocos2dx_v3/Cocos2dx") with the
        // game's GL surface.
        Class<? extends Activity> screenClass = sub ? GameSubActivity.class : GameActivity.class;
        Activity screen = Robolectric.buildActivity(screenClass, game).setup().get();
        assertNotNull("engine view with its game surface shown",
                find(screen.getWindow().getDecorView(), Cocos2dxGLSurfaceView.class));
        assertTrue("game screen running", !screen.isFinishing());
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
