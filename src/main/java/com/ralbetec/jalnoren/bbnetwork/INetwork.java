/*
 * Declares a fluent configuration contract for the network layer. Each setup method returns an
 * INetwork so calls can be chained before create builds a service instance from an interface
 * class. getHeaderInfo returns the common header information as a string, optionally built from a
 * caller-supplied map.
 */
package com.ralbetec.jalnoren.bbnetwork;

import java.util.Map;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * Description：网络层接口<br/>
 */
public interface INetwork {

    INetwork setBaseUrl(String baseUrl);

    INetwork addConverterFactory(Converter.Factory factory);

    INetwork addCallAdapterFactory(CallAdapter.Factory factory);

    INetwork useDefaultConfig();

    INetwork hostnameVerifier();

    INetwork setCommonHeaders(InitCommonHeaderCallback callback);

    INetwork addInterceptor(Interceptor interceptor);

    INetwork useReDirect();

    INetwork useCommonHeader();

    INetwork useUrlValidation();

    <T> T create(final Class<T> service);

    String getHeaderInfo();

    String getHeaderInfo(Map<String, Object> map);
}
