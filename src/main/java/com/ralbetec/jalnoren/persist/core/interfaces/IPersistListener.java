package com.ralbetec.jalnoren.persist.core.interfaces;

/**
 * Told of every write and removal in a named store.
 */
public interface IPersistListener {
    /**
     * value is whatever was written, boxed for primitives.
     */
    void onSetData(String name, String key, Object value);

    void onRemoveData(String name, String key);
}
