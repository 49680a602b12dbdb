/*
 * Maps engine type codes to engine services from ArouterHub and broadcasts home page and game
 * transitions to registered EngineListeners in registration order.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import com.jalnoren.aroter.ArouterHub;
import com.ralbetec.jalnoren.baseservice.engine.EngineListener;
import com.ralbetec.jalnoren.engine.template.IEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 和各引擎对应的Plugin对接启动
 */
public class EngineManager {

    private static EngineManager instance = new EngineManager();

    static final List<EngineListener> listeners = new ArrayList<>();

    /**
     * 根据引擎类型获取引擎，类型 1 对应 Cocos2dx v3
     */
    public static IEngine getEngine(int engineType) {
        // Only type 1 yields an engine, looked up by service path, and that lookup may itself
        // return null; 0 and every other code give null.
        if (engineType == 0) {
            return null;
        } else if (engineType == 1) {
            return (IEngine) ArouterHub.getInstance().getService("/BBCocos2dx_v3/Cocos2dx");
        }
        return null;
    }

    public static void initHomePage() {
        // A listener that adds or removes listeners inside this callback changes the list
        // mid-iteration, which ArrayList's iterator rejects with ConcurrentModificationException.
        for (EngineListener listener : listeners) {
            listener.initHomePage();
        }
    }

    public static void goBackToHomePage() {
        for (EngineListener listener : listeners) {
            listener.goBackToHomePage();
        }
    }

    public static void intoGame() {
        for (EngineListener listener : listeners) {
            listener.intoGame();
        }
    }

    public static void addListener(EngineListener listener) {
        // Duplicate registrations are ignored, compared with equals.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(EngineListener listener) {
        listeners.remove(listener);
    }

}
