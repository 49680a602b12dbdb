/*
 * Reads and writes cached values as UTF-8 JSON with a default Gson, reporting failure as null or
 * false instead of throwing.
 */
package com.ralbetec.jalnoren.network.cache.converter;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Default disk converter: values are stored as JSON.
 */
public class GsonDiskConverter implements IDiskConverter {
    private final Gson gson = new Gson();

    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            // The reader is not closed here; CacheCore closes the underlying stream.
            return gson.fromJson(new InputStreamReader(source, StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            Writer writer = new OutputStreamWriter(sink, StandardCharsets.UTF_8);
            gson.toJson(data, writer);
            // The flush pushes buffered characters into the sink before CacheCore closes it.
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
