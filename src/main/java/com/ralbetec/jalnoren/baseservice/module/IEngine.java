package com.ralbetec.jalnoren.baseservice.module;

import android.content.Context;

import com.ralbetec.jalnoren.baseservice.engine.BaseEngineView;

/**
 * A game engine service (route "/BBCocos2dx_v3/Cocos2dx" for engine type 1): makes the view that
 * BaseGameActivity hosts.
 */
public interface IEngine {
    BaseEngineView createEngineView(Context context);
}
