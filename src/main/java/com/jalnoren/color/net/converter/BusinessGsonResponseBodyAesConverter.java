/*
 * Reads the whole response body as a string and AES-decrypts it with the key from a new
 * ColoringBusinessAesHeader when KidsEncryptHelper reports it as Base64, then parses the result as
 * JSON with the adapter.
 */
package com.jalnoren.color.net.converter;

import com.jalnoren.color.helper.KidsEncryptHelper;
import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Decrypts a Base64 AES response body before parsing it as JSON.
 */
final class BusinessGsonResponseBodyAesConverter<T> implements Converter<ResponseBody, T> {

    private final Gson         gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonResponseBodyAesConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        EncryptTypeEnum encryptType = EncryptTypeEnum.AES;
        String xxteaKey = new ColoringBusinessAesHeader().getXXteaKey();

        // string() consumes the body, so it cannot be read again afterwards.
        String bodyStr = value.string();
        // A body not reported as Base64 is parsed as it is, so plain JSON responses still convert.
        if (KidsEncryptHelper.isBase64(bodyStr)) {
            bodyStr = KidsEncryptHelper.decryptWith(encryptType, xxteaKey, bodyStr);
        }
        return adapter.fromJson(bodyStr);
    }

}
