/*
 * Builds the URLs for the privacy version check, the privacy HTML and the user-protocol HTML by
 * joining an environment-specific host with fixed paths. It returns Retrofit observables from a
 * service that BBNetwork creates. The host is chosen once, when the model is constructed. No
 * request runs until its observable is subscribed.
 */
package com.ralbetec.android.privacy.library.mvp;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.PrivacyVersionBean;
import com.ralbetec.android.privacy.library.mode.JREMode;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

/**
 * 隐私协议Model
 */
public class PrivacyModel {
    private final static String URL_PRIVACY_CHECK_VERSION = "/OAuthApi/ProductPrivacyVer";//检查隐私协议版本更新
    private final static String URL_PRIVACY_GET_HTML = "/Account/ProductPrivacy";//获取隐私协议
    private final static String URL_PROTOCOL_GET_HTML = "/Account/AgreementInfo";//获取用户协议
    private PrivacyService privacyService;
    private String baseUrl;

    /**
     * Reads BBPrivacy's current config, so that config must be set before a model is built, or
     * getEnvironment is called on null.
     */
    public PrivacyModel() {
        int environment = BBPrivacy.getDefault().getCurrentConfig().getEnvironment();
        // For example, environment 1 selects the staging host. Any value other than 1 or 2,
        // including 0, falls through to the development host.
        if (environment == JREMode.JRE_RELEASE) {
            baseUrl = "https://udb.release.example";
        } else if (environment == JREMode.JRE_TEST) {
            baseUrl = "https://udb.staging.example";
        } else {
            baseUrl = "https://udb.development.example";
        }
        privacyService = BBNetwork.getInstance().create(PrivacyService.class);
    }

    /**
     * 隐私协议接口
     */
    interface PrivacyService {
        String HEADER_CONTENT_TYPE = "Content-Type:text/html";
        String HEADER_ACCEPT_ENCODING = "Accept-Encoding:identity";

        /**
         * 检查隐私协议的版本
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        Observable<BaseResponse<PrivacyVersionBean>> checkPrivacyVersion(@Url String url);

        /**
         * 获取隐私协议
         */
        @Headers({"dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader", HEADER_CONTENT_TYPE, HEADER_ACCEPT_ENCODING})
        @GET
        Observable<String> getPrivacyHtml(@Url String url);

        /**
         * 获取用户协议
         */
        @Headers({"dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader", HEADER_CONTENT_TYPE, HEADER_ACCEPT_ENCODING})
        @GET
        Observable<String> getProtocolHtml(@Url String url);
    }

    //===============================隐私协议  Model===================================//

    /**
     * 检查协议版本
     */
    public Observable<BaseResponse<PrivacyVersionBean>> checkPrivacyVersion() {
        String url = baseUrl + URL_PRIVACY_CHECK_VERSION;
        return privacyService.checkPrivacyVersion(url);
    }

    /**
     * 隐私协议html
     */
    public Observable<String> getPrivacyHtmlToSave() {
        String url = baseUrl + URL_PRIVACY_GET_HTML;
        return privacyService.getPrivacyHtml(url);
    }

    /**
     * 用户协议html
     */
    public Observable<String> getUserProtocolHtml() {
        String url = baseUrl + URL_PROTOCOL_GET_HTML;
        return privacyService.getProtocolHtml(url);
    }
}
