/*
 * Serializes a Retrofit request value to JSON with Gson, encrypts that JSON with AES through
 * EncryptHelper, gzips the cipher text bytes, and Base64-encodes the result without line breaks to
 * form the request body. The converter keeps no mutable state beyond the Gson instance and adapter
 * given at construction, so one instance can serve repeated convert calls.
 */
package com.ralbetec.android.analysis.sharjah.network.converter;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class SharjahAESRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SharjahAESRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 做GZIP数据压缩
     */
    private byte[] gzipWrapPostData(byte[] postData) {
        // Compresses the whole array in memory. finish() must run before toByteArray(), or the
        // gzip trailer is missing from the copy, and close() in finally releases the deflater.
        // Returns null when writing throws.
        GZIPOutputStream gzipStream = null;
        ByteArrayOutputStream bytesStream;
        try {
            bytesStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(bytesStream);
            gzipStream.write(postData);
            gzipStream.flush();
            gzipStream.finish();
            return bytesStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzipStream != null) {
                    gzipStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Inflates a gzip stream in 1024-byte chunks and decodes the bytes with the platform default
     * charset. Input without a gzip header makes the GZIPInputStream constructor throw
     * IOException.
     */
    public static String streamToString2(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPInputStream gzin = new GZIPInputStream(inputStream);
        byte[] buffer = new byte[1024];
        int offset = -1;
        while ((offset = gzin.read(buffer)) != -1) {
            out.write(buffer, 0, offset);
        }
        out.close();
        return out.toString();
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JSON writer flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this could miss characters still held by the writer.
        jsonWriter.close();
        // The UTF-8 JSON bytes are decoded back with the platform default charset, and the cipher
        // string is turned into bytes the same way.
        byte[] encryptData = EncryptHelper.encryptWith(EncryptTypeEnum.AES, "YOUR_AES_KEY", new String(buffer.readByteArray())).getBytes();

        byte[] encodeBytes = android.util.Base64.encode(gzipWrapPostData(encryptData), android.util.Base64.NO_WRAP);
        return RequestBody.create(MEDIA_TYPE, encodeBytes);
    }
}
