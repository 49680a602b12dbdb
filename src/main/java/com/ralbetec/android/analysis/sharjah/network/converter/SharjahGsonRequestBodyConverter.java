/*
 * Serializes a request value to JSON with Gson and encrypts it. The encryption type comes from the
 * BBNetwork singleton and the key from SharjahProjectHelper.getXxteaKey(). The cipher text is then
 * gzipped into the request body. Unlike the AES converter, the gzip bytes are sent raw, without
 * Base64. The type and the key are both read on every convert call, so changing either one affects
 * later requests.
 */
package com.ralbetec.android.analysis.sharjah.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.android.analysis.sharjah.util.SharjahProjectHelper;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class SharjahGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    SharjahGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * 做GZIP数据压缩
     */
    private byte[] gzipWrapPostData(byte[] postData) {
        // Same in-memory gzip as the AES converter: finish() writes the trailer before the bytes
        // are copied, and null is returned if writing throws.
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

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the UTF-8 writer so the buffer holds the complete JSON before it is
        // read.
        jsonWriter.close();
        // The JSON bytes are decoded, and the cipher string later encoded, with the platform
        // default charset.
        String encryptData = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), SharjahProjectHelper.getXxteaKey(), new String(buffer.readByteArray()));
        return RequestBody.create(MEDIA_TYPE, gzipWrapPostData(encryptData.getBytes()));
    }
}
