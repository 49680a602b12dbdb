/*
 * Fetches software update info by issuing a Retrofit GET to a caller-supplied address and exposing
 * the wrapped response as an RxJava Observable.
 */
package com.ralbetec.android.config.library.mvp.model;

import com.ralbetec.android.config.library.bean.SoftUpdateBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 取软件更新下载信息, url 为更新按钮下发的地址。
 */
public class SoftUpdateModel {

    /**
     * The service proxy is created once per model instance, at construction, from
     * BBNetwork.getInstance().
     */
    private final SoftUpdateService service = BBNetwork.getInstance().create(SoftUpdateService.class);

    public Observable<BaseResponse<SoftUpdateBean>> getSoftUpdate(String url) {
        return service.getSoftUpdate(url);
    }

    public interface SoftUpdateService {
        @GET
        Observable<BaseResponse<SoftUpdateBean>> getSoftUpdate(@Url String url);
    }
}
