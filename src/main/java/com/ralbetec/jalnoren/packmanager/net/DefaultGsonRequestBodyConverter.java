/*
 * Turns a request object into an encrypted body. The object is written as JSON by the Gson adapter
 * into an in-memory buffer. The JSON text is then encrypted with the network's current encryption
 * type and the business XXTEA key and sent as application/octet-stream. The response converter
 * reverses this with the same type and key.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * <p>Converter 接口实现类, 作用是将 Java 对象转化为请求体
 */

public class DefaultGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream;");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    DefaultGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {

        /*获取转化成json串的byte数组*/
        Buffer buffer = new Buffer();
        // The writer encodes the JSON as UTF-8 into the okio buffer.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; without it, readByteArray could see
        // partial JSON or none.
        jsonWriter.close();
        // The encryption type is read from BBNetwork on every call, so a change there applies to
        // later requests.
        String encrypt = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), ProjectHelper.getBusinessXxteaKey(), new String(buffer.readByteArray()));

        /*将byte数组转化成RequestBody*/
        return RequestBody.create(MEDIA_TYPE, encrypt.getBytes());
    }
}
