/*
 * Turns an encrypted response body into a T: the whole body is read as text, decrypted with AES
 * through EncryptHelper, and parsed by the Gson type adapter.
 */
package com.ralbetec.android.analysis.sharjah.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Decrypts an AES response body, then parses the JSON.
 */
final class SharjahAESResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SharjahAESResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // value.string() reads the entire body into memory at once.
            String json = EncryptHelper.decryptWith(EncryptTypeEnum.AES, "", value.string());
            return adapter.fromJson(json);
        } finally {
            // Closes the body even when decryption or parsing throws.
            value.close();
        }
    }
}
