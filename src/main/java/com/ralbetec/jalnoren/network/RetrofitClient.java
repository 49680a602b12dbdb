/*
 * Wraps a Retrofit.Builder together with the class names of the factories registered on it, so
 * each converter or call-adapter class is added at most once and a Retrofit is built with a chosen
 * OkHttpClient. A client comes from the lazy singleton, from getNewInstance with the default Gson
 * and async RxJava2 setup, or from an existing Retrofit plus its name list. addConverterFactory
 * uses reflection so that any non-Gson converter is asked before Gson.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class RetrofitClient {
    private Retrofit.Builder builder;

    public static RetrofitClient getNewInstance() {
        return new RetrofitClient();
    }

    public static RetrofitClient getNewInstance(Retrofit retrofit, List<String> factoryNames) {
        return new RetrofitClient(retrofit, factoryNames);
    }

    protected static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * client to other threads.
     */
    private static volatile RetrofitClient instance = null;

    private RetrofitClient() {
        builder = new Retrofit.Builder();
        factoryNames = new ArrayList<>();
        builder.addConverterFactory(GsonConverterFactory.create());
        factoryNames.add(GsonConverterFactory.class.getName());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        factoryNames.add(RxJava2CallAdapterFactory.class.getName());
    }

    /**
     * Class names of the factories added through this client. checkNotRegistered compares against
     * it, so two instances of the same factory class count as duplicates.
     */
    private List<String> factoryNames;

    /**
     * Fallback when reflection fails: appends the converter behind those already added, Gson
     * included, and still records its name.
     */
    private void addConverterSafely(Converter.Factory factory, String className, String errorTag) {
        builder.addConverterFactory(factory);
        factoryNames.add(className);
    }

    /**
     * Starts from the given Retrofit's configuration. The names are copied so later additions do
     * not alter the caller's list, and a null list starts the duplicate checks empty.
     */
    private RetrofitClient(Retrofit retrofit, List<String> factoryNames) {
        builder = retrofit.newBuilder();
        this.factoryNames = new ArrayList<>();
        if (factoryNames != null) {
            this.factoryNames.addAll(factoryNames);
        }
    }

    Retrofit.Builder getBuilder() {
        return builder;
    }

    List<String> getFactoryNames() {
        return factoryNames;
    }

    RetrofitClient setBaseUrl(String baseUrl) {
        builder.baseUrl(baseUrl);
        return this;
    }

    RetrofitClient addConverterFactory(Converter.Factory factory) {
        Utils.checkNotNull(factory, "convert factory == null");
        // The class lock makes the duplicate check and the insertion a single step, so concurrent
        // calls cannot add the same converter class to a client twice.
        synchronized (RetrofitClient.class) {
            if (!checkNotRegistered(factory)) {
                return this;
            }
            String factoryName = factory.getClass().getName();
            try {
                // 非Gson的转换器通过反射插到列表最前面，优先于Gson
                Field field = Retrofit.Builder.class.getDeclaredField("converterFactories");
                field.setAccessible(true);
                List<Converter.Factory> fcs = (List<Converter.Factory>) field.get(builder);
                if (fcs != null) {
                    // Retrofit asks converter factories in list order. Gson is appended so it
                    // stays last, and any other converter goes to index 0 and is asked first. For
                    // example, adding A and then B gives the order B, A, Gson.
                    if (GsonConverterFactory.class.getName().equals(factoryName)) {
                        builder.addConverterFactory(factory);
                    } else {
                        fcs.add(0, factory);
                    }
                } else {
                    builder.addConverterFactory(factory);
                }
                factoryNames.add(factoryName);
            } catch (NoSuchFieldException e) {
                addConverterSafely(factory, factoryName, "NoSuchFieldException");
            } catch (IllegalArgumentException e) {
                addConverterSafely(factory, factoryName, "IllegalArgumentException");
            } catch (IllegalAccessException e) {
                addConverterSafely(factory, factoryName, "IllegalAccessException");
            } catch (Exception e) {
                addConverterSafely(factory, factoryName, e.getMessage());
            }
        }
        return this;
    }

    RetrofitClient addCallAdapterFactory(CallAdapter.Factory factory) {
        Utils.checkNotNull(factory, "call adapter factory == null");
        if (checkNotRegistered(factory)) {
            builder.addCallAdapterFactory(factory);
            factoryNames.add(factory.getClass().getName());
        }
        return this;
    }

    /**
     * Returns false and logs an error when a factory of the same class was added before; callers
     * then skip the addition without any other signal.
     */
    private <T> boolean checkNotRegistered(T factory) {
        String className = factory.getClass().getName();
        boolean notAdded = !factoryNames.contains(className);
        if (!notAdded) {
            L.e("bbnetwork", "【" + className + "】已存在");
        }
        return notAdded;
    }

    /**
     * Client precedence is the explicit OkHttpClient, then the given HttpClient's client, then the
     * shared HttpClient's. The builder needs a base URL by this point or Retrofit's build throws.
     */
    Retrofit buildRetrofit(OkHttpClient okHttpClient, HttpClient bbHttpClient) {
        if (okHttpClient == null) {
            if (bbHttpClient != null) {
                okHttpClient = bbHttpClient.getOkHttpClient();
            } else {
                okHttpClient = HttpClient.getInstance().getOkHttpClient();
            }
        }
        return builder.client(okHttpClient).build();
    }
}
