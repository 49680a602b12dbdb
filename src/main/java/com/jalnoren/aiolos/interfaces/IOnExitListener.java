/*
 * Listener passed by Aiolos.onExit on to the manager; its single method takes no arguments.
 */
package com.jalnoren.aiolos.interfaces;

public interface IOnExitListener {
    void onExit();
}
