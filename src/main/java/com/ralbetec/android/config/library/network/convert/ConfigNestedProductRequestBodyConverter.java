/*
 * Retrofit request converter that turns a value into a UTF-8 JSON body using the supplied
 * TypeAdapter, converting exactly as the plain config request converter does.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

final class ConfigNestedProductRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ConfigNestedProductRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // No wrapping is added here; the adapter alone decides the JSON shape.
        return RequestBody.create(adapter.toJson(value), MEDIA_TYPE);
    }
}
