/*
 * Callback set through Aiolos.setICreateNewSessionIdCallback that receives a session id.
 */
package com.jalnoren.aiolos.interfaces;

public interface ICreateNewSessionIdCallback {
    void createNewSessionId(String sessionId);
}
