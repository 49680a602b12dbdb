package com.ralbetec.android.base;

interface IBBModuleManager {

    void addModule(String support, IModule module) throws ModuleExistException;

    String[] listModules();

    void releaseModule(String support);

    /**
     * Same support name that BaseBB.find looks modules up by.
     */
    IModule checkModule(String support);

    IModule replaceModule(String support, IModule module);
}
