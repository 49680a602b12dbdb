package com.ralbetec.jalnoren.ipc.core;

/**
 * Sends an IPC message to the process behind an authority.
 */
public abstract class BaseIPCHelper {
    /**
     * Whether calls from this process must cross to another process.
     */
    public abstract boolean needIPC();

    /**
     * @return the callee's answer (json), or null
     */
    public abstract String communicate(String authority, String message, boolean isAsync);
}
