/*
 * Callback interface whose single method is handed a Throwable to deal with.
 */
package com.jalnoren.utils.spfix;

public interface UnExpectExceptionCatcher {
    void onException(Throwable e);
}
