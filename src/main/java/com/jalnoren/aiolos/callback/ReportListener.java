/*
 * Listener whose single no-argument method onFinish takes no result.
 */
package com.jalnoren.aiolos.callback;

public interface ReportListener {
    void onFinish();
}
