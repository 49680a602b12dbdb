/*
 * Forwards each call unchanged to IPCHelper's static setters; the init overload that takes a debug
 * flag sets the context before the flag.
 */
package com.ralbetec.jalnoren.ipc;

import android.content.Context;

import com.ralbetec.jalnoren.ipc.core.IIPCAuthorityProvider;
import com.ralbetec.jalnoren.ipc.core.IThreadPool;

public class IPCInitHelper {
    public static void init(Context context) {
        IPCHelper.setContext(context);
    }

    public static void init(Context context, boolean isDebug) {
        IPCHelper.setContext(context);
        IPCHelper.setDebug(isDebug);
    }

    public static void addAuthorityProvider(IIPCAuthorityProvider provider){
        IPCHelper.addAuthorityProvider(provider);
    }

    public static void setDebug(boolean debug){
        IPCHelper.setDebug(debug);
    }

    public static void setThreadPool(IThreadPool pool){
        IPCHelper.setThreadPool(pool);
    }
}
