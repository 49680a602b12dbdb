/*
 * Base for modules that stores the application context, a debug flag and a host channel, and
 * supplies defaults for the IModule methods that don't depend on the concrete module. toString
 * reports the name, version, description and dependencies that the subclass provides.
 */
package com.ralbetec.android.base;

import android.content.Context;

import java.util.Arrays;

public abstract class BaseModule<T> implements IModule<T> {

    protected T t;
    protected Context mContext;
    protected String mHostChannel;
    protected boolean isDebug;


    /**
     * Every constructor leads to the three-argument one, with isDebug defaulting to false and the
     * channel to an empty string.
     */
    public BaseModule(Context context) {
        this(context, false, "");
    }

    public BaseModule(Context context, boolean isDebug) {
        this(context, isDebug, "");
    }


    @Override
    public String toString() {
        return "Module{"
                + ", name=" + getModuleName()
                + ", version=" + getModuleVersion()
                + ", mHostChannel='" + getHostChannel()
                + ", isDebug=" + isDebug()
                + ", desc=" + desc()
                + "\n, dep=" + Arrays.toString(listDependencies())
                + '}';
    }

    public BaseModule(Context context, String mHostChannel) {
        this(context, false, mHostChannel);
    }

    public BaseModule(Context context, boolean isDebug, String mHostChannel) {
        // Calls getApplicationContext, so a null context throws NullPointerException.
        mContext = context.getApplicationContext();
        this.isDebug = isDebug;
        this.mHostChannel = mHostChannel;

    }

    /**
     * 全局 Context, 同 {@link BBModuleManager#getContext()}。
     */
    public static Context getContext() {
        return BBModuleManager.getContext();
    }

    @Override
    public String getHostChannel() {
        return mHostChannel;
    }

    @Override
    public Object getIModuleImpl() {
        // ModuleImplProvider.createImpl returns null, so this is null unless a subclass overrides
        // it.
        return ModuleImplProvider.createImpl(this);
    }

    @Override
    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public boolean isNecessary() {
        return false;
    }

    public void setDebug(boolean debug) {
        this.isDebug = debug;
    }

    @Override
    public void setHostChannel(String channel) {
        this.mHostChannel = channel;
    }
}
