/*
 * A Retrofit converter factory that handles a service method only when one of its @Headers values
 * contains a given class name. Otherwise it returns null, so Retrofit tries its other factories.
 * For a matching method it builds a Gson TypeAdapter for the body or result type and wraps it in
 * the encrypting request converter or the decrypting response converter.
 */
package com.ralbetec.jalnoren.packmanager.net;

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

/**
 * <p>Converter.Factory 接口实现类, 用于将请求获得的 ResponseBody 转成成相应的类型</p>
 *
 */

public final class DefaultGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    /**
     * Fully qualified name of the class passed to create, matched as a substring of each header
     * value.
     */
    private final String clsName;

    private DefaultGsonConverterFactory(Gson gson, Class<?> cls) {
        this.gson = gson;

        this.clsName = cls.getName();
    }

    public static DefaultGsonConverterFactory create(Gson gson, Class<?> cls) {
        return new DefaultGsonConverterFactory(gson, cls);
    }


    /**
     * Uses a Gson with default settings.
     */
    public static DefaultGsonConverterFactory create(Class<?> cls) {

        return create(new Gson(), cls);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] annotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {

        // Only the method's annotations are scanned here, not those on the body parameter; the
        // first header that contains clsName wins.
        for (Annotation methodAnnotation : methodAnnotations) {

            if (methodAnnotation instanceof Headers) {
                String[] headers = ((Headers) methodAnnotation).value();
                for (String header : headers) {
                    // This is a substring match, so a value such as "name:" followed by the class
                    // name matches as long as the name appears anywhere in it.
                    if (!header.contains(clsName)) continue;
                    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                    return new DefaultGsonRequestBodyConverter<>(gson, adapter);
                }
            }
        }

        // Returning null tells Retrofit this factory does not handle the type.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {

        // For responses, Retrofit passes the method's annotations here, so the same @Headers check
        // applies.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                String[] headers = ((Headers) annotation).value();
                for (String header : headers) {
                    if (!header.contains(clsName)) continue;
                    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                    return new DefaultGsonResponseBodyConverter<>(adapter);
                }
            }
        }

        return null;
    }

}
