package com.ralbetec.jalnoren.safe;

/**
 * Told when another instance of the app holds the check socket (a cloned/virtual app).
 */
public interface VirtualCheckCallback {
    /**
     * Takes no argument; only the fact of a suspect is reported.
     */
    void findSuspect();
}
