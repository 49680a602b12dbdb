/*
 * A lazily created singleton module that passes all network-change work to one shared
 * NetWorkChangeImpl. getInstance creates it with the first Context passed in. initModule then
 * builds the implementation, starts its monitoring and registers this instance with
 * BBModuleManager under "network_change". Before initModule runs, and after destroyModule or
 * release, the post, register and unregister calls do nothing because the implementation reference
 * is null. destroyModule also clears the singleton, so the next getInstance call builds a new one.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;

public class BBNetWorkChange extends BaseModule implements IBBNetWorkChange {

    private volatile static BBNetWorkChange instance;
    private volatile static IBBNetWorkChange mImpl;

    private BBNetWorkChange(Context context) {
        super(context);
    }

    /**
     * Uses double-checked locking on the volatile field. The Context is used only when the
     * instance is first created, and later calls ignore their argument.
     */
    public static BBNetWorkChange getInstance(Context context) {
        if (instance == null) {
            synchronized (BBNetWorkChange.class) {
                if (instance == null) {
                    instance = new BBNetWorkChange(context);
                }
            }
        }
        return instance;
    }

    private IBBNetWorkChange initImpl() {
        if (mImpl != null) {
            return mImpl;
        }
        mImpl = new NetWorkChangeImpl();
        return mImpl;
    }

    @Override
    public void destroyModule() {
        if (mImpl != null) {
            mImpl.destroyModule();
            mImpl = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public void initModule() {
        mImpl = initImpl();
        mImpl.initModule();
        try {
            // A ModuleExistException is only printed. The implementation is already initialized
            // and monitoring by this point, and it stays active.
            BBModuleManager.addModule("network_change", instance);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postNetState(int oldState, int newState) {
        if (mImpl != null) {
            mImpl.postNetState(oldState, newState);
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object object) {
        if (mImpl != null) {
            mImpl.registerPageNetWorkChangeListener(object);
        }
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object object) {
        if (mImpl != null) {
            mImpl.unregisterPageNetWorkChangeListener(object);
        }
    }

    @Override
    public String getModuleName() {
        return "network_change";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public void release() {
        destroyModule();
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public void setDebug(boolean isDebug) {
        // Sets the flag on the singleton rather than on this. desc returns an empty string while
        // the flag is true and null otherwise.
        instance.isDebug = isDebug;
    }

    @Override
    public String desc() {
        if (isDebug) {
            return "";
        }
        return null;
    }
}
