/*
 * Reads the full response body as a string, decrypts it with AES under the fixed key the request
 * converter also uses, then parses the JSON with the Gson adapter.
 */
package com.ralbetec.jalnoren.android.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class PackageAesResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    public PackageAesResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String jsonString = value.string();
        // Here the algorithm is always AES, unlike the business response converter, which asks
        // BBNetwork which algorithm to use.
        jsonString = EncryptHelper.decryptWith(EncryptTypeEnum.AES, "PACKAGE_AES_KEY_PLACEHOLDER", jsonString);
        return typeAdapter.fromJson(jsonString);
    }
}
