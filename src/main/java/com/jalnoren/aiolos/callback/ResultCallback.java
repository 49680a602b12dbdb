/*
 * Callback whose single method onResult receives one string result.
 */
package com.jalnoren.aiolos.callback;

public interface ResultCallback {
    void onResult(String module);
}
