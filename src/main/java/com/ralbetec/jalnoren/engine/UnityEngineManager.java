/*
 * Gives the engine registered under the module name "SDK_Unity" through one shared instance.
 * getEngine returns null when that module or its implementation is missing, or when the lookup
 * throws.
 */
package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * The Unity engine, once its module ("SDK_Unity") is registered.
 */
public class UnityEngineManager extends BaseManagerTemplate<IEngine> {
    private static final UnityEngineManager INSTANCE = new UnityEngineManager();

    public static IEngine getEngine() {
        return INSTANCE.getImpl();
    }

    @Override
    protected String getModuleName() {
        return "SDK_Unity";
    }

    @Override
    protected IEngine getDefaultModule() {
        return null;
    }
}
