/*
 * Retrofit converter factory that supplies AES-handling Gson converters only to service methods
 * with a @Headers value containing the fully qualified class name of ColoringBusinessAesHeader.
 * Both request and response lookups scan the annotations the same way. On a match they build a
 * TypeAdapter for the target type from KidsGsonUtil's Gson. Otherwise they return null, so
 * Retrofit asks the next factory. The private constructor leaves create() as the only way to
 * obtain one.
 */
package com.jalnoren.color.net.converter;

import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * Converters for methods whose {@link Headers} mention {@link ColoringBusinessAesHeader}; other methods get none.
 */
public final class BusinessGsonConverterFactory extends BaseConverterFactory {

    /**
     * Create an instance using the {@link Gson} from {@link KidsGsonUtil} for conversion.
     */
    public static BusinessGsonConverterFactory create() {
        return new BusinessGsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

        // Only method annotations are scanned, and parameter annotations are ignored; the check is
        // a substring match, so any header string containing the class name qualifies.
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Headers) {
                for (String value : ((Headers) annotation).value()) {
                    if (value.contains(ColoringBusinessAesHeader.class.getName())) {
                        Gson gson = KidsGsonUtil.getGson();
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonRequestBodyAesConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null tells Retrofit this factory does not handle the type, letting a later factory
        // convert it.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // For responses, Retrofit passes the service method's annotations here, so the same
        // @Headers check applies.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Headers) {
                for (String value : ((Headers) annotation).value()) {
                    if (value.contains(ColoringBusinessAesHeader.class.getName())) {
                        Gson gson = KidsGsonUtil.getGson();
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessGsonResponseBodyAesConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    private BusinessGsonConverterFactory() {}

}
