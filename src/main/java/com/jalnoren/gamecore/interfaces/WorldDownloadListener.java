/*
 * Listener with a single hook, onStart, which takes no arguments.
 */
package com.jalnoren.gamecore.interfaces;

public interface WorldDownloadListener {
    void onStart();
}
