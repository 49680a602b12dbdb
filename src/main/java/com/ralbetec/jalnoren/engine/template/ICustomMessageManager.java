package com.ralbetec.jalnoren.engine.template;

/**
 * Maps custom game messages to their handlers.
 */
public interface ICustomMessageManager {
    /**
     * Routes param to the handler added under fun.
     */
    String dispatchMessage(String fun, String param);

    void addMessageHandler(String fun, ICustomMessageHandler handler);

    void removeMessageHandler(String fun);
}
