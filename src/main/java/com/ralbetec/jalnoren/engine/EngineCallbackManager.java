/*
 * Forwards app events to the game engine that EngineFactory.getEngine returns for a type, and does
 * nothing when it returns null. The plain callbacks and existGame use type 0; loadGame and
 * startGame take a type. These three log whether an engine was found before they send LOAD_GAME,
 * START_GAME or EXIT_GAME.
 */
package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * Tells the engine to load, start or leave a game (engine type: 0 any, 1 Cocos2dx, 2 Unity).
 */
public class EngineCallbackManager {
    public static final String LOAD_GAME = "LOAD_GAME";
    public static final String START_GAME = "START_GAME";
    public static final String EXIT_GAME = "EXIT_GAME";

    /**
     * A callback to the current engine (key and value).
     */
    public static void gameCallback(String key, String value) {
        IEngine engine = EngineFactory.getEngine(0);
        if (engine != null) {
            engine.gameCallback(key, value);
        }
    }

    /**
     * A callback to the current engine (type, name and value).
     */
    public static void gameCallback(String type, String name, String value) {
        IEngine engine = EngineFactory.getEngine(0);
        if (engine != null) {
            engine.gameCallback(type, name, value);
        }
    }

    public static void loadGame(String gameConfig) {
        loadGame(0, gameConfig);
    }

    public static void loadGame(int engineType, String gameConfig) {
        IEngine engine = EngineFactory.getEngine(engineType);
        // The log records whether an engine was found; without an engine the call is dropped
        // silently.
        EngineLogHelper.printLog("EngineCallback", LOAD_GAME, gameConfig, engine != null);
        if (engine != null) {
            // A null config is sent as an empty string.
            engine.gameCallback(LOAD_GAME, gameConfig == null ? "" : gameConfig);
        }
    }

    public static void startGame(int engineType) {
        IEngine engine = EngineFactory.getEngine(engineType);
        EngineLogHelper.printLog("EngineCallback", START_GAME, engine != null);
        if (engine != null) {
            // START_GAME uses the one-argument form, unlike LOAD_GAME, which carries the config as
            // its value.
            engine.gameCallback(START_GAME);
        }
    }

    public static void existGame() {
        IEngine engine = EngineFactory.getEngine(0);
        EngineLogHelper.printLog("EngineCallback", EXIT_GAME, engine != null);
        if (engine != null) {
            engine.gameCallback(EXIT_GAME);
        }
    }
}
