/*
 * Fakes the running-process list so pid 4321 belongs to the game's process, binds the channel
 * server and makes one call under that pid. It then checks that the connected state is keyed by
 * the exact process name and cleared on unbind.
 */
package com.jalnoren.bbipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.Collections;

/** A game process bound to the channel server is known as connected by its own process name. */
@RunWith(RobolectricTestRunner.class)
public class IPCChannelServerTest {

    @Test
    public void boundClientIsKnownByItsProcessName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String game = app.getPackageName() + ":world_game";
        // This list is the only link between the calling pid 4321 and the name
        // "<package>:world_game".
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(game, 4321, null)));
        IPCChannelServer server = Robolectric.setupService(IPCChannelServer.class);
        IIPCChannelInterface channel = IIPCChannelInterface.Stub.asInterface(server.onBind(new Intent()));
        // the game's call is a binder transaction: only there is the calling pid the game's
        ShadowBinder.setCallingPid(4321);
        // The JSON names a class, method, parameter types and arguments; String.valueOf(Object) on
        // "7" comes back as the JSON string "\"7\"".
        String call = new Gson().toJson(new MethodItem("java.lang.String", "valueOf", new String[]{"java.lang.Object"}, new Object[]{"7"}));
        assertEquals("\"7\"", channel.communicate(call));

        assertTrue(IPCChannelServer.isConnect(game));
        // A name that only extends the game's name with a suffix is not connected, so the match is
        // on the whole name.
        assertFalse(IPCChannelServer.isConnect(app.getPackageName() + ":world_game_sub"));
        server.onUnbind(new Intent());
        // Unbinding clears the connection recorded by the call.
        assertFalse(IPCChannelServer.isConnect(game));
    }
}
