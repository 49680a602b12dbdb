package com.ralbetec.jalnoren.base.modules;

import com.jalnoren.managers.threadmanager.TaskDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the shared pools: general, computation and IO, at once or after a delay.
 */
public interface IThreadManager {
    TaskDisposable run(Runnable runnable);

    TaskDisposable runComputation(Runnable runnable);

    TaskDisposable runIO(Runnable runnable);

    TaskDisposable delay(Runnable runnable, long delay, TimeUnit unit);

    TaskDisposable delayComputation(Runnable runnable, long delay, TimeUnit unit);

    TaskDisposable delayIO(Runnable runnable, long delay, TimeUnit unit);
}
