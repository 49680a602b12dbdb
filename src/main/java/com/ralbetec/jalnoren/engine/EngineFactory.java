/*
 * Resolves an IEngine and asks it to build a BaseEngineView for a Context. The engine comes either
 * from the singleton's registration under the module name "SDK_Engine", which has no default
 * module, or, by index, from the Cocos2dx and Unity engine managers.
 */
package com.ralbetec.jalnoren.engine;

import android.content.Context;

import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

public class EngineFactory extends BaseManagerTemplate<IEngine> {

    private static EngineFactory instance = new EngineFactory();

    @Override
    protected String getModuleName() {
        return "SDK_Engine";
    }

    @Override
    protected IEngine getDefaultModule() {
        return null;
    }

    public static BaseEngineView createEngineView(Context context) {
        IEngine engine = getEngine();
        // Callers receive null instead of a view when no engine is available.
        if (engine == null) {
            return null;
        }
        return engine.createEngineView(context);
    }

    public static IEngine getEngine() {
        return instance.getImpl();
    }

    // 0: 默认（依次尝试已注册、Cocos2dx、Unity），1: Cocos2dx，2: Unity
    public static IEngine getEngine(int index) {
        IEngine engine = null;
        if (index == 0) {
            engine = getEngine();
            if (engine == null) {
                engine = Cocos2dxEngineManager.getEngine();
            }
            if (engine == null) {
                engine = UnityEngineManager.getEngine();
            }
        } else if (index == 1) {
            engine = Cocos2dxEngineManager.getEngine();
        } else if (index == 2) {
            engine = UnityEngineManager.getEngine();
        }
        // Indices other than 0, 1 and 2 return null.
        return engine;
    }

    public static BaseEngineView createEngineView(int index, Context context) {
        IEngine engine = getEngine(index);
        if (engine == null) {
            return null;
        }
        return engine.createEngineView(context);
    }
}
