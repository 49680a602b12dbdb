/*
 * Turns an encrypted response body back into an object. The body is read as text and decrypted
 * with the network's current encryption type and the business XXTEA key. The JSON is then parsed
 * by the adapter built for the declared type.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * <p>Converter 接口实现类, 将 ResponseBody 转化成响应的 Java 对象</p>
 *
 */
public class DefaultGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final TypeAdapter<T> adapter;

    DefaultGsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {

        /*相应结果的解密和Json转化*/
        String resultJson = EncryptHelper.decryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), ProjectHelper.getBusinessXxteaKey(), responseBody.string());

        return adapter.fromJson(resultJson);
    }
}
