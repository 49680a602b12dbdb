/*
 * Retrofit request converter that turns a value into JSON with its TypeAdapter. It encrypts that
 * JSON with the AES key from ColoringBusinessAesHeader and wraps the result in a RequestBody
 * labeled as UTF-8 JSON.
 */
package com.jalnoren.color.net.converter;

import com.jalnoren.color.helper.KidsEncryptHelper;
import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 请求体转为 JSON 后用涂色业务 AES 密钥加密，与 BusinessGsonResponseBodyAesConverter 对应
 */
final class BusinessGsonRequestBodyAesConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonRequestBodyAesConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String json = adapter.toJson(value);
        // A new ColoringBusinessAesHeader is made on each call only to read the key, so each body
        // uses the same key as the ClientHeaderInfo header.
        String body = KidsEncryptHelper.encryptWith(EncryptTypeEnum.AES, new ColoringBusinessAesHeader().getXXteaKey(), json);
        return RequestBody.create(body, MEDIA_TYPE);
    }
}
