package com.jalnoren.color.utils.crash;

/**
 * @desc 接收捕获的异常。
 */
public interface ExceptionCatcher {
    /**
     * 捕获到异常
     */
    void onCatch(Thread t, Throwable e, String stackTrace);
}
