/*
 * Wraps a ThreadPoolExecutor that has an unbounded queue. init must run before execute, because
 * execute only logs and drops the task while the executor is null. Rejected tasks are logged, not
 * run.
 */
package com.jalnoren.aiolos.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    int corePoolSize;//核心线程池数量，表示能够同时执行的任务数量
    int maxPoolSize;//最大线程池数量，此值必须大于等于1
    long keepAliveTime;//存活时间(毫秒)，表示超出核心数量的空闲线程的存活时间
    ThreadPoolExecutor executor;

    public ThreadPoolManager(int corePoolSize, int maxPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    public void init(){
        if (executor==null){
            // Locks on the class, the same monitor ThreadPoolHolder uses, so init calls on
            // different managers also wait for each other.
            synchronized (ThreadPoolManager.class) {
                if (executor==null){
                    // With an unbounded queue, no threads start beyond corePoolSize, because extra
                    // tasks wait in the queue.
                    BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();//workQueue:线程池中的任务队列
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();//创建线程的工厂
                    //handler:表示当拒绝处理任务时的策略
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime,
                            TimeUnit.MILLISECONDS, blockingQueue, threadFactory, new LogRejectHandler());
                }
            }
        }
    }
    public void clearQueue() {
        if (executor!=null){
            BlockingQueue<Runnable> queue = executor.getQueue();
            // The queue's iterator allows removal while iterating. Tasks that are already running
            // are not affected.
            for (Runnable r : queue) {
                executor.remove(r);
            }
        }
    }

    public void execute(Runnable r) {
        // This log line appears only when trackLogEnabled is set.
        AiolosLog.infoDefaultTag("【线程池】:运行:" + r.toString());
        if (executor!=null){
            executor.execute(r);
        }
    }

    //被拒绝的任务只记录日志
    static class LogRejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Reached only when the executor refuses a task, for example after it has been shut
            // down.
            AiolosLog.infoDefaultTag("【线程池】:拒绝:" + r.toString());
        }
    }

}
