package com.ralbetec.jalnoren.base.baseproxy;

import com.ralbetec.android.base.module.ILog;
import com.ralbetec.jalnoren.base.BBModule;

/**
 * The platform "log" module served by BaseLogProxy, so platform logs go through LogUtil.
 */
public class BaseLogModule extends BBModule<ILog> {

    @Override
    protected ILog getModuleImpl() {
        // Serves the BaseLogProxy from getInstance(); no new proxy is built here.
        return BaseLogProxy.getInstance();
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public String getModuleName() {
        // Registered under "log"; other modules look it up by this name.
        return "log";
    }

    @Override
    public String desc() {
        return "log through LogUtil";
    }

    @Override
    public String[] listDependencies() {
        // It has no dependencies, so it needs no other module registered first.
        return new String[0];
    }

    /**
     * Nothing to release.
     */
    @Override
    public void release() {
    }
}
