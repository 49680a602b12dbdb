/*
 * Static facade for scheduling Runnables, each call returning the module's TaskDisposable. Every
 * call looks up an IThreadManager under "SDK_ThreadManager" and falls back to the
 * ThreadManagerImpl singleton when none is registered, so scheduling works before or without that
 * module. The run, runComputation and runIO families and their delay counterparts map one to one
 * onto the module's methods.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.jalnoren.managers.threadmanager.TaskDisposable;
import com.ralbetec.jalnoren.base.thread.impl.ThreadManagerImpl;

import java.util.concurrent.TimeUnit;

public class ThreadManager {
    public static TaskDisposable delay(Runnable runnable, long j, TimeUnit timeUnit) {
        return getThreadImpl().delay(runnable, j, timeUnit);
    }

    public static TaskDisposable delayComputation(Runnable runnable, long j, TimeUnit timeUnit) {
        return getThreadImpl().delayComputation(runnable, j, timeUnit);
    }

    public static TaskDisposable delayIO(Runnable runnable, long j, TimeUnit timeUnit) {
        return getThreadImpl().delayIO(runnable, j, timeUnit);
    }

    /**
     * Package-private and uncached; a module registered later replaces the fallback from the next
     * call on.
     */
    static IThreadManager getThreadImpl() {
        IThreadManager iThreadManager = ModuleManager.getModule("SDK_ThreadManager", IThreadManager.class);
        return iThreadManager == null ? ThreadManagerImpl.getInstance() : iThreadManager;
    }

    /**
     * The overloads without a TimeUnit take the delay in milliseconds, so delay(r, 500) waits 500
     * ms.
     */
    public static TaskDisposable delay(Runnable runnable, long j) {
        return getThreadImpl().delay(runnable, j, TimeUnit.MILLISECONDS);
    }

    public static TaskDisposable delayComputation(Runnable runnable, long j) {
        return getThreadImpl().delayComputation(runnable, j, TimeUnit.MILLISECONDS);
    }

    public static TaskDisposable delayIO(Runnable runnable, long j) {
        return getThreadImpl().delayIO(runnable, j, TimeUnit.MILLISECONDS);
    }

    public static TaskDisposable run(Runnable runnable) {
        return getThreadImpl().run(runnable);
    }

    public static TaskDisposable runComputation(Runnable runnable) {
        return getThreadImpl().runComputation(runnable);
    }

    public static TaskDisposable runIO(Runnable runnable) {
        return getThreadImpl().runIO(runnable);
    }
}
