package com.ralbetec.jalnoren.engine.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A game engine: makes its view and takes callbacks from the app. An engine is a route provider
 * (engine type 1, Cocos2dx v3, is "/BBCocos2dx_v3/Cocos2dx"), which BaseGameActivity looks up
 * through EngineManager.
 */
public interface IEngine extends IProvider {
    /**
     * Overloads by argument count; EngineCallbackManager sends START_GAME and EXIT_GAME with one
     * argument and LOAD_GAME with two.
     */
    void gameCallback(String strParam);

    void gameCallback(String key, String value);

    void gameCallback(String strParam1, String strParam2, String strParam3);

    void commonGameCallback(String strParam);

    BaseEngineView createEngineView(Context context);
}
