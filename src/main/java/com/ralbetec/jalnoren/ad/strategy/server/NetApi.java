/*
 * Builds one shared Retrofit service on first use and supplies the urls its calls take. getPlaces
 * and postStats go to the ad server with an extra header, while reportAd fetches any url as a
 * plain string. Each call passes a full url through @Url, so the url is built from the server
 * setting at call time, while the base url is fixed when the service is first built.
 */
package com.ralbetec.jalnoren.ad.strategy.server;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.bean.BaseResponseBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.strategy.server.base.AdGsonConverterFactory;
import com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader;
import com.ralbetec.jalnoren.ad.strategy.server.base.LoggerInterceptor;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.interceptor.CommonHeaderInterceptor;
import com.ralbetec.jalnoren.network.util.ServerSetting;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The ad server's API: placement config, event stats and third-party report urls. The server is
 * the app's server setting (see ServerSetting); the keys of the body encryption are the build's.
 */
public class NetApi {
    /**
     * The header name comes from IDynamicParam.HEAD_KEY and the value is the AdHeader class name;
     * only the two ad-server calls carry it.
     */
    private static final String AD_HEADER = IDynamicParam.HEAD_KEY + ": " + "com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader";

    /** Key of the request and response body encryption; set by the app build. */
    public static String aes_key = "";
    /** Key of the request signature; set by the app build. */
    public static String secret_key = "";

    /**
     * volatile, so the double-checked build in get() hands other threads a fully built service.
     */
    private static volatile Service sService;

    public interface Service {
        @Headers(AD_HEADER)
        @FormUrlEncoded
        @POST
        Call<AdPlacementResponse> getPlaces(@Url String url, @FieldMap Map<String, String> params);

        @Headers(AD_HEADER)
        @POST
        Call<BaseResponseBean> postStats(@Url String url, @Body AdStatBean data);

        /**
         * Sends no extra header; with the scalars converter the response body comes back as the
         * raw string.
         */
        @GET
        Call<String> reportAd(@Url String url);
    }

    public static Service get() {
        if (sService == null) {
            synchronized (NetApi.class) {
                if (sService == null) {
                    // Connect and read timeouts are 15 s each, and the interceptors run in the
                    // order they are added.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new CommonHeaderInterceptor())
                            .addInterceptor(new LoggerInterceptor())
                            .build();
                    // Converter order matters: the scalars converter claims String and primitive
                    // types first, so reportAd's String stays raw and the JSON beans go to the
                    // Gson factory.
                    sService = new Retrofit.Builder()
                            .baseUrl(getAdConfigDomain())
                            .client(client)
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(AdGsonConverterFactory.create(AdHeader.class))
                            .build()
                            .create(Service.class);
                }
            }
        }
        return sService;
    }

    public static String getAdConfigDomain() {
        // Retrofit requires the base url to end in "/", and the helpers below append paths with no
        // leading slash, so the domain returned here must end in "/".
        return ServerSetting.baseUrl("http://localhost/");
    }

    public static String getAdStatDomain() {
        // Stats use the same domain as the placement config.
        return getAdConfigDomain();
    }

    public static String getPlacesUrl() {
        // Builds the full url at call time, so a changed server setting is used even though the
        // service's base url was fixed when it was built.
        return getAdConfigDomain() + "api/ad/places";
    }

    public static String getUploadStatsUrl() {
        return getAdStatDomain() + "api/ad/stats";
    }
}
