/*
 * Process-wide registry, reached through one static instance, that routes string messages to
 * handlers chosen by function name. Handlers are added and removed by name, and dispatchMessage
 * looks one up and returns its string reply.
 */
package com.ralbetec.jalnoren.engine.template;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的消息分发管理类
 *
 */
public class CustomMessageManager implements ICustomMessageManager {

    final static CustomMessageManager INSTANCE = new CustomMessageManager();
    /**
     * Keyed by function name; adding a handler under a name already present replaces the earlier
     * handler.
     */
    final Map<String, ICustomMessageHandler> messageHandlerMap = new HashMap<>();

    public static CustomMessageManager getInstance() {
        return INSTANCE;
    }

    @Override
    public String dispatchMessage(String fun, String param) {
        // Returns an empty string, never null, when no handler is registered for fun, the handler
        // returns null, or the handler throws; the exception is printed and swallowed.
        if (messageHandlerMap == null || messageHandlerMap.size() == 0) {
            return "";
        }
        try {
            ICustomMessageHandler handler = messageHandlerMap.get(fun);
            if (handler != null) {
                String result = handler.dispatchMessage(param);
                if (result != null) {
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void addMessageHandler(String fun, ICustomMessageHandler handler) {
        messageHandlerMap.put(fun, handler);
    }

    @Override
    public void removeMessageHandler(String fun) {
        messageHandlerMap.remove(fun);
    }
}
