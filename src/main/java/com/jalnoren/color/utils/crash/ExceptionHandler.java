package com.jalnoren.color.utils.crash;

/**
 * @desc 执行捕获到的异常。
 */
public interface ExceptionHandler {
    /**
     * 处理异常
     */
    void handle(Thread t, Throwable e);
}
