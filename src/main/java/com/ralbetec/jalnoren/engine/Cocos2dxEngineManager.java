/*
 * Gives the engine registered under the module name "SDK_Cocos2dx" through one shared instance.
 * getEngine returns null when that module or its implementation is missing, or when the lookup
 * throws.
 */
package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * The Cocos2dx engine, once its module ("SDK_Cocos2dx") is registered.
 */
public class Cocos2dxEngineManager extends BaseManagerTemplate<IEngine> {
    private static final Cocos2dxEngineManager INSTANCE = new Cocos2dxEngineManager();

    public static IEngine getEngine() {
        return INSTANCE.getImpl();
    }

    @Override
    protected String getModuleName() {
        return "SDK_Cocos2dx";
    }

    @Override
    protected IEngine getDefaultModule() {
        return null;
    }
}
