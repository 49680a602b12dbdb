/*
 * Retrofit converter factory that picks an encrypting JSON converter for each API method from its
 * @Headers annotation. For requests it scans the method annotations, and for responses it scans
 * the annotations passed in. A header value containing BusinessXXTeaHeader's class name selects
 * the XXTEA business converters, and one containing PackageBusinessAesHeaderV2's name selects the
 * AES package converters. Each converter gets a Gson TypeAdapter for the declared type from the
 * shared Gson instance. When no header matches it returns null, which tells Retrofit to ask the
 * next factory.
 */
package com.ralbetec.jalnoren.android.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.android.header.PackageBusinessAesHeaderV2;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * description：业务数据转换
 */
public final class BusinessGsonConverterFactory extends BaseConverterFactory {

    /**
     * Uses a default Gson with no custom adapters registered.
     */
    public static BusinessGsonConverterFactory create() {
        return create(new Gson());
    }

    public static BusinessGsonConverterFactory create(Gson gson) {
        return new BusinessGsonConverterFactory(gson);
    }

    private final Gson gson;

    private BusinessGsonConverterFactory(Gson gson) {
        // Checking for null here makes a missing Gson fail when the factory is set up rather than
        // on the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                String[] headerValues = headers.value();
                for (String headerValue: headerValues) {
                    // The match is a substring test on the whole header string, so the class name
                    // can appear anywhere in it. On each value the XXTEA check runs before the AES
                    // one, and the first matching value in annotation order decides.
                    if (headerValue.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyConverter<>(gson, typeAdapter);
                    } else if (headerValue.contains(PackageBusinessAesHeaderV2.class.getName())) {
                        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
                        return new PackageAesRequestBodyConverter<>(gson, typeAdapter);
                    }
                }
            }
        }
        // Returning null lets Retrofit fall through to the other registered converter factories
        // for methods without a matching header.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                Headers headers = (Headers) annotation;
                String[] headerValues = headers.value();
                for (String headerValue: headerValues) {
                    if (headerValue.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyConverter<>(gson, typeAdapter);
                    } else if (headerValue.contains(PackageBusinessAesHeaderV2.class.getName())) {
                        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
                        return new PackageAesResponseBodyConverter<>(gson, typeAdapter);
                    }
                }
            }
        }
        // Same fallback as on the request side: with no matching header, another factory must
        // handle the response type.
        return null;
    }

}
