/*
 * Supplies Gson-based request and response converters for service methods tagged with one of two
 * header classes in a Headers annotation. Each lookup scans the method's Headers values in order.
 * On the first value naming ConfigXXTeaHeader or ConfigNestedProjuctXXTeaHeader, it wraps a Gson
 * adapter for the target type in the matching converter; otherwise it returns null.
 */
package com.ralbetec.android.config.library.network.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader;
import com.ralbetec.android.config.library.head.ConfigXXTeaHeader;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class ConfigConverterFactory extends BaseConverterFactory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static ConfigConverterFactory create() {
        // Each call builds a new Gson instance and a new factory.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static ConfigConverterFactory create(Gson gson) {
        return new ConfigConverterFactory(gson);
    }

    /**
     * Shared by every converter this factory creates; the constructor rejects null.
     */
    private final Gson gson;

    private ConfigConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                      Retrofit retrofit) {
        // Matching is a substring test, so a value such as "dynamic-header:" followed by the class
        // name qualifies; the first matching annotation and value win.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                String[] values = headers.value();
                for (String value : values) {
                    // ConfigXXTeaHeader is checked before the nested-product header for each
                    // value; the two full class names do not contain one another, so the order
                    // does not mask either.
                    boolean b = value.contains(ConfigXXTeaHeader.class.getName());
                    if (b) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigGsonRequestBodyConverter<>(gson, adapter);
                    }else if(value.contains(ConfigNestedProjuctXXTeaHeader.class.getName())){
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigNestedProductRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // With no matching header, this factory offers no request converter for the method.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type,
                                                        Annotation[] annotations, Retrofit retrofit) {
        // Mirrors requestConverter but scans the annotations passed in for the response, choosing
        // a response converter for each header class.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                String[] values = headers.value();
                for (String value : values) {

                    boolean b = value.contains(ConfigXXTeaHeader.class.getName());
                    if(b){
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigGsonResponseBodyConverter<>(gson, adapter);
                    }else if(value.contains(ConfigNestedProjuctXXTeaHeader.class.getName())){
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new ConfigNestedProductResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Methods without either header get no response converter from here.
        return null;
    }
}
