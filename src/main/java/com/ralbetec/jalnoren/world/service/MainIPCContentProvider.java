package com.ralbetec.jalnoren.world.service;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.BaseIPCContentProvider;

/**
 * The main process's IPC endpoint: calls tagged "Main" (IPCAnnotation) from any process are sent
 * to this authority, the default one of IPCHelper.
 */
public class MainIPCContentProvider extends BaseIPCContentProvider {

    @Override
    protected String getAuthorities() {
        // Must match this provider's declared authority, which is the one IPCHelper sends "Main"
        // calls to.
        return IPCHelper.getPackageName() + ".ipchelper";
    }
}
