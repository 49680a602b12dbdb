package com.ralbetec.jalnoren.network;

public interface IDisposableRelease {
    /**
     * Called to dispose a held subscription; BaseSimpleObserver allows repeat calls.
     */
    void release();
}
