/*
 * Wraps a Future so a caller can cancel a pooled task without handling exceptions. Any exception
 * thrown by cancel is printed rather than rethrown.
 */
package com.jalnoren.utils.kidsthread;

import java.util.concurrent.Future;

public class KidsThreadTask {

    private Future<?> future;

    public KidsThreadTask(Future<?> future) {
        this.future = future;
    }

    /**
     * 取消线程池中正在执行的任务
     *
     * @param interrupt
     */
    public void cancel(boolean interrupt) {
        try {
            // With interrupt true, a task that is already running gets its thread interrupted. A
            // task that has already completed is left unchanged.
            future.cancel(interrupt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
