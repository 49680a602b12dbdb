/*
 * Listener whose single no-argument method onFinished takes no result.
 */
package com.jalnoren.aiolos.callback;

public interface ForegroundListener {
    void onFinished();
}
