/*
 * Retrofit converter factory that chooses the AES request and response converters only for service
 * methods whose @Headers annotation has a value containing the SharjahAESHeader class name. For
 * any other method both lookups return null, which tells Retrofit to ask the next registered
 * factory. Gson adapters come from the Gson instance fixed at creation.
 */
package com.ralbetec.android.analysis.sharjah.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class SharjahGsonConverterFactory extends BaseConverterFactory {

    private final Gson gson;

    private SharjahGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static SharjahGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Rejects a null Gson with NullPointerException; the no-argument overload supplies a default
     * Gson.
     */
    public static SharjahGsonConverterFactory create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new SharjahGsonConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only method annotations are examined. The match is a substring test, so any header
        // string that contains the full class name selects AES, whatever else that string carries.
        for (Annotation annotation : methodAnnotations
        ) {
            if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                for (String value : headers.value()) {
                    if (value.contains("com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeader")) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new SharjahAESRequestBodyConverter(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit passes the method annotations here, so the same @Headers check used for
        // requests decides whether responses go through SharjahAESResponseBodyConverter.
        for (Annotation annotation : annotations
        ) {
            if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                for (String value : headers.value()) {
                    if (value.contains("com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeader")) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new SharjahAESResponseBodyConverter(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
