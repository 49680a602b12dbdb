/*
 * Wraps the Future returned by KidsThreadUtil.executeMoreWithResult so callers can cancel the
 * task.
 */
package com.jalnoren.utils.thread;

import java.util.concurrent.Future;

/**
 * 线程任务类
 */
public class KidsThreadTask {

    private Future<?> future;

    public KidsThreadTask(Future<?> future) {
        this.future = future;
    }

    /**
     * 尝试取消已提交执行的任务。如果任务已经完成、已经取消或不能取消，则此尝试将失败。
     * 可能会收到异常
     * @param cancel 是否中断正在执行的任务
     */
    public void cancel(boolean cancel) {
        // Any exception thrown by cancel is printed and swallowed, so the caller never sees it and
        // gets no result back.
        try {
            future.cancel(cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
