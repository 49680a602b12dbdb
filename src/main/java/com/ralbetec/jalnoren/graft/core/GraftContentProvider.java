/*
 * An IPC content provider whose authority is the running package name plus a fixed graft suffix.
 */
package com.ralbetec.jalnoren.graft.core;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.BaseIPCContentProvider;

// 初始化进程间通信框架
public class GraftContentProvider extends BaseIPCContentProvider {

    @Override
    protected String getAuthorities() {
        return IPCHelper.getPackageName() + ".graft.main.ipchelper";
    }
}
