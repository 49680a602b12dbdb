/*
 * Lazily creates one shared ThreadPoolManager with 3 threads and a 3000 ms keep-alive. release
 * drops the queued tasks and the reference, so the next getInstance builds a new manager.
 */
package com.jalnoren.aiolos.util;

public class ThreadPoolHolder {

    private static ThreadPoolManager instance;

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager(3, 3, 3000L);
                    //初始化后,就可以放心使用了
                    instance.init();
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.clearQueue();
            instance = null;
        }
    }
}
