/*
 * Turns an encrypted response body into an object. It reads the whole body as text and decrypts it
 * with the encryption type set on BBNetwork and the business key from ProjectHelper. It then
 * parses the plaintext JSON with the given TypeAdapter.
 */
package com.jalnoren.net.converter;

import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class BusinessGsonResponseBodyConverter<T>
        implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    BusinessGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // ResponseBody.string() reads the body fully and closes it, so the body can be consumed
        // only once.
        String string = value.string();
        String decryptWith = EncryptHelper.decryptWith(BBNetwork.getInstance().getEncryptTypeEnum(), ProjectHelper.getBusinessXxteaKey(), string);
        // Decrypted payloads are written to the log only in app test mode.
        if (KidsAppUtil.isAppTestMode()) {
            KidsLogUtil.d(KidsLogTag.DEBUG, "【HTTP】返回=" + decryptWith);
        }
        return adapter.fromJson(decryptWith);
    }
}
