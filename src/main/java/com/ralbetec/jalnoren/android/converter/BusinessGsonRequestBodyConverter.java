/*
 * Serializes a request value to JSON and encrypts that JSON string with XXTEA, using the business
 * key from ProjectHelper. The encrypted string's bytes become a body typed as UTF-8 JSON.
 */
package com.ralbetec.jalnoren.android.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.android.helper.KidsEncryptHelper;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.Converter;

public final class BusinessGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset charset = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    public BusinessGsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content;
        EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.XXTEA;
        String encryptKey = ProjectHelper.getBusinessXxteaKey();
        // An org.json JSONObject already renders itself as JSON text through toString, so it skips
        // the Gson adapter.
        if (value instanceof JSONObject) {
            String jsonString = value.toString();
            // getBytes uses the platform default charset, which on Android is UTF-8.
            content = KidsEncryptHelper.encryptWith(encryptTypeEnum, encryptKey, jsonString).getBytes();
        } else {
            Buffer buffer = new Buffer();
            // Gson writes into an in-memory okio Buffer through a UTF-8 writer.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            typeAdapter.write(jsonWriter, value);
            // Closing the JsonWriter also flushes the OutputStreamWriter; without it, buffered
            // characters would be missing from readByteArray.
            jsonWriter.close();
            // The bytes are decoded with the default charset, UTF-8 on Android, which matches the
            // writer's encoding.
            String jsonString = new String(buffer.readByteArray());
            content = KidsEncryptHelper.encryptWith(encryptTypeEnum, encryptKey, jsonString).getBytes();
        }
        return RequestBody.create(mediaType, content);
    }
}
