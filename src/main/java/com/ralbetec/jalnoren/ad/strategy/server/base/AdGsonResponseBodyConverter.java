/*
 * Turns an encrypted response body back into an object with a Gson TypeAdapter, mirroring
 * AdGsonRequestBodyConverter. With an AdConfig network callback, the body text is Base64-decoded
 * and passed to its decrypt; otherwise EncryptHelper AES-decrypts it with NetApi.aes_key.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class AdGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    AdGsonResponseBodyConverter(@NonNull TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String json;
        if (null == JalnoRenAd.getInstance().getAdConfig() ||
                null == JalnoRenAd.getInstance().getAdConfig().getNetCallBack()) {
            json = EncryptHelper.decryptWith(EncryptTypeEnum.AES, NetApi.aes_key, value.string());
        } else {
            // value.string() consumes the body, so the text is kept; if decrypt returns null, that
            // text itself is parsed as JSON.
            String base64Content = value.string();
            byte[] responseByte = JalnoRenAd.getInstance().getAdConfig().getNetCallBack().decrypt(Base64.decode(base64Content, Base64.DEFAULT));
            json = null != responseByte ? new String(responseByte) : base64Content;
        }
        return adapter.fromJson(json);
    }
}
