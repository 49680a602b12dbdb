package com.jalnoren.utils.crash;

/**
 * <pre>
 *     desc   : 异常捕捉
 * </pre>
 */
public interface ExceptionCatcher {

    /** 捕获回调 @param e 异常 @param msg 异常栈信息 */
    void onCatch(Thread t, Throwable e, String msg);
}
