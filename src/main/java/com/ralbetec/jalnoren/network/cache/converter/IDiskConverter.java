package com.ralbetec.jalnoren.network.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * Turns cached values into disk bytes and back.
 */
public interface IDiskConverter {
    <T> T load(InputStream source, Type type);

    /**
     * true when data was written to sink, false on failure.
     */
    boolean writer(OutputStream sink, Object data);
}
