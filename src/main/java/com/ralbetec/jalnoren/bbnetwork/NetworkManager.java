/*
 * Wraps one named BBNetwork client, which the private constructor configures once. The client gets
 * RxJava2 call adapters, scalar and Gson converters, no automatic redirects, three interceptors
 * and a disk cache, and it points at the debug or formal base URL. Callers use the lazily built
 * singleton: init registers the header callback, then create builds service interfaces.
 * getHeaderInfo returns, as JSON, the same signed header values that each request carries.
 */
package com.ralbetec.jalnoren.bbnetwork;

import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.jalnoren.bbnetwork.interceptor.BBCommonHeaderInterceptor;
import com.ralbetec.jalnoren.bbnetwork.interceptor.RedirectInterceptor;
import com.ralbetec.jalnoren.bbnetwork.interceptor.UrlValidationInterceptor;
import com.ralbetec.jalnoren.bbnetwork.util.HeaderUtil;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.ServerSetting;

import java.io.File;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@SuppressWarnings("unused")
public class NetworkManager {
    private static final String NETWORK_TASK_COMMON_RX_JSON = "framework_rx_json";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static NetworkManager INSTANCE = null;
    private BBCommonHeaderInterceptor mBBCommonHeaderInterceptor;

    private NetworkManager() {
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        mBBCommonHeaderInterceptor = new BBCommonHeaderInterceptor();
        // Interceptors are added in this order: redirect handling, common headers, then URL
        // rewriting. Scalars is registered before Gson, so String and primitive bodies go to the
        // scalars converter. The cache limit is 100 * 1024 * 1024 = 104,857,600 bytes, and the
        // base URL depends on the default instance's debug flag.
        BBNetwork.getInstance(NETWORK_TASK_COMMON_RX_JSON)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .followRedirects(false)
                .hostnameVerifier(hostnameVerifier)
                .addInterceptor(new RedirectInterceptor())
                .addInterceptor(mBBCommonHeaderInterceptor)
                .addInterceptor(new UrlValidationInterceptor())
                .setSslSocketFactory()
                .setCacheDirectory(new File(AppContextProvider.getContext().getCacheDir(), "HttpCache"))
                .setCacheMaxSize(100 * 1024 * 1024)
                .setConnectTimeout(10)
                .setBaseUrl(ServerSetting.baseUrl(BBNetwork.getInstance().isDebug() ? NetworkConst.DEBUG_URL : NetworkConst.FORMAL_URL));
    }

    /**
     * Version of this network library; the ad module checks it before its requests.
     */
    public static String getVersion() {
        return "1.0.0";
    }

    public static NetworkManager getDefault() {
        return getInstance();
    }

    public static NetworkManager getInstance() {
        // The unlocked check skips synchronisation once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (NetworkManager.class) {
                if(INSTANCE == null) {
                    INSTANCE = new NetworkManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 创建service
     *
     * @param service 对应的service类型
     * @param <T>     class
     * @return xxxService
     */
    public <T> T create(final Class<T> service) {
        T t;
        try {
            t = BBNetwork.getInstance(NETWORK_TASK_COMMON_RX_JSON).create(service);
        } catch (Exception e) {
            // When creating the service throws, the singleton is rebuilt, which runs the whole
            // constructor configuration on the named client again, and creation is tried once
            // more. A second failure propagates to the caller.
            INSTANCE = new NetworkManager();
            t = BBNetwork.getInstance(NETWORK_TASK_COMMON_RX_JSON).create(service);
        }
        return t;
    }

    public void addInterceptor(Interceptor interceptor) {
        // Adds to the same named client that the constructor configured, next to the three
        // built-in interceptors.
        BBNetwork.getInstance(NETWORK_TASK_COMMON_RX_JSON).addInterceptor(interceptor);
    }

    public void init(InitCommonHeaderCallback callback) {
        // The callback is kept in one static field of HeaderUtil and fills every header map, both
        // for requests and for getHeaderInfo; calling init again replaces it.
        HeaderUtil.setInitCommonHeaderCallback(callback);
    }

    /**
     * 公共请求头信息（JSON 字符串）
     *
     * @param map map
     * @return header info json, or null
     */
    public String getHeaderInfo(Map<String, Object> map){
        if (mBBCommonHeaderInterceptor != null){
            // Returns the headers that requests receive, but as JSON text rather than request
            // headers.
            return mBBCommonHeaderInterceptor.getHeaderInfo(map);
        }
        return null;
    }
}
