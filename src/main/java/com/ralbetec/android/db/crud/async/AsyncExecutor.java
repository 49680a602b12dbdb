/*
 * Base for the async handles: every instance of every subclass submits to one static single-thread
 * executor, so tasks run one at a time in submission order, and each subclass's listen stores the
 * result callback.
 */
package com.ralbetec.android.db.crud.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步数据库任务: 在库线程上执行, 通过 listen 设置回调。
 */
public class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Held as Object so each subclass can store its own callback type; readers must cast.
     */
    private Object callback;

    public void submit(Runnable task) {
        EXECUTOR.submit(task);
    }

    public Object getCallback() {
        return callback;
    }

    protected void setCallback(Object callback) {
        this.callback = callback;
    }
}
