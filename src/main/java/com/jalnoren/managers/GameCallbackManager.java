/*
 * Routes native-side events to whichever game engine hosts the app. A boolean "U3D" meta-data
 * entry picks Unity, reached through UnityPlayer.UnitySendMessage on the NativePluginEventHandler
 * object, or Cocos2d-x, reached through a CallNative class or OldEngineCallbackManager. Engine
 * classes are named as strings and called by reflection, so this class has no compile-time link to
 * them; exceptions from those reflective calls are caught and logged. postGameStart instead
 * notifies in-app subscribers through KidsRxBus.
 */
package com.jalnoren.managers;

import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.color.utils.ReflectUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.engine.OldEngineCallbackManager;

/**
 * 描述：游戏回调用的管理类
 */
public class GameCallbackManager {
    /**
     * 游戏初始化完成回调
     */
    public static void callGameStart() {
        L.d("END_SPLASH");
        // Goes through the one-argument dispatch, so Unity gets method END_SPLASH with the message
        // "callback".
        gameCallback("END_SPLASH");
    }

    /**
     * 游戏重新进入回调
     */
    public static void callGameRestart() {
        L.d("ENTER_LUA_GAME");
        gameCallback("ENTER_LUA_GAME");
    }

    /**
     * With Unity the key becomes the Unity method name and the fixed string "callback" its
     * argument; with Cocos2d-x only the key is passed.
     */
    public static void gameCallback(String key) {
        if (KidsMetaDataManager.getDefault().getBoolean("U3D")) {
            u3dCallback(key, "callback");
        } else {
            cocos2dCallback(key);
        }
    }

    /**
     * u3d回调
     *
     * @param key      方法名，也就是key
     * @param callback 回调字符串
     */
    public static void u3dCallback(String key, String callback) {
        // UnitySendMessage takes the target GameObject name, the method name and one string
        // message, in that order.
        try {
            ReflectUtil.invokeStaticMethod("com.unity3d.player.UnityPlayer", "UnitySendMessage", new Object[]{
                    "NativePluginEventHandler",
                    key, callback});
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * cocos2dx回调
     *
     * @param key 方法名，也就是key
     */
    public static void cocos2dCallback(final String key) {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                    "cocos2dCallback", new Object[]{key});
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 游戏回调，根据引擎类型分发到u3d或cocos2dx
     *
     * @param key      方法名，也就是key
     * @param func     回调方法名
     * @param callback 回调字符串
     */
    public static void gameCallback(String key, String func, String callback) {
        // Unlike the one-argument overload, Unity receives the caller's callback string and func
        // is dropped; Cocos2d-x receives all three values.
        if (KidsMetaDataManager.getDefault().getBoolean("U3D")) {
            u3dCallback(key, callback);
        } else {
            cocos2dCallback(key, func, callback);
        }
    }

    /**
     * cocos2dx回调
     *
     * @param key      方法名，也就是key
     * @param func     回调方法名
     * @param callback 回调字符串
     */
    private static void cocos2dCallback(final String key, final String func, String callback) {
        KidsLogUtil.d(KidsLogTag.Game_Call, "cocos2dx 回调：name = %s, key = %s, callback = %s", key, func, callback);
        // Called directly, not by reflection.
        OldEngineCallbackManager.gameCallback(key, func, callback);
    }

    /**
     * 游戏详情退出回调
     */
    public static void cocos2dExitGame() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                    "gameExit", new Object[]{});
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 通过Lua桥回调并释放回调函数
     *
     * @param callbackFuncId Lua回调函数id
     * @param callback       回调字符串
     */
    public static void gameCallback3X(int callbackFuncId, String callback) {
        // Calls the Lua function with the string and then releases the id, so the id is spent
        // after one answer; if the first call throws, the release is skipped.
        try {
            ReflectUtil.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge",
                    "callLuaFunctionWithStringWithInteger", new Object[]{callbackFuncId, callback});
            ReflectUtil.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge",
                    "releaseLuaFunctionWithInteger", new Object[]{callbackFuncId});
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public static void audioFocus() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                    "audioFocus", new Object[]{});
            // Logged only when the reflective call returned without throwing.
            L.d("audioFocus success");
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            L.d("audioFocus error");
        }
    }

    public static void audioUnFocus() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                    "audioUnFocus", new Object[]{});
            L.d("audioUnFocus success");
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            L.d("audioUnFocus error");
        }
    }

    /**
     * 会员中心关闭回调
     */
    public static void callMemberCenterClose() {
        // Uses the same string as both key and Cocos2d-x func name, with "close" as the payload.
        gameCallback("MEMBER_CENTER_CALLBACK", "MEMBER_CENTER_CALLBACK", "close");
    }

    //----------------------------------postRxBusEvent
    public static void postGameStart() {
        // Posts an app event on the RxBus instead of calling into the engine.
        KidsRxBus.post(KidsEvent.APP_LAUNCH_SPLASH_END);
    }
}
