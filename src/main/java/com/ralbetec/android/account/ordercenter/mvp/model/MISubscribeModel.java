/*
 * Builds the two subscription requests for a package: cancelling the subscription and querying its
 * order status. Both are POSTed to a VipApi path under getHost() with the package ID in a
 * JsonObject body, and the Observables are returned unsubscribed.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 描述：MI订阅相关
 */
public class MISubscribeModel extends BaseModel {
    /**
     * The proxy is created once per model instance from the BBNetwork singleton.
     */
    private SubscribeService subscribeService = BBNetwork.getInstance().create(SubscribeService.class);

    /**
     * 取消订阅
     *
     * @param packageID 套餐id
     */
    public Observable<BaseResponse> unSubscribe(int packageID) {
        // The key is capitalized PackageID and the ID goes out as a JSON number; the unSubscribe
        // response type has no typed data payload.
        JsonObject jo = new JsonObject();
        jo.addProperty("PackageID", packageID);
        String url = getHost() + "VipApi/UnSubscribe";
        return subscribeService.unSubscribe(url, jo);
    }

    /**
     * 查询订阅订单状态
     *
     * @param packageID 套餐id
     */
    public Observable<BaseResponse<OrderStatusBean>> searchSubscribeOrder(int packageID) {
        JsonObject jo = new JsonObject();
        jo.addProperty("PackageID", packageID);
        String url = getHost() + "VipApi/SubscribeQuery";
        return subscribeService.searchSubscribeOrder(url, jo);
    }

    public interface SubscribeService {
        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse> unSubscribe(@Url String url, @Body JsonObject jo);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> searchSubscribeOrder(@Url String url, @Body JsonObject jo);
    }
}
