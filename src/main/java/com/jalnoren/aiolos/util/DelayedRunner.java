/*
 * Runs a Task after a delay. Below API 23 it sleeps on a new thread, and from API 23 it posts to
 * the main looper, so the thread the task runs on depends on the API level.
 */
package com.jalnoren.aiolos.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.aiolos.callback.Task;

/**
 * 延迟执行工具类
 */
public class DelayedRunner {

    /**
     * 延迟加载 默认3秒
     */
    public static void runDelayed(final Task task){
        runDelayed(task,3000L);
    }

    /**
     * 延迟执行任务
     */
    public static void runDelayed(final Task task, final long delayMillis){
        try {
            if(Build.VERSION.SDK_INT < 23){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If this thread is interrupted while sleeping, the task is never run.
                            Thread.sleep(delayMillis);
                            task.run();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                },delayMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When scheduling itself throws, the task runs at once on the caller's thread.
            task.run();
        }
    }
}
