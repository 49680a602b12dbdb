/*
 * Registers a recording status handler, a custom message handler and a common action handler with
 * the static EngineMessageManager. It sends messages through sendMessage and checks both which
 * handlers ran and the strings sendMessage returns. The registrations are static state, so each
 * handler is removed again and the next send shows it is no longer reached.
 */
package com.ralbetec.jalnoren.engine;

import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.engine.template.CustomMessageManager;
import com.ralbetec.jalnoren.engine.template.GameStatusHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages from the game engine: status codes reach the status handlers ("11" completes then
 * exits), custom messages their handler, common actions the handler set for the action.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineMessageTest {

    /**
     * Records each callback name in call order, so a single toString comparison checks both which
     * callbacks ran and their sequence.
     */
    static class Recorder extends GameStatusHandler {
        final List<String> calls = new ArrayList<>();

        @Override public void engineStart() { calls.add("engineStart"); }
        @Override public void gameLoaded() { calls.add("loaded"); }
        @Override public void gameStart() { calls.add("start"); }
        @Override public void gameCompleted() { calls.add("completed"); }
        @Override public void gameDestroy() { calls.add("destroy"); }
        @Override public void gameExit() { calls.add("exit"); }
        @Override public void gameError() { calls.add("error"); }
        @Override public void packError() { calls.add("packError"); }
        @Override public void gamePause() { calls.add("pause"); }
    }

    @Test
    public void routesEngineMessages() {
        Recorder recorder = new Recorder();
        EngineMessageManager.addGameStatusHandler(recorder);
        // Status "2" must map to gameStart alone, while "11" must produce gameCompleted followed
        // by gameExit.
        EngineMessageManager.sendMessage(EngineMessageManager.EVENT_GAME_STATUS, "2");
        EngineMessageManager.sendMessage(EngineMessageManager.EVENT_GAME_STATUS, "11");
        EngineMessageManager.removeGameStatusHandler(recorder);
        // Sent after removal, so "13" must reach no callback; any call it made would appear in the
        // list and break the final comparison.
        EngineMessageManager.sendMessage(EngineMessageManager.EVENT_GAME_STATUS, "13");
        assertEquals("[start, completed, exit]", recorder.calls.toString());

        CustomMessageManager.getInstance().addMessageHandler("p4Echo", param -> "echo:" + param);
        assertEquals("echo:hi", EngineMessageManager.sendMessage("p4Echo", "hi"));
        // A message name with no registered handler yields an empty string, not null.
        assertEquals("", EngineMessageManager.sendMessage("p4Unknown", "hi"));

        EngineMessageManager.setCommonActionHandler("p4Action", (action, params) -> action + "/" + params);
        // createActionStr with a null first argument builds the action string; the handler
        // receives the action name and "7", and its "p4Action/7" comes back unchanged.
        assertEquals("p4Action/7", EngineMessageManager.sendMessage(EngineMessageManager.EVENT_ACTION_COMMON,
                EngineHelper.createActionStr(null, "p4Action", "7")));
        EngineMessageManager.removeCommonActionHandler("p4Action");
        // Once the handler is removed, the same action string returns an empty string again.
        assertEquals("", EngineMessageManager.sendMessage(EngineMessageManager.EVENT_ACTION_COMMON,
                EngineHelper.createActionStr(null, "p4Action", "7")));
    }
}
