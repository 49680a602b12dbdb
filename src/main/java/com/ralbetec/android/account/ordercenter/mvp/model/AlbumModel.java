/*
 * Builds the album order-center requests: order creation, order status lookup, the pay channel
 * list and the user's paid-ID list, each a Retrofit call on AlbumOrderService. Every method joins
 * getOrderCenterHost() with a fixed Pay path and passes the full URL through @Url. POST methods
 * send a JsonObject body built here, and each method returns the Observable for the caller to
 * subscribe to.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.bean.UserMediaPayServerListBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 描述：创建订单model
 */
public class AlbumModel extends BaseModel {
    /**
     * The service proxy is created once per model instance from the BBNetwork singleton and is
     * reused by all four request methods.
     */
    private AlbumOrderService albumService = BBNetwork.getInstance().create(AlbumOrderService.class);

    /**
     * 创建订单
     *
     * @param orderType      订单类型
     * @param objectId       内容对象Id
     * @param priceId        内容价格Id
     * @param useVipPrice    是否使用会员价
     * @param channelId      PayChannelList 接口获得
     * @param objectSource   内容来源，大于0时才提交
     */
    public Observable<BaseResponse<OrderBean>> createOrder(int orderType, int objectId, int priceId, int useVipPrice, int channelId, int objectSource) {
        // Body keys use the server's spelling (objectID, priceID, channelID), which differs from
        // the Java parameter names, and every value is sent as a JSON number.
        JsonObject jo = new JsonObject();
        jo.addProperty("orderType", orderType);
        jo.addProperty("objectID", objectId);
        jo.addProperty("priceID", priceId);
        jo.addProperty("useVipPrice", useVipPrice);
        jo.addProperty("channelID", channelId);
        // For zero or negative values, objectSource is left out, so the server sees no key rather
        // than 0.
        if (objectSource > 0) {
            jo.addProperty("objectSource", objectSource);
        }
        String url = getOrderCenterHost() + "Pay/CreateOrder";
        return albumService.createOrder(url, jo);
    }

    /**
     * 查询订单状态信息
     *
     * @param tradeNo 订单号
     */
    public Observable<BaseResponse<OrderStatusBean>> getOrderStatus(String tradeNo) {
        // Gson's addProperty writes a null tradeNo as JSON null instead of dropping the key.
        JsonObject jo = new JsonObject();
        jo.addProperty("tradeNo", tradeNo);
        String url = getOrderCenterHost() + "Pay/GetOrderStatus";
        return albumService.getOrderStatus(url, jo);
    }

    /**
     * 获取支付渠道列表
     */
    public Observable<BaseResponse<PayChannelBean>> getPayChannelList() {
        String url = getOrderCenterHost() + "Pay/GetPayChannelList";
        return albumService.getPayChannelList(url);
    }

    /**
     * 获取用户付费列表
     */
    public Observable<BaseResponse<UserMediaPayServerListBean>> getUserPayList() {
        String url = getOrderCenterHost() + "Pay/GetMyPayIDList";
        return albumService.getUserPayList(url);
    }

    public interface AlbumOrderService {
        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> createOrder(@Url String url, @Body JsonObject jo);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> getOrderStatus(@Url String url, @Body JsonObject jo);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String url);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<UserMediaPayServerListBean>> getUserPayList(@Url String url);
    }
}
