/*
 * Builds Retrofit request bodies from single values: convert turns the value into text with
 * String.valueOf, encrypts it with the encryption type held by the BBNetwork singleton and the
 * business XXTEA key, and wraps the resulting bytes in a text/plain body.
 */
package com.ralbetec.android.privacy.library.network;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * Description : 将值加密后作为字符串类型的请求体
 */
public class ScalarRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /**
     * Shared instance typed for Object; the private constructor leaves this as the only way to
     * obtain the converter.
     */
    public static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();
    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private ScalarRequestBodyConverter() {
    }

    private byte[] gzipWrapPostData(byte[] postData) {
        ByteArrayOutputStream bout = null;
        GZIPOutputStream gzout = null;
        try {
            bout = new ByteArrayOutputStream();
            gzout = new GZIPOutputStream(bout);
            gzout.write(postData);
            gzout.flush();
            gzout.finish();
            return bout.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                gzout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public RequestBody convert(T value) throws IOException {

        // A null value becomes the four-character text "null" before encryption, so it is
        // encrypted and sent rather than rejected.
        String content = EncryptHelper.encryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), ProjectHelper.getBusinessXxteaKey(), String.valueOf(value));

        // getBytes() uses the platform default charset, which is UTF-8 on Android, matching the
        // charset the media type declares.
        byte[] postbyte = content.getBytes();
        return RequestBody.create(MEDIA_TYPE, postbyte);
    }
}
