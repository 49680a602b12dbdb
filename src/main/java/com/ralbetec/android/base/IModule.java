package com.ralbetec.android.base;

public interface IModule<T> {

    String getModuleName();

    int getModuleVersion();

    String desc();

    String[] listDependencies();

    String getHostChannel();

    void setHostChannel(String channel);

    /**
     * BaseBB.find falls back to this object when the module itself lacks the wanted interface.
     */
    Object getIModuleImpl();

    boolean isDebug();

    boolean isNecessary();

    void release();
}
