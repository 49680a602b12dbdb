/*
 * Registers the Cocos2dx engine with the module system as one shared instance named
 * "SDK_Cocos2dx", the same key BBCocos2dxConfig uses to add it. getIModuleImpl returns the shared
 * Cocos2dxEngineImpl. The other members return fixed values: version 0, not debug, not necessary,
 * no dependencies and a null host channel, while release and setHostChannel do nothing.
 */
package com.ralbetec.jalnoren.cocos2dx;

import com.ralbetec.android.base.IModule;
import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * 宝宝巴士cocos2dx组件
 */
public class BBCocos2dxModule implements IModule<IEngine>{

    private static BBCocos2dxModule module = new BBCocos2dxModule();

    /**
     * 返回具体的模块的实现类，要求是单例
     *
     */
    @Override
    public IEngine getIModuleImpl() {
        return Cocos2dxEngineImpl.getInstance();
    }

    public static BBCocos2dxModule getInstance(){
        return module;
    }

    /**
     * 组件的描述
     */
    @Override
    public String desc() {
        return "Cocos2dx引擎";
    }

    @Override
    public String getHostChannel() {
        return null;
    }

    /**
     * 组件名称
     */
    @Override
    public String getModuleName() {
        return "SDK_Cocos2dx";
    }

    /**
     * 获取组件的版本号
     */
    @Override
    public int getModuleVersion() {
        return 0;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * 该组件是不是必须的
     */
    @Override
    public boolean isNecessary() {
        return false;
    }

    /**
     * 列举出该组件的依赖的组件
     */
    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    /**
     * 该组件被销毁的时候回调的方法
     */
    @Override
    public void release() {

    }

    @Override
    public void setHostChannel(String s) {

    }
}
