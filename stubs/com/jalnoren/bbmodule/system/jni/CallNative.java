// Stand-in for the game engine's JNI bridge (native methods of the cocos2d-x library, native-only): user defaults go to the engine helper's key-value store; with no engine running, notifications and callbacks reach no game.
package com.jalnoren.bbmodule.system.jni;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CallNative {

    public static void setUserDefault(String key, String value) {
        Cocos2dxHelper.setStringForKey(key, value);
    }

    public static void setUserDefaultWithoutVertify(String key, String value) {
        Cocos2dxHelper.setStringForKey(key, value);
    }

    public static void postNotification(String name) {
    }

    public static void cocos2dCallback(String param) {
    }

    public static void cocos2dCallback(String param1, String param2, String param3) {
    }

    public static void commonCallback(String name, String param) {
    }
}
