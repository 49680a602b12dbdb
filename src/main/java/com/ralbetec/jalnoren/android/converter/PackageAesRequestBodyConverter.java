/*
 * Serializes a request value to JSON and encrypts it with AES under a key string held in this
 * class. The encrypted string's bytes are sent as a body typed as UTF-8 JSON; JSONObject values
 * skip Gson and use their own toString.
 */
package com.ralbetec.jalnoren.android.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.android.helper.KidsEncryptHelper;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * description：api接口aes加密
 */
public final class PackageAesRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    public PackageAesRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content;
        EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.AES;
        // The same key string is passed by PackageAesResponseBodyConverter when it decrypts
        // replies.
        String encryptKey = "PACKAGE_AES_KEY_PLACEHOLDER";
        if (value instanceof JSONObject) {
            String jsonString = value.toString();
            content = KidsEncryptHelper.encryptWith(encryptTypeEnum, encryptKey, jsonString).getBytes();
        } else {
            Buffer buffer = new Buffer();
            // A UTF-8 writer over an in-memory okio Buffer collects Gson's output.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            typeAdapter.write(jsonWriter, value);
            // Closing flushes the writer chain, so the buffer holds the complete JSON before it is
            // read back.
            jsonWriter.close();
            // Decoding uses the default charset, UTF-8 on Android, which matches the writer;
            // getBytes below relies on the same default.
            String jsonString = new String(buffer.readByteArray());
            content = KidsEncryptHelper.encryptWith(encryptTypeEnum, encryptKey, jsonString).getBytes();
        }
        return RequestBody.create(mediaType, content);
    }
}
