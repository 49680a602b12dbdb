/*
 * Hands a Runnable to an implementation that decides how and where to run it.
 */
package com.ralbetec.jalnoren.ipc.core;

public interface IThreadPool {
    void run(Runnable runnable);
}
