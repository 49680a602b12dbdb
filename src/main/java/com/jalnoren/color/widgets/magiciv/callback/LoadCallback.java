/*
 * Callback pair for a load result: a path on success, a message on failure.
 */
package com.jalnoren.color.widgets.magiciv.callback;

public interface LoadCallback {
    void onSuccess(String path);
    void onFail(String msg);
}
