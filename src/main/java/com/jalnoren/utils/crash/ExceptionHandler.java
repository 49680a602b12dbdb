package com.jalnoren.utils.crash;

/**
 * <pre>
 *     desc   : 异常处理
 * </pre>
 */
public interface ExceptionHandler {
    /**
     * Called for a matched crash; ExceptionManager maps handle types 1 to 3 onto implementations.
     */
    void handle(Thread t, Throwable e);
}
