package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * Callbacks of the old start flow (START_SPLASH / END_SPLASH), sent to the current engine.
 */
public class OldEngineCallbackManager {
    /**
     * Single-string form of the old flow, e.g. START_SPLASH; dropped when no engine is current.
     */
    public static void gameCallback(String param) {
        IEngine engine = EngineFactory.getEngine(0);
        if (engine != null) {
            engine.gameCallback(param);
        }
    }

    /**
     * Three-part form; like the single-string form, a no-op without an engine.
     */
    public static void gameCallback(String key, String func, String callback) {
        IEngine engine = EngineFactory.getEngine(0);
        if (engine != null) {
            engine.gameCallback(key, func, callback);
        }
    }
}
