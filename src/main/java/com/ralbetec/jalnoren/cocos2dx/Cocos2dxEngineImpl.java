/*
 * Implements the engine interface for Cocos2dx as one shared instance. The gameCallback variants
 * and commonGameCallback pass their strings to CallNative. init runs configuration and then SDK
 * start-up using the project channel, and createEngineView builds a new Cocos2dxContentView on
 * each call.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

public class Cocos2dxEngineImpl implements IEngine {

    private static Cocos2dxEngineImpl instance = new Cocos2dxEngineImpl();

    public static Cocos2dxEngineImpl getInstance() {
        return instance;
    }

    @Override
    public void gameCallback(String strParam) {
        CallNative.cocos2dCallback(strParam);
    }

    @Override
    public void gameCallback(String key, String value) {
        // The middle argument is filled with an empty string, so ("k", "v") reaches native code as
        // ("k", "", "v").
        CallNative.cocos2dCallback(key, "", value);
    }

    @Override
    public void gameCallback(String strParam1, String strParam2, String strParam3) {
        CallNative.cocos2dCallback(strParam1, strParam2, strParam3);
    }

    @Override
    public void commonGameCallback(String strParam) {
        // Every common callback goes out under the fixed key "BBCocos_CommonCallback", with the
        // caller's string as the payload.
        CallNative.commonCallback("BBCocos_CommonCallback", strParam);
    }

    /**
     * Run once when the route provider is first looked up: registers the engine module, so the
     * app's callbacks (EngineCallbackManager) reach it, and starts the engine's Java side.
     */
    @Override
    public void init(Context context) {
        BBCocos2dxConfig.init(ProjectUtil.getChannel());
        // Runs after BBCocos2dxConfig.init, which stores the channel that initCocos2dx then writes
        // to native user defaults.
        BBCocos2dxConfig.initCocos2dx();
    }

    @Override
    public BaseEngineView createEngineView(Context context) {
        return new Cocos2dxContentView(context);
    }
}
