/*
 * Chooses, for each Retrofit service method, a Gson-based request or response converter that
 * encrypts or decrypts the body, depending on the method's @Headers annotation. Both lookups walk
 * the annotations in order and check each header value for the fully qualified name of
 * BusinessXXTeaHeader or PackageBusinessAesHeaderV2. On a match they build a Gson TypeAdapter for
 * the declared body type. The first matching header decides the converter; if nothing matches, the
 * factory returns null and Retrofit tries the next registered converter factory.
 */
package com.jalnoren.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.converter.BusinessGsonRequestBodyConverter;
import com.ralbetec.jalnoren.android.converter.PackageAesRequestBodyConverter;
import com.ralbetec.jalnoren.android.converter.PackageAesResponseBodyConverter;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.android.header.PackageBusinessAesHeaderV2;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

public final class BusinessGsonConverterFactory extends BaseConverterFactory {
    private final Gson gson;

    /**
     * Uses a default Gson instance with no custom type adapters registered.
     */
    public static BusinessGsonConverterFactory create() {
        return create(new Gson());
    }

    public static BusinessGsonConverterFactory create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new BusinessGsonConverterFactory(gson);
    }

    private BusinessGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type,
                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                      Retrofit retrofit) {
        // Only method-level annotations are inspected and parameter annotations are ignored, so
        // the choice is the same for every body of a given service method.
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof Headers) {
                Headers headers = (Headers) methodAnnotation;
                String[] headerValues = headers.value();
                for (String headerValue : headerValues) {
                    // This is a substring test on the whole header string, so a match anywhere in
                    // the header's name or value counts; for each header value the XXTEA check
                    // runs before the AES one.
                    if (headerValue.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyConverter<>(gson, adapter);
                    } else if (headerValue.contains(PackageBusinessAesHeaderV2.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new PackageAesRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Returning null tells Retrofit that this factory does not handle the method, so plain
        // methods fall through to other factories.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type,
                                                        Annotation[] annotations, Retrofit retrofit) {
        // For response converters Retrofit passes the method annotations here, so the same
        // @Headers scan decides both directions and a method gets the same scheme for request and
        // response.
        for (Annotation methodAnnotation : annotations) {
            if (methodAnnotation instanceof Headers) {
                Headers headers = (Headers) methodAnnotation;
                String[] headerValues = headers.value();
                for (String headerValue : headerValues) {
                    if (headerValue.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyConverter<>(gson, adapter);
                    } else if (headerValue.contains(PackageBusinessAesHeaderV2.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new PackageAesResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
