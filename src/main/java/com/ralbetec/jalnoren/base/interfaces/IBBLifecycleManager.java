package com.ralbetec.jalnoren.base.interfaces;

/**
 * Keeps the listeners of one listener type.
 */
public interface IBBLifecycleManager<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
