/*
 * Listener whose single method receives a duration as a count of seconds.
 */
package com.jalnoren.aiolos.interfaces;

public interface IGetAppLastUseDurationListener {
    void onLastUseDuration(long seconds);
}
