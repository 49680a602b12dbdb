/*
 * Contract of the network-change module: start and stop it, post old and new states, and add or
 * remove page listeners.
 */
package com.ralbetec.android.networkchange;

import com.ralbetec.android.base.module.INetWorkStateChange;

public interface IBBNetWorkChange extends INetWorkStateChange {

    void initModule();

    void destroyModule();

    void postNetState(int oldState, int newState);

    void registerPageNetWorkChangeListener(Object object);

    void unregisterPageNetWorkChangeListener(Object object);
}
