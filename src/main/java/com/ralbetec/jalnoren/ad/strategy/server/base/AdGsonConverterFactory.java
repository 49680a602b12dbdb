/*
 * Retrofit converter factory that handles only interface methods whose @Headers values contain the
 * name of the class given at creation. For those methods it builds Gson-based converters that
 * encrypt request bodies and decrypt response bodies. For any other method it returns null so
 * Retrofit asks the next factory. One Gson instance and one class name serve both directions.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class AdGsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final String clsName;

    private AdGsonConverterFactory(@NonNull Gson gson, @NonNull Class cls) {
        this.gson = gson;
        this.clsName = cls.getName();
    }

    public static AdGsonConverterFactory create(@NonNull Gson gson, @NonNull Class cls) {
        return new AdGsonConverterFactory(gson, cls);
    }

    /**
     * Uses a default Gson with no custom type adapters registered.
     */
    public static AdGsonConverterFactory create(@NonNull Class cls) {
        return create(new Gson(), cls);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(@NonNull Type type, @NonNull Annotation[] parameterAnnotations, @NonNull Annotation[] methodAnnotations, Retrofit retrofit) {
        // Scans every string of every @Headers annotation on the method; the first one containing
        // clsName selects this converter, with the body type's adapter looked up from Gson.
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof Headers) {
                String[] values = ((Headers) methodAnnotation).value();
                for (String value : values) {
                    if (value.contains(clsName)) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new AdGsonRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Get a {@link Converter} for converting an HTTP response body to {@code type}.
     * 如果要自定义解码器，覆写responseBodyConverter()返回自定义的responseBodyConverter
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(@NonNull Type type, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
        // Retrofit passes the method's annotations here as well, so the same @Headers opt-in
        // decides response decoding.
        for (Annotation methodAnnotation : annotations) {
            if (methodAnnotation instanceof Headers) {
                String[] values = ((Headers) methodAnnotation).value();
                for (String value : values) {
                    if (value.contains(clsName)) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new AdGsonResponseBodyConverter<>(adapter);
                    }
                }
            }
        }
        return null;
    }
}
