package com.ralbetec.android.analysis.interfaces;

/**
 * Receives a new session id through setICreateNewSessionIdCallback.
 */
public interface ICreateNewSessionIdCallback {

    void createNewSessionId(String sessionId);
}
