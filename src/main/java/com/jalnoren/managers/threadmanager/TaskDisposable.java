package com.jalnoren.managers.threadmanager;

import java.util.concurrent.Future;

/**
 * Handle of a task handed to ThreadManager; cancel() stops it if it has not run yet and
 * interrupts it if it is running.
 */
public class TaskDisposable {
    private final Future<?> future;

    public TaskDisposable(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        // True interrupts a running task, which stops only if it reacts to the interrupt.
        future.cancel(true);
    }

    public boolean isDisposed() {
        // True once the task has finished, thrown or been cancelled.
        return future.isCancelled() || future.isDone();
    }
}
