/*
 * Listener whose single no-argument method onReady takes no result.
 */
package com.jalnoren.aiolos.callback;

public interface OnDbReadyListener {
    void onReady();
}
