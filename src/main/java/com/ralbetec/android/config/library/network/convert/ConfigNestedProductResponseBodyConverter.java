/*
 * Turns an encrypted response body into the target type. The whole body string is AES-decrypted
 * with a fixed key, logged, and then parsed by the Gson adapter chosen in ConfigConverterFactory.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ConfigNestedProductResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ConfigNestedProductResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String key = "YOUR_AES_KEY";
        // value.string() reads the whole body into memory before decrypting, so nothing is parsed
        // until the full body has arrived.
        String json = EncryptHelper.decryptWith(EncryptTypeEnum.AES, key, value.string());
        L.e("config", "data: "+json);
        return adapter.fromJson(json);
    }
}
