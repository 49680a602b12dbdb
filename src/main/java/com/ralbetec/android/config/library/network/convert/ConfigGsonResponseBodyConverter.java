/*
 * Retrofit converter that reads a response body as JSON into T through a Gson TypeAdapter.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class ConfigGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ConfigGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The finally block closes the body whether parsing succeeds or throws, so the response
        // stream is released either way.
        try {
            return adapter.read(gson.newJsonReader(value.charStream()));
        } finally {
            value.close();
        }
    }
}
