/*
 * Builds the gold-coin order requests: listing packages and pay channels, creating a package
 * order, searching an order's status, paying an order with a sign value, and reading gold info.
 * Unlike the album and course models, every URL here starts from getHost() rather than
 * getOrderCenterHost(), under a GoldApi path. Each method builds a JsonObject body only where the
 * call needs one, and returns the GoldOrderService Observable for the caller to subscribe to.
 */
package com.ralbetec.android.account.ordercenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.ordercenter.bean.GoldInfo;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GoldModel extends BaseModel {
    /**
     * The proxy is created once per model instance from the BBNetwork singleton.
     */
    private GoldOrderService goldOrderService = BBNetwork.getInstance().create(GoldOrderService.class);

    /**
     * 获取金币套餐及支付渠道数据列表
     */
    public Observable<BaseResponse<VipPackageAndPayChannelListBean>> getGoldPackageAndPayChannel() {
        // A single GET returns both the packages and the pay channels, wrapped in one
        // VipPackageAndPayChannelListBean.
        String url = getHost() + "GoldApi/GetPackageAndPayChannel";
        return goldOrderService.getGoldPackageAndPayChannel(url);
    }

    /**
     * 创建金币套餐订单
     */
    public Observable<BaseResponse<OrderBean>> createPackageOrder(long packageID, int channelID) {
        // packageID is a long here, so large IDs are sent as JSON numbers without being narrowed
        // to int.
        JsonObject jo = new JsonObject();
        jo.addProperty("packageID", packageID);
        jo.addProperty("channelID", channelID);
        String url = getHost() + "GoldApi/CreatePackageOrder";
        return goldOrderService.createPackageOrder(url, jo);
    }

    /**
     * 查询交易状态
     */
    public Observable<BaseResponse<OrderStatusBean>> getGoldOrderStatus(String tradeNo, String merchantNo) {
        // Both values are strings; Gson's addProperty writes a null merchantNo as JSON null rather
        // than dropping the key.
        JsonObject jo = new JsonObject();
        jo.addProperty("tradeNo", tradeNo);
        jo.addProperty("merchantNo", merchantNo);
        String url = getHost() + "GoldApi/SearchOrder";
        return goldOrderService.getGoldOrderStatus(url, jo);
    }

    /**
     * 金币支付-获取订单信息
     */
    public Observable<BaseResponse<OrderBean>> payGoldOrder(String sign) {
        JsonObject jo = new JsonObject();
        // The sign string goes under the capitalized key Sign, and the reply is an OrderBean, the
        // same type that order creation returns.
        jo.addProperty("Sign", sign);
        String url = getHost() + "GoldApi/PayGoldOrder";
        return goldOrderService.payGoldOrder(url, jo);
    }

    /**
     * 获取金币信息
     */
    public Observable<BaseResponse<GoldInfo>> getGoldInfo() {
        String url = getHost() + "GoldApi/GoldInfo";
        return goldOrderService.getGoldInfo(url);
    }

    public interface GoldOrderService {
        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> createPackageOrder(@Url String url, @Body JsonObject jo);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderStatusBean>> getGoldOrderStatus(@Url String url, @Body JsonObject jo);

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<PayChannelBean>> getPayChannelList(@Url String url);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<VipPackageAndPayChannelListBean>> getGoldPackageAndPayChannel(@Url String url);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST
        Observable<BaseResponse<OrderBean>> payGoldOrder(@Url String url, @Body JsonObject jo);

        @Headers(value = {"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @GET
        Observable<BaseResponse<GoldInfo>> getGoldInfo(@Url String url);
    }
}
