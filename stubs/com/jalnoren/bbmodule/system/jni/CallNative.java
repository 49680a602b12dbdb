// Stand-in for the game engine's JNI bridge (native methods of the cocos2d-x library, native-only): user defaults go to the engine helper's key-value store; the engine answers as a game that loads and starts at once would, through EngineMessageManager as the bridge delivers statuses: started ("0") at the first APP_ON_START, loaded ("1") on LOAD_GAME, entered ("2") on START_GAME.
package com.jalnoren.bbmodule.system.jni;

import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CallNative {
    private static boolean engineStarted;

    public static void setUserDefault(String key, String value) {
        Cocos2dxHelper.setStringForKey(key, value);
    }

    public static void setUserDefaultWithoutVertify(String key, String value) {
        Cocos2dxHelper.setStringForKey(key, value);
    }

    public static void postNotification(String name) {
        if ("APP_ON_START".equals(name) && !engineStarted) {
            engineStarted = true;
            EngineMessageManager.sendMessage(EngineMessageManager.EVENT_GAME_STATUS, "0");
        }
    }

    public static void cocos2dCallback(String param) {
        answer(param);
    }

    public static void cocos2dCallback(String param1, String param2, String param3) {
        answer(param1);
    }

    public static void commonCallback(String name, String param) {
    }

    /** The game's answer to the app's callback: loaded ("1") on LOAD_GAME, entered ("2") on START_GAME. */
    private static void answer(String callback) {
        if (EngineCallbackManager.LOAD_GAME.equals(callback)) {
            EngineMessageManager.sendMessage(EngineMessageManager.EVENT_GAME_STATUS, "1");
        } else if (EngineCallbackManager.START_GAME.equals(callback)) {
            EngineMessageManager.sendMessage(EngineMessageManager.EVENT_GAME_STATUS, "2");
        }
    }
}
