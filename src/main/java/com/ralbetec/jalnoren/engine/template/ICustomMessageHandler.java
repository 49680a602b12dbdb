package com.ralbetec.jalnoren.engine.template;

/**
 * Handles one custom message of the game; returns the answer for the game.
 */
public interface ICustomMessageHandler {
    /**
     * Registered per fun through ICustomMessageManager.addMessageHandler.
     */
    String dispatchMessage(String param);
}
