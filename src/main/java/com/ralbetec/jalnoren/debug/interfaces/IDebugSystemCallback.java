package com.ralbetec.jalnoren.debug.interfaces;

/**
 * Told when test mode changes; each call carries both flags.
 */
public interface IDebugSystemCallback {
    /**
     * @param debug     whether the app now runs in test mode
     * @param autoDebug whether the auto test property is set
     */
    void debugStatusChange(boolean debug, boolean autoDebug);
}
