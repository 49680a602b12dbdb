/*
 * Builds the app-config requests sent through the network layer, each returning an Observable of
 * ServerData wrapped in BaseResponse. Each constructor registers ConfigConverterFactory and then
 * creates the service, whose methods carry dynamic-header values naming a header class; the
 * factory reads those values to pick the request and response converters. The public methods only
 * join the base URL with a fixed path and normalise arguments before delegating to the service.
 */
package com.ralbetec.android.config.library.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.config.library.bean.ServerData;
import com.ralbetec.android.config.library.network.convert.ConfigConverterFactory;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.IBBNetwork;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class AppConfigModel {


    private AppConfigModelService appConfigModelService;
    /**
     * Paths are appended to baseURL with no separator, so baseURL must already end with one:
     * "api/" yields "api/AppConfig/GetConfig".
     */
    public static final String DEFAULT_CONFIG_URL = "AppConfig/GetConfig";
    public static final String FETCH_CONFIG_BY_CATEGORY_URL = "AppConfig/GetConfigPageData";
    /**
     * Uses the BBNetwork singleton; the converter factory is added before create, so it is already
     * registered when the service is built.
     */
    public AppConfigModel() {
        BBNetwork.getInstance().addConverterFactory(ConfigConverterFactory.create());
        appConfigModelService = BBNetwork.getInstance().create(AppConfigModelService.class);
    }

    public Observable<BaseResponse<ServerData>> fetchV2AppConfig(String baseURL, String
            categoryCode, String readShareConfig) {
        String url = baseURL + FETCH_CONFIG_BY_CATEGORY_URL;
        // A null readShareConfig or categoryCode is sent as an empty query value instead of being
        // passed through as null.
        return appConfigModelService.fetchV2AppConfig(url, readShareConfig == null ? "" :
                readShareConfig, categoryCode == null ? "" : categoryCode);
    }

    public Observable<BaseResponse<ServerData>> getNewAppConfig(String baseURL, String
            readShareConfig){
        String url = baseURL + DEFAULT_CONFIG_URL;
        JsonObject jsonObject = new JsonObject();
        // Unlike the GET variants, readShareConfig goes into the JSON body as given, with no
        // null-to-empty substitution.
        jsonObject.addProperty("ReadShareConfig", readShareConfig);
        return appConfigModelService.getNewAppConfig(url, jsonObject);
    }

    public Observable<BaseResponse<ServerData>> fetchV2AppConfig(String baseURL, String
            categoryCode, String readShareConfig, String enginePackageInfo) {
        String url = baseURL + FETCH_CONFIG_BY_CATEGORY_URL;
        // EnginePackageInfo is passed unchanged, and this overload maps to the nested-product
        // header, so a different converter pair handles it.
        return appConfigModelService.fetchV2AppConfig(url, readShareConfig == null ? "" :
                readShareConfig, categoryCode == null ? "" : categoryCode, enginePackageInfo);
    }

    public AppConfigModel(IBBNetwork bbNetwork) {
        // A null network falls back to the BBNetwork singleton, matching the no-argument
        // constructor.
        if (null == bbNetwork) {
            bbNetwork = BBNetwork.getInstance();
        }
        bbNetwork.addConverterFactory(ConfigConverterFactory.create());
        appConfigModelService = bbNetwork.create(AppConfigModelService.class);
    }

    public interface AppConfigModelService {
        @Headers({"dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader"})
        @GET()
        Observable<BaseResponse<ServerData>> fetchV2AppConfig(@Url String url, @Query("ReadShareConfig") String
                ReadShareConfig, @Query("CategoryCode") String CategoryCode);

        @Headers({"dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader"})
        @POST()
        Observable<BaseResponse<ServerData>> getNewAppConfig(@Url String url, @Body JsonObject jsonObject);

        @Headers({"dynamic-header:com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader"})
        @GET()
        Observable<BaseResponse<ServerData>> fetchV2AppConfig(@Url String url, @Query("ReadShareConfig") String
                ReadShareConfig, @Query("CategoryCode") String CategoryCode, @Query("EnginePackageInfo") String
                EnginePackageInfo);
    }
}
