package com.ralbetec.jalnoren.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Base of the modules' converter factories: Retrofit's body converter lookups go to
 * requestConverter / responseConverter, which answer null for calls they do not handle.
 * RetrofitClient puts non-Gson factories first.
 */
public abstract class BaseConverterFactory extends Converter.Factory {

    /**
     * Return null for types this factory does not handle; Retrofit then asks the next factory in
     * order.
     */
    public abstract Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                               Annotation[] methodAnnotations, Retrofit retrofit);

    /**
     * Same rule: null means this factory declines the response type.
     */
    public abstract Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit);

    /**
     * Retrofit calls this hook; it delegates unchanged, so subclasses implement only the two
     * abstract methods.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return responseConverter(type, annotations, retrofit);
    }
}
