/*
 * Callback handed a long count through its single onDeleted method.
 */
package com.jalnoren.aiolos.callback;

public interface DeleteCallback {
    void onDeleted(long deleteCount);
}
