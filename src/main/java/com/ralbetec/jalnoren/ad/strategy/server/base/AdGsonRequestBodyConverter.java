/*
 * Serializes a request object to JSON with Gson and encrypts it before Retrofit sends it as an
 * octet-stream body. When AdConfig supplies a network callback, that callback's encrypt is used
 * and its output is Base64-encoded. Otherwise the JSON text is AES-encrypted with NetApi.aes_key
 * through EncryptHelper. AdGsonResponseBodyConverter reverses the same choice, so both sides
 * depend on the same AdConfig state.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class AdGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    AdGsonRequestBodyConverter(@NonNull Gson gson, @NonNull TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(@NonNull T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter also closes and flushes the OutputStreamWriter, so the buffer
        // holds the whole JSON document before it is read.
        jsonWriter.close();
        byte[] content;
        if (null == JalnoRenAd.getInstance().getAdConfig() ||
                null == JalnoRenAd.getInstance().getAdConfig().getNetCallBack()) {
            // Without a network callback, the JSON text goes through EncryptHelper's AES with
            // NetApi.aes_key and the resulting string's bytes become the body.
            content = EncryptHelper.encryptWith(EncryptTypeEnum.AES, NetApi.aes_key, new String(buffer.readByteArray())).getBytes();
        } else {
            content = buffer.readByteArray();
            byte[] encrypted = JalnoRenAd.getInstance().getAdConfig().getNetCallBack().encrypt(content);
            // A null result from encrypt leaves content as the raw JSON bytes read from the
            // buffer.
            if (null != encrypted) {
                content = Base64.encode(encrypted, Base64.DEFAULT);
            }
        }
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
