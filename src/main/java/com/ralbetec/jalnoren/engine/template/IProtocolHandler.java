package com.ralbetec.jalnoren.engine.template;

/**
 * Opens a protocol path the game asked for; returns the answer for the game or null.
 */
public interface IProtocolHandler {
    String dispatchProtocol(String path);
}
